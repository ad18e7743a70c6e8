package unnamed;

import android.view.View;

import com.taobao.etao.SearchListActivity;

/** The property header of the filter page: opens or folds its section. */
public class PropertyTitleListener implements View.OnClickListener {

	private final SearchListActivity activity;

	public PropertyTitleListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showListContent(SearchListActivity.PROPERTY);
	}
}
