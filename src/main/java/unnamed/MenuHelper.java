package unnamed;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The options menu of the older screens: each screen hands its menu and the chosen item through
 * here before passing them on to the framework. The screens add no items of their own, so the
 * menu and the item go on as they came.
 */
public class MenuHelper {

	public MenuHelper(Activity activity) {
	}

	public Menu decorateOptionsMenu(Menu menu) {
		return menu;
	}

	public Menu decoratePrepareMenu(Menu menu) {
		return menu;
	}

	public MenuItem selectItem(MenuItem item) {
		return item;
	}

	public Menu close(Menu menu) {
		return menu;
	}
}
