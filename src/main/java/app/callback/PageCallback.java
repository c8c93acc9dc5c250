package app.callback;

/**
 * Delivers the position of an item together with an extra string.
 */
public interface PageCallback
{
	void onPage(int position, String extra);
}
