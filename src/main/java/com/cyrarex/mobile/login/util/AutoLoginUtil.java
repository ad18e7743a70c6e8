/*
 * Signs the user back in from a stored token. The token is loaded through LoginHandler and read
 * from LoginInfo. It is then decoded and sent with syncRequest to the AUTO_LOGIN API, and that
 * call's result is returned to the caller as is. Without a token no request is made.
 */
package com.cyrarex.mobile.login.util;

import android.text.TextUtils;

import com.cyrarex.mobile.common.util.TokenUtil;
import com.cyrarex.mobile.login.AutoLoginData;
import com.cyrarex.mobile.login.LoginHandler;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动登录工具类
 */
public class AutoLoginUtil {

	private static AutoLoginUtil instance;
	
	private AutoLoginUtil(){}
	
	public static synchronized AutoLoginUtil getInstance(){
		if(instance==null){
			instance = new AutoLoginUtil();
		}
		return instance;
	}
	
	public EtaoMtopResult<AutoLoginData> login(){
		EtaoMtopResult<AutoLoginData> result = new EtaoMtopResult<AutoLoginData>();
		// loadAccountToken runs before getToken so the token read on the next line reflects that
		// load.
		LoginHandler.getInstance().loadAccountToken();
		String token = LoginInfo.getInstance().getToken();
		// With an empty or null token, the freshly built result is returned with nothing set on
		// it.
		if(!TextUtils.isEmpty(token)){
			EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.AUTO_LOGIN);
			Map<String,String> bizParams = createBizParams(token);
			result = connector.syncRequest(bizParams);
		}
		return result;
	}
	
	private Map<String,String> createBizParams(String token){
		Map<String, String> params = new HashMap<String, String>();
		params.put("token",TokenUtil.decodeToken(token));
		params.put("needCookie", Boolean.toString(true));
		return params;
	}
}
