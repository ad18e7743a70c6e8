package unnamed;

/**
 * Stack levels of the older screens by panel id: the welcome screen lies lowest, the main screen
 * above it and every other screen above the main one.
 */
public class PanelLevels {

	public static int getLevel(int panelId) {
		switch (panelId) {
		case 1:
			return 100;
		case 2:
			return 200;
		default:
			return 300;
		}
	}
}
