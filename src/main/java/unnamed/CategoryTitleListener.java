package unnamed;

import android.view.View;

import com.taobao.etao.SearchListActivity;

/** The category header of the filter page: opens or folds its section. */
public class CategoryTitleListener implements View.OnClickListener {

	private final SearchListActivity activity;

	public CategoryTitleListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showListContent(SearchListActivity.CATEGORY);
	}
}
