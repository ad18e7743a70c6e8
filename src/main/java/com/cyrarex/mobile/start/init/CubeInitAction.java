/*
 * Sets up Cube and then ETaoCacheManager with the app context, which must be an Application for
 * the cast; outside prod, CLog's level is set to 0 first.
 */
package com.cyrarex.mobile.start.init;

import android.app.Application;

import com.cyrarex.mobile.cache.ETaoCacheManager;
import com.cyrarex.mobile.util.Env;
import com.taobao.tao.TaoApplication;

import in.srain.cube.Cube;
import in.srain.cube.util.CLog;

public class CubeInitAction implements BaseInitAction {
	@Override
	public boolean init() {
		if (!Env.isProd()) {
			CLog.setLogLevel(0);
		}
		Cube.onCreate((Application) TaoApplication.context);
		ETaoCacheManager.init(TaoApplication.context);
		return false;
	}
}
