package unnamed;

import android.view.View;

import com.taobao.etao.SearchListActivity;

/** The clear mark of the high price field: empties it. */
public class HighPriceDeleteListener implements View.OnClickListener {

	private final SearchListActivity activity;

	public HighPriceDeleteListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.highPriceEdit.setText("");
		v.setVisibility(View.INVISIBLE);
	}
}
