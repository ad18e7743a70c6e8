package unnamed;

import android.view.View;

import com.taobao.etao.SearchListActivity;

/** The seller header of the filter page: opens or folds its section. */
public class SellerTitleListener implements View.OnClickListener {

	private final SearchListActivity activity;

	public SellerTitleListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showListContent(SearchListActivity.SELLER);
	}
}
