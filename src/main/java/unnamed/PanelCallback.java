package unnamed;

/**
 * Told when the search type popup opens (type -1) or closes with the type chosen (1 goods, 2 shops).
 */
public interface PanelCallback {

	void OnPopup(boolean isPop, int type);
}
