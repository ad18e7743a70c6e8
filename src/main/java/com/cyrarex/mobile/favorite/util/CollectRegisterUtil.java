/*
 * Sends a one-off favourites registration request in the background and only logs the outcome.
 * getInstance lazily creates the single instance. forceRegister posts an empty parameter map with
 * a handler whose background callback logs true only for the USER_ALREADY_REGISTERED code. Its UI
 * callback does nothing.
 */
package com.cyrarex.mobile.favorite.util;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopHandler;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import java.util.HashMap;

public class CollectRegisterUtil {

	private static CollectRegisterUtil instance;
	
	private CollectRegisterUtil(){
		
	}
	
	public static CollectRegisterUtil getInstance(){
		if(instance == null){
			instance = new CollectRegisterUtil();
		}
		return instance;
	}
	
	/**
	 * 强制同步收藏夹，后台触发即可，不关注成功失败
	 */
	public void forceRegister(){
		EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.FAVORITE_REGISTER);
		connector.asyncRequest(new HashMap<String, String>(), new FavoriteRegisterHandler());
	}
	
	private class FavoriteRegisterHandler extends EtaoMtopHandler{

		@Override
		public void onResultInBackground(EtaoMtopResult mtopResult) {
			boolean success = false;
			// Any other result code, or a missing code, is logged as false.
			if("USER_ALREADY_REGISTERED".equals(mtopResult.getCode())){
				success = true;
			}
			EtaoLog.d("同步收藏夹", String.valueOf(success));
		}

		@Override
		public void onResult(EtaoMtopResult mtopResult) {
		}
		
	}
}
