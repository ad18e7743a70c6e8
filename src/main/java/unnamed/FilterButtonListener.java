package unnamed;

import android.view.View;

import com.taobao.etao.SearchListActivity;

/** The search list's filter button: turns to the filter page. */
public class FilterButtonListener implements View.OnClickListener {

	private final SearchListActivity activity;

	public FilterButtonListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewSwitcher.scrollToPage(1, "default");
	}
}
