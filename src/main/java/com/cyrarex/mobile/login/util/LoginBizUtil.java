/*
 * Logs in with a password through two service calls made with syncRequest. First, APP_TOKEN
 * returns a token and an RSA public key for the nick. Then LOGIN sends the nick, device id, token,
 * RSA-encrypted password and an optional captcha. A failed first call, or one missing either
 * value, ends with the ERROR_TOKEN code and message. Otherwise the LOGIN result is returned
 * unchanged.
 */
package com.cyrarex.mobile.login.util;

import android.text.TextUtils;

import com.cyrarex.mobile.common.util.DeviceIdUtil;
import com.cyrarex.mobile.login.data.AppTokenData;
import com.cyrarex.mobile.login.data.LoginData;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.util.RSAUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginBizUtil {

	private static final String TOKEN_ERROR_CODE = "ERROR_TOKEN";
	private static final String TOKEN_ERROR_MESSAGE = "登录令牌获取失败";
	public static EtaoMtopResult<LoginData> login(String nick,String pwd,String validateCode,String validateId){
		EtaoMtopResult<LoginData> result = new EtaoMtopResult<LoginData>();
		Map<String,String> params = new HashMap<String, String>();
		params.put("key", nick);
		EtaoMtopConnector connector = new EtaoMtopConnector(MtopApiInfo.APP_TOKEN);
		EtaoMtopResult<AppTokenData> tokenResult = connector.syncRequest(params);
		if(tokenResult!=null&&tokenResult.isSuccess()){
			AppTokenData appTokenData = tokenResult.getData();
			String token = null;
			String pubKey = null;
			if(appTokenData!=null){
				token = appTokenData.getToken();
				pubKey = appTokenData.getPubKey();
			}
			// Both values are needed: the token goes into the login request and the key encrypts
			// the password.
			if(TextUtils.isEmpty(token)||TextUtils.isEmpty(pubKey)){
				result.setCode(TOKEN_ERROR_CODE);
				result.setMessage(TOKEN_ERROR_MESSAGE);
			}else{
				Map<String,String> loginParams = new HashMap<String, String>();
				loginParams.put("deviceId", DeviceIdUtil.getInstance().getDeviceId());
				loginParams.put("username", nick);
				loginParams.put("needCookie", Boolean.TRUE.toString());
				loginParams.put("token", token);
				// The captcha pair is sent only when both code and id are non-empty; either one
				// alone is dropped.
				if(!TextUtils.isEmpty(validateCode)&&!TextUtils.isEmpty(validateId)){
					loginParams.put("checkCode", validateCode);
					loginParams.put("checkCodeId", validateId);
				}
				String enPass = "";
				try {
					// The shared static key in RSAUtil is set first because encrypt takes only the
					// plain password, so this response's key is the one used.
					RSAUtil.pubKey = RSAUtil.generateRSAPublicKey(pubKey);
					enPass = RSAUtil.encrypt(pwd);
				} catch (Exception e) {}
				loginParams.put("password", enPass);
				// The time is recorded before the request, so RegularLoginUtil counts its interval
				// from this attempt whether or not it succeeds.
				RegularLoginUtil.getInstance().updateLastLoginTime();
				EtaoMtopConnector loginConnector = new EtaoMtopConnector(MtopApiInfo.LOGIN);
				EtaoMtopResult<LoginData> loginResult = loginConnector.syncRequest(loginParams);
				// A null login result falls back to the result made at the start, which has no
				// code set.
				if(loginResult!=null){
					return loginResult;
				}
			}
		}else{
			result.setCode(TOKEN_ERROR_CODE);
			result.setMessage(TOKEN_ERROR_MESSAGE);
		}
		return result;
	}
}
