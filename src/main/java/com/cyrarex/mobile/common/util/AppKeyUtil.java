/*
 * Reads the app key from the security store for the current environment, choosing the slot by an
 * index derived from the coupon base URL.
 */
package com.cyrarex.mobile.common.util;

import com.taobao.securityjni.StaticDataStore;
import com.taobao.securityjni.tools.DataContext;
import com.taobao.tao.TaoApplication;

public class AppKeyUtil{
	
	private static AppKeyUtil instance;
	
	private AppKeyUtil(){
		
	}
	
	public static AppKeyUtil getInstance(){
		if(instance == null){
			instance = new AppKeyUtil();
		}
		return instance;
	}
	
	public String getAppKey(){
		DataContext dataContext = new DataContext(getAppKeyIndex(),null);
		StaticDataStore sds = new StaticDataStore(TaoApplication.context);
		String appKey = sds.getAppKey(dataContext);
		return appKey;
	}
	
	public int getAppKeyIndex(){
		int envIndex = 0;
		// A URL containing waptest selects slot 1; any other URL, or none, selects slot 0.
		if(TaoApplication.couponBaseUrl != null &&
				TaoApplication.couponBaseUrl.indexOf("waptest") >= 0){
			envIndex = 1;
		}
		return envIndex;
	}
	
}
