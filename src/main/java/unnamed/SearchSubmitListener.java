package unnamed;

/**
 * Told when the search bar submits a keyword, with the search type (1 goods, 2 shops).
 */
public interface SearchSubmitListener {

	void onSearch(int searchType, String keyword);
}
