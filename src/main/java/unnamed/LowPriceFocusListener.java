package unnamed;

import android.view.View;

import com.taobao.etao.SearchListActivity;

/** The low price field: its clear mark shows while it has focus and text. */
public class LowPriceFocusListener implements View.OnFocusChangeListener {

	private final SearchListActivity activity;

	public LowPriceFocusListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.lowPriceDelete.setVisibility(hasFocus && activity.lowPriceEdit.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
