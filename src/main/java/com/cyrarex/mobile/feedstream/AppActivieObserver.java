/*
 * Runs work when the app becomes active: with a network it fetches config from the server and, for
 * a FeedStreamActivity only, starts an update run if one is not already running. needUpdate is
 * static and turns false once setRun is called, so later activations skip the update step.
 */
package com.cyrarex.mobile.feedstream;

import android.app.Activity;

import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;
import com.cyrarex.mobile.update.Update;
import com.cyrarex.util.NetWorkUtil;

public class AppActivieObserver {
	
	public static boolean needUpdate = true;
	
	private static Update update = null;
	
	
	static class SingletonHolder {
		static final AppActivieObserver instance = new AppActivieObserver();
	}

	public static AppActivieObserver getInstance() {
		
		return SingletonHolder.instance;
	}
	
	public static void appActive(Activity activity){
		if(NetWorkUtil.isNetworkAvailable(activity)){
			ConfigCenterModule.getInstance().getConfigFromServer();
			initUpdate(activity);
		}
	}
	
	private static void initUpdate(Activity activity){
		if(activity instanceof FeedStreamActivity && needUpdate){
			update = Update.getInstance(activity);
			if(!update.isUpdateRunning()){
				needUpdate = false;
				update.setRun();
			}
		}
	}

}
