/*
 * Routes the keyboard's submit through the search bar's own click handling, so both ways of
 * submitting behave the same.
 */
package unnamed;

import android.taobao.component.search.SearchRelativeLayout;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.taobao.etao.R;

/**
 * The keyboard's search (or enter) key submits the field as the search button does.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {

	private final SearchRelativeLayout layout;

	public SearchEditorActionListener(SearchRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Enter counts only on key-down, so one press submits once rather than on both down and
		// up; a null event leaves only IME_ACTION_SEARCH to submit.
		boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN;
		if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
			layout.onClick(layout.searchLayout.findViewById(R.id.searchbtn));
			return true;
		}
		return false;
	}
}
