package app.callback;

/**
 * Delivers the position of a tapped item.
 */
public interface CountCallback
{
    void onCount(int position);
}
