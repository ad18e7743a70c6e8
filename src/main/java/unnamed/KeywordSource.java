package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the search overlay of the home screen takes its word list from: the keywords searched in
 * this run that begin with what is typed, the latest first.
 */
public class KeywordSource {

	public List<String> getKeywords(String prefix) {
		List<String> words = new ArrayList<String>();
		for (String word : KeywordRecorder.recent()) {
			if (prefix == null || word.startsWith(prefix)) {
				words.add(word);
			}
		}
		return words;
	}
}
