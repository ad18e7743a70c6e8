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

	public Menu inflateOptionsMenu(Menu menu) {
		return decorateOptionsMenu(menu);
	}

	public Menu prepareOptionsMenu(Menu menu) {
		return decoratePrepareMenu(menu);
	}

	public MenuItem handleOptionsItem(MenuItem item) {
		return selectItem(item);
	}

	public Menu contextMenuClosed(Menu menu) {
		return close(menu);
	}

	public Menu a(Menu menu) {
		return inflateOptionsMenu(menu);
	}

	public Menu b(Menu menu) {
		return prepareOptionsMenu(menu);
	}

	public Menu c(Menu menu) {
		return contextMenuClosed(menu);
	}

	public MenuItem a(MenuItem item) {
		return handleOptionsItem(item);
	}

	public Menu createMenu(Menu menu) {
		return decorateOptionsMenu(menu);
	}

	public Menu prepareMenu(Menu menu) {
		return decoratePrepareMenu(menu);
	}

	public Menu closeContextMenu(Menu menu) {
		return close(menu);
	}

	/** Back on the home screen: the older screens add no menu items, so there is no menu to open. */
	public void a() {
	}

	public Menu buildOptionsMenu(Menu menu) {
		return decorateOptionsMenu(menu);
	}

	public Menu createOptionsMenu(Menu menu) {
		return decorateOptionsMenu(menu);
	}

	public MenuItem handleItemSelected(MenuItem item) {
		return selectItem(item);
	}

	public MenuItem optionsItemSelected(MenuItem item) {
		return selectItem(item);
	}

	public Menu handleCreateOptionsMenu(Menu menu) {
		return decorateOptionsMenu(menu);
	}

	public Menu handlePrepareOptionsMenu(Menu menu) {
		return decoratePrepareMenu(menu);
	}

	public MenuItem handleOptionsItemSelected(MenuItem item) {
		return selectItem(item);
	}

	public Menu handleContextMenuClosed(Menu menu) {
		return close(menu);
	}

	public Menu onCreateMenu(Menu menu) {
		return decorateOptionsMenu(menu);
	}

	public Menu onPrepareMenu(Menu menu) {
		return decoratePrepareMenu(menu);
	}

	public MenuItem onItemSelected(MenuItem item) {
		return selectItem(item);
	}

	public Menu onMenuClosed(Menu menu) {
		return close(menu);
	}
}
