package unnamed;

import android.view.View;
import android.widget.TextView;

import com.taobao.etao.mainsub.SearchMainListView;

/** The tip line above the search list: how many of the items found have been in view ("手机 24/120"). */
public class SearchListTip {

	private final TextView tip;

	public SearchListTip(SearchMainListView view, TextView tip) {
		this.tip = tip;
	}

	/** A new search: the tip is empty until rows are in view. */
	public void a() {
		if (tip != null) {
			tip.setText("");
			tip.setVisibility(View.INVISIBLE);
		}
	}

	public void a(String keyword, int shown, int total) {
		if (tip != null) {
			tip.setText((keyword == null ? "" : keyword + " ") + shown + "/" + total);
			tip.setVisibility(View.VISIBLE);
		}
	}
}
