package unnamed;

import android.view.View;

import com.taobao.etao.SearchListActivity;

/** The filter page's price button: searches again within the price range typed, back on the list page. */
public class PriceButtonListener implements View.OnClickListener {

	private final SearchListActivity activity;

	public PriceButtonListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webDumyAdapter.setPriceRange(activity.lowPriceEdit.getText().toString(),
				activity.highPriceEdit.getText().toString());
		activity.webDumyAdapter.clearItems();
		activity.webDumyAdapter.loadData();
		activity.viewSwitcher.scrollToPage(0, "default");
		activity.canShowSeller = true;
		activity.searchMainListView.setDsDownLoading();
	}
}
