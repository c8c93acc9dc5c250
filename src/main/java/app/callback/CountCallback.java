package app.callback;

/**
 * Delivers a single integer count.
 */
public interface CountCallback
{
    void onCount(int count);
}
