/*
 * Builds request URLs on top of ApiRequest: query parameters go into the inherited params map, and
 * extra values go into a separate dataParams map. generalRequestUrl adds ttid, imei, imsi,
 * deviceId, and either a timestamp and appKey with a sign from doSign, or bigpipe time values. It
 * then strips appSecret and ecode and lets the base class format the URL. The signer (setISign)
 * and imei/imsi (init) are static and shared by every instance, so init must run first or both
 * values stay null.
 */
package android.taobao.apirequest;

import android.content.Context;
import android.taobao.common.SDKConfig;
import android.taobao.common.i.ISign;
import android.taobao.deviceid.DeviceIDManager;
import android.taobao.util.PhoneInfo;
import android.taobao.util.TaoApiSign;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.taobao.tao.timestamp.TimeStampManager;

import java.util.HashMap;
import java.util.Map;

public class TaoApiRequest extends ApiRequest {
	/**
	 * Shared by all instances; when null, doSign falls back to signing with the global app secret
	 * alone.
	 */
	private static ISign mSign = null;
	
	public TaoApiRequest() {

	}

	/**
	 * Kept apart from params; only its non-emptiness matters here, because it triggers
	 * processDataParam.
	 */
	protected HashMap<String, String> dataParams = new HashMap<String, String>();

	/**
	 * Each element must be a Map.Entry<String, String>, otherwise the cast throws
	 * ClassCastException; each pair goes to the inherited two-argument addParams.
	 */
	public void addParams(Object[] params) {
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				this.addParams(((Map.Entry<String, String>)params[i]).getKey(),
									  ((Map.Entry<String, String>)params[i]).getValue());
			}
		}
	}
	
	public void addDataParam(Object[] params) {
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				this.addDataParam(((Map.Entry<String, String>)params[i]).getKey(),
									  ((Map.Entry<String, String>)params[i]).getValue());
			}
		}		
	}

	/**
	 * entrySet().toArray() yields an Object[] of entries, which the array overload unpacks.
	 */
	public void addDataParam(Map<String, String> params) {
		if (params != null) {
			addDataParam(params.entrySet().toArray());			
		}		
	}
	
	/**
	 * A null key or value is dropped silently instead of being stored.
	 */
	public void addDataParam(String key, String value) {
		if (key != null && value != null) {
			dataParams.put(key, value);
		}
	}

	/**
	 * Needed before reusing an instance, because generalRequestUrl writes system values such as t
	 * and sign into params, and an existing t is kept.
	 */
	public void resetParams() {
		params.clear();
		dataParams.clear();
	}
	
	public String generalRequestUrl(boolean wua, String url){
		return generalRequestUrl(url, true,false,0,wua);
	}
	
	public String generalRequestUrl(boolean wua, String url,boolean autoLogin){
		return generalRequestUrl(url, autoLogin,false,0,wua);
	}
	
	public String generalRequestUrl(boolean wua, String url,boolean autoLogin,String newSessionId){
		return generalRequestUrl(url, autoLogin,false,0,wua,newSessionId);
	}
	
	@Override
	public String generalRequestUrl(String url) {
		return generalRequestUrl(url, true);
	}
	
	public String generalRequestUrl(String url,boolean autoLogin) {
		return generalRequestUrl(url, autoLogin,false,0,false);
	}
	
	private void _addParamTo(String name, String value, HashMap<String, String> to) {
		if(name != null && value != null) to.put(name, value);
	}
	
	/**
	 * With a signer and no secret, the signer's value is returned; with both, the two signs are
	 * compared and TaoApiSign's wins when both are non-empty; with neither, null is returned and
	 * an error is logged.
	 */
	String doSign(String url, HashMap<String, String> dsParams) {
		String result = null;
		String customSign= null;
		String oldSign = null;
		String seckey = null;
		String api = dsParams.get("api");
		if (mSign != null) {
			customSign = mSign.getSign(dsParams);
			seckey = SDKConfig.getInstance().getGlobalAppSecret();
			if(TextUtils.isEmpty(seckey)) {
				result = customSign;
			}else {
				// Written into the map being signed, so appSecret sits in params until
				// generalRequestUrl removes it after signing.
				_addParamTo("appSecret",SDKConfig.getInstance().getGlobalAppSecret(), dsParams);
				oldSign =  TaoApiSign.getSign(dsParams);
				String info = null;
				if(TextUtils.isEmpty(customSign) && TextUtils.isEmpty(oldSign)) {
					info = "api="+api+"  two signs value are null ";
				}else if(TextUtils.isEmpty(customSign)){
					result = oldSign;
					info="api="+api+" customSign is null --- oldSign=="+oldSign;
				}else if(TextUtils.isEmpty(oldSign)){
					result = customSign;
					info = "api="+api+" old sign is null --- customSign=="+customSign;
				}else {
					result = oldSign;
					if(!oldSign.equals(customSign)) {
						info = "  customSign != old sign  api="+api+"----customSign=="+customSign+"---old Sign=="+oldSign;
					}
				}
				if(!TextUtils.isEmpty(info)){
					TaoLog.Loge("tag_sign", info);
				}
			}
		}else {
			TaoLog.Logd("tag_sign", "mSign is null!");
			seckey =SDKConfig.getInstance().getGlobalAppSecret();
			if (TextUtils.isEmpty(seckey)) {
				// The log text says a signer implementing ISign or an app secret must be provided;
				// result stays null.
				TaoLog.Loge("tag_sign", "必须提供继承ISign接口的加签对象或者Appsecret");
			}else {
				TaoLog.Logd("tag_sign", "old sign method with appsecret ");
				_addParamTo("appSecret",SDKConfig.getInstance().getGlobalAppSecret(), dsParams);
				result =  TaoApiSign.getSign(dsParams);
			}
			
		}
		return result;
	}
	
	public String generalRequestUrl(String url, boolean autoLogin,boolean bBigpipe,long bigpipeTime){
		return generalRequestUrl(url, autoLogin, bBigpipe, bigpipeTime, false);
	}
	
	public String generalRequestUrl(String url, boolean autoLogin,boolean bBigpipe,long bigpipeTime, boolean wua)
	{
		return generalRequestUrl(url, autoLogin, bBigpipe, bigpipeTime, wua, null);
	}
	
	public String generalRequestUrl(String url, boolean autoLogin,boolean bBigpipe,long bigpipeTime, boolean wua, String newSessionId)
	{
		// A non-empty newSessionId replaces the global TTID as the ttid value.
		if(newSessionId == null || TextUtils.isEmpty(newSessionId)) {
			this.addParams("ttid", SDKConfig.getInstance().getGlobalTTID());
		}else {
			this.addParams("ttid", newSessionId);
		}
		this.addParams("imei", imei);
		this.addParams("imsi", imsi);

		String phoneId = DeviceIDManager.getInstance().getLocalDeviceID(
				SDKConfig.getInstance().getGlobalContext(), SDKConfig.getInstance().getGlobalAppkey());
		if (!TextUtils.isEmpty(phoneId))
			this.addParams("deviceId", phoneId);
		if (dataParams.size() > 0) {
			this.processDataParam();
		}
		// t and appKey are added before doSign so the sign covers them; an existing t is kept, and
		// the timestamp in milliseconds is divided to seconds.
		if(autoLogin && !bBigpipe){
			long currentTime = TimeStampManager.instance().getCurrentTimeStamp()/1000;
			if (!params.containsKey("t")) {
				this.addParams("t", String.valueOf(currentTime));
			}
			
			if (wua) {
				this.addParams("wua", "");
			}
			
			this.addParams("appKey", SDKConfig.getInstance().getGlobalAppkey());
			String sign = doSign(url, params);
			super.addParams("sign", sign);
		}
		
		// Bigpipe requests are never signed; the caller's time overwrites any t and the v
		// parameter is dropped.
		if (bBigpipe) {
			this.addParams("t", String.valueOf(bigpipeTime));
			this.addParams("appKey", SDKConfig.getInstance().getGlobalAppkey());
			// 大管道不需要v参数
			if (params.containsKey("v")) {
				params.remove("v");
			}
		}
		else if (!params.containsKey("v")) {
			// Non-bigpipe requests get v="*" unless a version was already set.
			params.put("v", "*");
		}
		
		// appSecret and ecode must not end up in the request URL
		if(params.containsKey("appSecret")) {
			params.remove("appSecret");
		}
		if(params.containsKey("ecode")) {
			params.remove("ecode");
		}
		 
		
		return super.generalRequestUrl(url);
	}

	/**
	 * Protected hook run only when dataParams is non-empty; here it just adds an empty data entry.
	 */
	protected void processDataParam() {
		super.addParams("data", "");
	}
	
	public static void setISign(ISign signObj) {
		mSign = signObj;
	}
	
	/**
	 * Fills the given map with bigpipe system values; ecode is added only when needEcode is set
	 * and the provider returns non-null.
	 */
	void addSysParamBigPipe(HashMap<String, String> to ,long bigPipeTime, boolean needEcode) {
		to.put("appKey", SDKConfig.getInstance().getGlobalAppkey());
		to.put("imei", imei);			
		to.put("imsi", imsi);
		to.put("t", String.valueOf(bigPipeTime));
		if (needEcode) {
			String ecode = SDKConfig.getInstance().getGlobalIEcodeProvider().getEcode();
			if (ecode != null)
				to.put("ecode", ecode);
		}
	}

	private static String imei;
	private static String imsi;
	/**
	 * Reads the phone identifiers once into static fields that every later URL uses.
	 */
	public static void init(Context context) {
		imei = PhoneInfo.getImei(context);
		imsi = PhoneInfo.getImsi(context);
	}
}
