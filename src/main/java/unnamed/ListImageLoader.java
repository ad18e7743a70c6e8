package unnamed;

import android.view.View;

/**
 * A list adapter of the older screens that pages its rows in from the server and loads their images:
 * the paging side (WebDummyAdapter) hands it each answer (addItems) and tells it how paging went
 * (a page added, all pages in, a time-out, loading done); the list tells it the rows in view
 * (Scrolled) so their images load, and when its screen pauses and resumes.
 */
public interface ListImageLoader {

	void addItems(Object data);

	void clear();

	void destory();

	/** The window of a coupon list moves: the move is applied. */
	default void onChgPageIndex(PageState ps) {
		ps.apply();
	}

	/** The window of a product list moves: the move is carried out. */
	default void onChgPageIndex(PageChangeEvent event) {
		event.handle();
	}

	void pageFinsh();

	void timOut(String msg);

	void nextPage();

	void loadFinsh();

	void Scrolled(int firstItem, int count);

	void setHostView(View v);

	void doSomething(int what, Object param1, Object param2);

	void onPause();

	void onResume();
}
