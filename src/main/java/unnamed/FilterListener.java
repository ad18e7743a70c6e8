package unnamed;

import com.taobao.etao.mainsub.SearchMainListView;

/** An order chosen for the search list: the list searches again in that order. */
public class FilterListener {

	private final SearchMainListView view;

	public FilterListener(SearchMainListView view) {
		this.view = view;
	}

	public void onSortChosen(String label, String sort) {
		view.category0.setText(label + " ▼");
		view.webDmyAdapter.setSort(sort);
		view.webDmyAdapter.g();
		view.setDsDownLoading();
		view.webDmyAdapter.e();
	}
}
