package unnamed;

import android.view.View;

import com.taobao.etao.SearchListActivity;

/** The high price field: its clear mark shows while it has focus and text. */
public class HighPriceFocusListener implements View.OnFocusChangeListener {

	private final SearchListActivity activity;

	public HighPriceFocusListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.highPriceDelete.setVisibility(hasFocus && activity.highPriceEdit.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
