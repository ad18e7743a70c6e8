/*
 * Broadcasts the launcher's install-shortcut action. The shortcut uses the application's label and
 * icon and starts Welcome as a launcher main activity. The duplicate extra is set to false so that
 * the launcher is asked not to add a second copy.
 */
package com.cyrarex.mobile.start;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.taobao.tao.TaoApplication;

/**
 * Puts a launcher shortcut to the app on the home screen (on a first run of a new version).
 */
public class ShortCutHelper {

	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	public static void createShortCut() {
		// This relies on the static application context from TaoApplication, so that field must be
		// set before the call.
		Context context = TaoApplication.context;
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setComponent(new ComponentName(context, Welcome.class));

		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra("duplicate", false);
		// The name is the app label loaded through the package manager, and the icon is the
		// application's icon resource.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		context.sendBroadcast(shortcut);
	}
}
