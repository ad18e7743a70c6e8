package unnamed;

import android.view.View;

import com.taobao.etao.mainsub.SearchMainListView;

/** The search list's order button: offers the orders. */
public class SortClickListener implements View.OnClickListener {

	private final SearchMainListView view;

	public SortClickListener(SearchMainListView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.search_filter.show();
	}
}
