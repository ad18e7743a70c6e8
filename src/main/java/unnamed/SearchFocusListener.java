package unnamed;

import android.view.View;

import com.taobao.etao.MainActivity;

/**
 * The home screen's search field taking focus opens the search overlay.
 */
public class SearchFocusListener implements View.OnFocusChangeListener {

	private final MainActivity activity;

	public SearchFocusListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			v.clearFocus();
			activity.switchSearchView(true);
		}
	}
}
