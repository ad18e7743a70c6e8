package unnamed;

import android.taobao.component.search.SearchRelativeLayout;
import android.taobao.component.search.SearchSuggestAdapter;

import java.util.HashMap;

/**
 * The add button of a suggestion row puts the row's keyword (without the history mark) into the
 * search field.
 */
public class SearchLayoutKeywordAddListener implements KeywordAddListener {

	private final SearchRelativeLayout layout;

	public SearchLayoutKeywordAddListener(SearchRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onKeywordAdd(int position) {
		if (position < 0 || position >= layout.str_assoword_list.size()) {
			return;
		}
		String keyword = ((HashMap<String, String>) layout.str_assoword_list.get(position)).get("keyword");
		if (keyword != null) {
			layout.setEditText(keyword.replace(SearchSuggestAdapter.his_prefix, ""));
		}
	}
}
