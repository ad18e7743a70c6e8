/*
 * Builds a signed query URL for the ssoLogin API and fetches it over a plain HttpURLConnection.
 * The fields are fixed at construction and reused by every call, while mParam supplies the server
 * time and an optional topToken each time. doRequest first calls generateUrl, then sends a GET
 * that accepts gzip. It buffers the whole body in memory and passes the bytes to
 * TaoSsoLoginResult.parser.
 */
package com.taobao.android.ssologin.net;

import android.net.Uri;

import com.taobao.android.ssologin.SsoLoginRequest;
import com.taobao.android.ssologin.SsoLoginResult;
import com.taobao.android.ssologin.TaoSsoLoginResult;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * 默认的SSO登录消息请求实现类，不通过TBSDK的API接口。
 */
public class DefaultSsoLoginRequest implements SsoLoginRequest {
	
	private String mAppKey;				// appkey
	private String mDeviceId;			// 设备ID
	private String mApiUrl;				// sso接口地址
	private TSDKParam mParam;			// SDK回调接口
	private String mImei;				// IMEI，用于API签名
	private String mImsi;				// IMSI，用于API签名
	private String mTTID;				// TTID
	private String mAppSecret;			// AppSecret，用于API签名
	
	/**
	 * 创建请求对象
	 * @param appKey		TBSDK appkey
	 * @param deviceId		设备ID
	 * @param apiUrl		sso接口地址
	 * @param param			TBSDK回调接口
	 * @param imei			IMEI，用于API签名
	 * @param imsi			IMSI，用于API签名
	 * @param ttid			TTID
	 * @param appSecret		AppSecret，用于API签名
	 */
	public DefaultSsoLoginRequest(String appKey, String deviceId,
			String apiUrl, TSDKParam param, String imei, String imsi,
			String ttid, String appSecret) {
		mAppKey = appKey;
		mDeviceId = deviceId;
		mApiUrl = apiUrl;
		mParam = param;
		mImei = imei;
		mImsi = imsi;
		mTTID = ttid;
		mAppSecret = appSecret;
	}
	
	/**
	 * 生成请求地址
	 */
	private String generateUrl(String ssoToken, String userName) {
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, String> dataParams = new HashMap<String, String>();
		
		params.put("api", "com.taobao.wireless.sys.ssoLogin");
		params.put("t", mParam.getServiceTime());
		params.put("v", "3.0");
		params.put("ttid", mTTID);
		params.put("imei", mImei);
		params.put("imsi", mImsi);
		params.put("device_id", mDeviceId);
		params.put("deviceId", mDeviceId);

		dataParams.put("appKey", mAppKey);
		dataParams.put("ssoToken", ssoToken);
		
		// topToken is added only when the callback returns one, so the data JSON may hold just
		// appKey and ssoToken.
		String topToken = mParam.getTopToken(userName, mAppKey);
		if (topToken != null) 
			dataParams.put("topToken", topToken);		

		params.put("appKey", mAppKey);
		// appSecret is in the map only so that the signature covers it; it is removed again before
		// the query string is built.
		params.put("appSecret", mAppSecret);
		
		JSONObject jso = new JSONObject(dataParams);
		String jsoStr = jso.toString();
		params.put("data", jsoStr);
		// The signature is computed after "data" is in the map, so the JSON string is part of what
		// is signed.
		String sign = TaoApiSign.getSign(params);
		params.put("sign", sign);
		params.remove("appSecret");
		
		// An empty or null mApiUrl yields "", and new URL("") in doRequest then throws
		// MalformedURLException, which is an IOException.
		if (mApiUrl != null && mApiUrl.length() > 0) {
			Uri base = Uri.parse(mApiUrl);
			Uri.Builder urlBuilder = base.buildUpon();
			String path = base.getPath();
			if (path == null || path.length() == 0) {
				urlBuilder.appendPath("");
			}
			
			// HashMap order is unspecified, so the query parameters appear in no fixed order; the
			// signature was computed from the map, not from this order.
			Object[] array = params.entrySet().toArray();
			for (int i = 0; i < array.length; i++) {
				urlBuilder = urlBuilder.appendQueryParameter(((Map.Entry<String, String>) array[i]).getKey(), 
						((Map.Entry<String, String>) array[i]).getValue());
			}
		    return urlBuilder.toString();
		} 
		return "";
	}

	/* ssoLogin请求
	 * @see com.taobao.android.ssologin.SsoLoginRequest#doRequest(java.lang.String, java.lang.String)
	 */
	@Override
	public SsoLoginResult doRequest(String sstoken, String userName) throws IOException {
		SsoLoginResult result = null;
		String ssoUrl = generateUrl(sstoken, userName);
		
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    URL ourl = new URL(ssoUrl);
	    HttpURLConnection conn = (HttpURLConnection) ourl.openConnection();
	    GZIPInputStream gzipIs = null;
	    DataInputStream dis = null;
        conn.setRequestProperty("User-Agent", "ssologin-modular");
        conn.setRequestProperty("TB-UA", "ssologin-modular");
        conn.setRequestProperty("Accept-Encoding", "gzip");
        conn.connect();
        InputStream tmp = conn.getInputStream();
        try {
        // Decompression is used only when Content-Encoding is exactly "gzip", since compareTo is
        // case-sensitive.
        if (conn.getContentEncoding() != null && "gzip".compareTo(conn.getContentEncoding()) == 0) {
            gzipIs = new GZIPInputStream(tmp);
            dis = new DataInputStream(gzipIs);
        } else {
            dis = new DataInputStream(tmp);
        }
        
        // 从流中读取欲下载的数据
        byte[] b = new byte[2048];
		int i;
        // The body is read in chunks of up to 2048 bytes until read returns -1.
        while ((i = dis.read(b, 0, 2048)) != -1) {
			baos.write(b, 0, i);
		}
        
        } finally {
        // Closing dis also closes the streams it wraps; tmp is closed directly only when no
        // wrapper was created, for example when the GZIPInputStream constructor failed.
        if (dis != null) {
            dis.close();
        }
        if (gzipIs != null) {
        	gzipIs.close();
        }
        if (dis == null) {
            tmp.close();
        }
        }
        result = TaoSsoLoginResult.parser(baos.toByteArray());
	    
	    return result;
	}

}
