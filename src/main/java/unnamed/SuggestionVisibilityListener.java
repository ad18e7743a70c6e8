package unnamed;

/**
 * Told when the suggestion list should show: true when there is input to suggest for, false when
 * only the history rows are there.
 */
public interface SuggestionVisibilityListener {

	void onVisibilityChanged(boolean hasInput);
}
