package unnamed;

import android.view.View;

import com.taobao.etao.SearchListActivity;

/** The price header of the filter page: opens or folds its section. */
public class PriceTitleListener implements View.OnClickListener {

	private final SearchListActivity activity;

	public PriceTitleListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showListContent(SearchListActivity.PRICE);
	}
}
