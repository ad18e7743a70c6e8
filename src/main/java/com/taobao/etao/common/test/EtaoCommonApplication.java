/*
 * Application subclass whose onCreate adds nothing to the platform default.
 */
package com.taobao.etao.common.test;

import android.app.Application;

public class EtaoCommonApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
