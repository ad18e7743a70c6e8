package com.taobao.infsword.receiver;

import android.content.Context;

import com.taobao.infsword.tools.Logger;

/**
 * Runs after a package was installed. The scan result would go to the security service, which is not part of
 * this build: the task only records that the installation was seen.
 */
public class AppInstallTask implements Runnable {

	private static final String TAG = "AppInstallTask";

	private final AppInstall receiver;
	private final Context context;

	public AppInstallTask(AppInstall receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		Logger.info(TAG, "install seen by " + context.getPackageName());
	}
}
