/*
 * Sends the ssoLogin call through ApiRequestMgr rather than raw HTTP, using TaoApiRequest to hold
 * URL parameters and POST data. The result of the synchronous call is either parsed, turned into a
 * failed "service busy" result, or mapped to a specific exception type.
 */
package com.taobao.android.ssologin.net;

import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.TaoApiRequest;

import com.taobao.android.ssologin.SsoLoginRequest;
import com.taobao.android.ssologin.SsoLoginResult;
import com.taobao.android.ssologin.TaoSsoLoginResult;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.cert.CertificateException;

public class TSDKSsoLoginRequest implements SsoLoginRequest {
	
	private String mAppKey;				// appkey
	private String mSsoUrl;				// sso接口地址
	private TSDKParam mParam;			// TBSDK回调接口
	
	/**
	 * 创建请求对象
	 * @param appKey appkey
	 * @param ssoUrl sso接口地址
	 * @param param TBSDK回调接口实例
	 */
	public TSDKSsoLoginRequest(String appKey, String ssoUrl, TSDKParam param) {
		mAppKey = appKey;
		mSsoUrl = ssoUrl; 
		mParam = param;
	}
	
	/**
	 * Replaces the endpoint used by later doRequest calls.
	 */
	public void setApiUrl(String url) {
		mSsoUrl = url;
	}
	
	@Override
	public SsoLoginResult doRequest(String sstoken, String userName)
			throws IOException, SocketTimeoutException, CertificateException {
		TaoSsoLoginResult result = null;
		TaoApiRequest urlMarker = new TaoApiRequest();
		
		// mtop接口参数
		urlMarker.addParams("api", "com.taobao.wireless.sys.ssoLogin");
		urlMarker.addParams("t", mParam.getServiceTime());
		urlMarker.addParams("v", "3.0");
        String deviceId = mParam.getDeviceId();
        if (deviceId != null)
        	urlMarker.addParams("deviceId", deviceId);

        // mtop接口POST的data
		urlMarker.addDataParam("ssoToken", sstoken);
		urlMarker.addDataParam("needCookie", "true");
		urlMarker.addDataParam("appkey", mAppKey);

        String topToken = mParam.getTopToken(userName, mAppKey);
        if (topToken != null) 
        	urlMarker.addDataParam("topToken", topToken);		

        // 如果之前的sid和本次登录用户相同，则附加上sid
        String oldSid = mParam.getOldSid();
        String oldNick = mParam.getOldNick();
        // The earlier sid is reused only when the stored nick equals userName exactly.
        if (oldSid != null && oldNick != null && oldNick.equals(userName)) {
        	urlMarker.addDataParam("sid", oldSid);
        }

		ApiResult ret = ApiRequestMgr.getInstance().syncConnect(urlMarker.generalRequestUrl(mSsoUrl));
		if(ret.isSuccess()){
			result = com.taobao.android.ssologin.TaoSsoLoginResult.parser(ret.bytedata);
		} else if (ret.is41XResult() || ret.isApiLockedResult() || ret.isSystemError()) {
			result = new TaoSsoLoginResult();
			result.mIsSuccess = false;
			result.mRetCode = "service busy";
			result.mRetInfo = "service busy";
		} else if (ret.resultCode==-2006 || ret.resultCode==-2007) {
			// The message is the description followed by the code, for example a description of
			// "cert" gives "cert-2006".
			throw new CertificateException(ret.description + ret.resultCode);
		} else {
			// Code -4 with a positive timeoutTime becomes SocketTimeoutException, otherwise
			// ApiResultNetworkErrorException; every other code becomes a plain IOException.
			if (-4 == ret.resultCode) {
				if (ret.timeoutTime > 0) {
					throw new SocketTimeoutException(ret.description + ret.timeoutTime);
				} else {
					throw new com.taobao.android.ssologin.net.ApiResultNetworkErrorException(ret.description);
				}
			} 
			else{
			    throw new IOException(ret.description);
			}
		} 
		return result;
	}

}
