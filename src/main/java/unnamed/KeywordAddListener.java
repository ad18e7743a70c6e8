package unnamed;

/**
 * Told when the add button of a suggestion row is pressed: the row's position.
 */
public interface KeywordAddListener {

	void onKeywordAdd(int position);
}
