/*
 * Broadcast receiver that reacts to package-added broadcasts by logging the new package name and
 * running AppInstallTask on a fresh thread; other actions and null inputs are ignored.
 */
package com.taobao.infsword.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.taobao.infsword.tools.Logger;

public class AppInstall extends BroadcastReceiver {

	private final String TAG = "AppInstall";
	
	@Override
	public void onReceive(Context context, Intent intent) {

		Logger.debug(TAG, "App install onReceive");
		if (context == null || intent == null) {
			Logger.warn(TAG, "incorrect parameters");
			return;
		}

		try {

			// The action is compared case-insensitively, and the package name, taken from the data
			// URI's scheme-specific part, is only logged.
			if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(intent.getAction())) {
				String pkgName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
				Logger.info(TAG, pkgName + " installed");

				// A separate thread keeps the task's work out of onReceive, which runs on the main
				// thread.
				new Thread(new AppInstallTask(this, context)).start();
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the receiver always returns normally.
			e.printStackTrace();
		}

	}

}
