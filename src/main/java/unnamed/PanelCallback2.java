package unnamed;

/**
 * Told when a paged view (HorizontalPager) settles on another screen.
 */
public interface PanelCallback2 {
	void onScreenSwitched(int currentScreen);
}
