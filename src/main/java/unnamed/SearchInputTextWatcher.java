package unnamed;

import android.os.Handler;
import android.taobao.component.search.SearchSuggestAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Watches the search field: the delete button shows while there is text; typed text starts a
 * suggestion lookup, and an emptied field shows the history instead.
 */
public class SearchInputTextWatcher implements TextWatcher {

	private final EditText editText;
	private final SearchSuggestAdapter adapter;
	private final Handler handler;
	private final View deleteButton;

	public SearchInputTextWatcher(EditText editText, SearchSuggestAdapter adapter, Handler handler, View deleteButton) {
		this.editText = editText;
		this.adapter = adapter;
		this.handler = handler;
		this.deleteButton = deleteButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		if (deleteButton != null) {
			deleteButton.setVisibility(keyword.length() > 0 ? View.VISIBLE : View.GONE);
		}
		if (keyword.length() == 0) {
			adapter.stopSearchAssocWord();
			adapter.updateListWhenNull();
		} else {
			adapter.startSearchAssocWord(keyword);
		}
	}
}
