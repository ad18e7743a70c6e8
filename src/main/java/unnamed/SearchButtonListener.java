package unnamed;

/**
 * Told when a button of the search bar other than search is pressed: the button's view id.
 */
public interface SearchButtonListener {

	void onButtonClick(int viewId);
}
