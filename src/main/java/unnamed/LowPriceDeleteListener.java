package unnamed;

import android.view.View;

import com.taobao.etao.SearchListActivity;

/** The clear mark of the low price field: empties it. */
public class LowPriceDeleteListener implements View.OnClickListener {

	private final SearchListActivity activity;

	public LowPriceDeleteListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.lowPriceEdit.setText("");
		v.setVisibility(View.INVISIBLE);
	}
}
