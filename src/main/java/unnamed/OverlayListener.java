package unnamed;

import com.taobao.etao.mainsub.SearchMainListView;

import java.util.List;

/** The keywords the search list's keyword overlay offers: those searched before, then those of the search bar. */
public class OverlayListener extends KeywordSource {

	private final SearchMainListView view;

	public OverlayListener(SearchMainListView view) {
		this.view = view;
	}

	@Override
	public List<String> getKeywords(String prefix) {
		List<String> words = super.getKeywords(prefix);
		for (Object o : view.getSearchLayout().getRecentWorldList()) {
			String word = String.valueOf(o);
			if (!words.contains(word) && (prefix == null || word.startsWith(prefix))) {
				words.add(word);
			}
		}
		return words;
	}
}
