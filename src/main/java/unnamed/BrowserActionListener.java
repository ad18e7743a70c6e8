package unnamed;

/**
 * What the error dialog of an older page asks the page to do: go back, load again, or reload on a
 * shake.
 */
public interface BrowserActionListener {

	void goBack();

	void refresh();

	void shake();
}
