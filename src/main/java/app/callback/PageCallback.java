package app.callback;

/**
 * Delivers the HTML of one page together with its index.
 */
public interface PageCallback
{
	void onPage(int pageIndex, String html);
}
