package unnamed;

import android.view.View;

/**
 * One page of a horizontal pager: its view, and the calls it gets when it becomes or stops being
 * the current page.
 */
public interface PageItem {

	View getView();

	void onSelected();

	void onDeselected();
}
