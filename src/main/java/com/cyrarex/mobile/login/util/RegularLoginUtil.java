/*
 * Re-validates the login in the background once 30 minutes have passed since the last recorded
 * login. updateLastLoginTime sets the clock. doRegularLogin compares against it and does nothing
 * until the clock has been set at least once.
 */
package com.cyrarex.mobile.login.util;

import android.os.AsyncTask;
import android.util.Log;

import com.cyrarex.mobile.login.LoginComponent;

public class RegularLoginUtil{

	private static RegularLoginUtil instance;
	private long mLastLoginTime;
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms.
	 */
	private static final long INTERVAL = 30*60*1000l;
	
	private RegularLoginUtil(){}
	
	public static RegularLoginUtil getInstance(){
		if(instance==null){
			instance = new RegularLoginUtil();
		}
		return instance;
	}
	
	public void doRegularLogin(){
		if(mLastLoginTime>0){
			long interval = System.currentTimeMillis() - mLastLoginTime;
			// Nothing here resets mLastLoginTime, so every call after the interval starts another
			// task until updateLastLoginTime runs again.
			if(interval > INTERVAL){
				AsyncTask<Void,Void,Void> task = new AsyncTask<Void,Void,Void>(){
					@Override
					protected Void doInBackground(Void... params) {
						Log.d("RegularLoginUtil", "开始定期自动登录");
						boolean ret = LoginComponent.getInstance().autoLoginWhenInvalid();
						Log.d("RegularLoginUtil", "状态："+ret);
						return null;
					}
				};
				task.execute(new Void[0]);
			}
		}
	}
	
	public void updateLastLoginTime(){
		mLastLoginTime = System.currentTimeMillis();
	}
}
