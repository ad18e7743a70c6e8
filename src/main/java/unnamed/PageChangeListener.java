package unnamed;

/** Told to move a search list's window by a page. */
public interface PageChangeListener {
	void onPageChanged();
}
