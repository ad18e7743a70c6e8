package unnamed;

/**
 * Hears a horizontal pager move: its scroll position while it scrolls, and the new page once it
 * settles.
 */
public interface PageScrollListener {

	void onScrollChanged(int scrollX);

	void onPageChanged(int page);
}
