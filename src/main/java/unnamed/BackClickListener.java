package unnamed;

import android.view.View;

import com.taobao.etao.mainsub.SearchMainListView;

/** The search list's back button: closes the search screen. */
public class BackClickListener implements View.OnClickListener {

	private final SearchMainListView view;

	public BackClickListener(SearchMainListView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.context.finish();
	}
}
