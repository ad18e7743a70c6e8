/*
 * Builds a signed request URL from fixed client fields plus two groups of caller parameters.
 * Callers construct it, set the public api field, add plain query parameters and data parameters,
 * then call generalRequestUrl. Plain parameters become separate query pairs, while data parameters
 * are serialized together as one JSON object that is both fed to SecretUtil for the sign and sent
 * as the data parameter. Every appended value first passes through MyUrlEncoder with the current
 * charset.
 */
package com.taobao.mtop.components.system.connectorhelper;

import android.net.Uri;
import android.taobao.util.MyUrlEncoder;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaoApiRequest {
	private String appKey = null;
	private String appSecret = null;
	private String ttid = null;
	private String sid = null;
	private String ecode = null;
	private String imei = null;
	private String imsi = null;
	private String timestamp = null;
	private String version = null;
	public String api = null;

	private HashMap params = new HashMap();
	private HashMap dataParams = new HashMap();
	private String charset = "UTF-8";

	public TaoApiRequest(String paramString1, String paramString2,
			String paramString3, String paramString4, String paramString5,
			String paramString6, String paramString7, String paramString8) {
		// Uses the current time in whole seconds as the timestamp; for example 12345678 ms gives
		// "12345".
		this(paramString1, paramString2, paramString3, paramString4,
				paramString5, paramString6, paramString7, paramString8, String
				.valueOf(new Date().getTime() / 1000L));
	}

	public TaoApiRequest(String paramString1, String paramString2,
			String paramString3, String paramString4, String paramString5,
			String paramString6, String paramString7, String paramString8,
			String paramString9) {
		this.appKey = paramString1;
		this.appSecret = paramString2;
		this.ttid = paramString3;
		this.sid = paramString4;
		this.ecode = paramString5;
		this.version = paramString6;
		this.imei = paramString7;
		this.imsi = paramString8;
		this.timestamp = paramString9;
	}

	/**
	 * A null key or value is ignored; a repeated key replaces the earlier value.
	 */
	public void addDataParam(String paramString1, String paramString2) {
		if ((paramString1 == null) || (paramString2 == null))
			return;
		this.dataParams.put(paramString1, paramString2);
	}

	/**
	 * Every entry must have a String key and value or the cast throws ClassCastException; entries
	 * go one by one through the single-pair overload, so null pairs are skipped the same way.
	 */
	public void addDataParam(Map paramMap) {
		if (paramMap == null)
			return;
		Object[] arrayOfObject = paramMap.entrySet().toArray();
		for (int i = 0; i < arrayOfObject.length; i++)
			addDataParam((String) ((Map.Entry) arrayOfObject[i]).getKey(),
					(String) ((Map.Entry) arrayOfObject[i]).getValue());
	}

	public void addParams(String paramString1, String paramString2) {
		if ((paramString1 == null) || (paramString2 == null))
			return;
		this.params.put(paramString1, paramString2);
	}

	/**
	 * Same rules as the map form of addDataParam, but entries land in params and become separate
	 * query pairs.
	 */
	public void addParams(Map paramMap) {
		if (paramMap == null)
			return;
		Object[] arrayOfObject = paramMap.entrySet().toArray();
		for (int i = 0; i < arrayOfObject.length; i++)
			addParams((String) ((Map.Entry) arrayOfObject[i]).getKey(),
					(String) ((Map.Entry) arrayOfObject[i]).getValue());
	}

	/**
	 * Returns an empty string for a null or empty base without signing; otherwise the query order
	 * is api, v, t, ttid, imei, imsi, the plain params in HashMap iteration order, data, appKey,
	 * sid and sign, with api, t and sid left out when null.
	 */
	public String generalRequestUrl(String paramString) {
		if ((paramString == null) || (paramString.length() == 0))
			return "";

		Uri localUri = Uri.parse(paramString);
		Uri.Builder localBuilder = localUri.buildUpon();

		String path = localUri.getPath();
		// Appends an empty segment so a base with no path, such as a bare host, gets a root path
		// before the query.
		if ((path == null) || (path.length() == 0))
			localBuilder.appendPath("");
		String data = null;
		// data stays null when there are no data params, and the sign is then computed with null
		// data.
		if (this.dataParams.size() > 0)
			data = new JSONObject(this.dataParams).toString();
		// The sign covers api, version, device ids, timestamp, ecode and the same data string
		// appended below, so data must be built first and the public api field set before this
		// call.
		String sign = SecretUtil.getSign(this.appKey, this.appSecret, this.api,
				this.version, this.imei, this.imsi, data, this.timestamp,
				this.ecode);

		if (this.api != null)
			localBuilder = localBuilder.appendQueryParameter("api", MyUrlEncoder
					.encod(this.api, this.charset));

		localBuilder = localBuilder.appendQueryParameter("v", MyUrlEncoder
				.encod(this.version, this.charset));

		if (this.timestamp != null)
			localBuilder = localBuilder.appendQueryParameter("t", MyUrlEncoder
					.encod(this.timestamp, this.charset));

		localBuilder = localBuilder.appendQueryParameter("ttid", MyUrlEncoder
				.encod(this.ttid, this.charset)).appendQueryParameter("imei",
				MyUrlEncoder.encod(this.imei, this.charset)).appendQueryParameter(
				"imsi", MyUrlEncoder.encod(this.imsi, this.charset));

		if (this.params.size() > 0) {
			Object[] arrayOfObject = this.params.entrySet().toArray();

			for (int i = 0; i < arrayOfObject.length; i++) {
				localBuilder = localBuilder.appendQueryParameter(MyUrlEncoder
						.encod((String) ((Map.Entry) arrayOfObject[i]).getKey(),
								this.charset), MyUrlEncoder.encod(
						(String) ((Map.Entry) arrayOfObject[i]).getValue(),
						this.charset));
			}
		}

		if (this.dataParams.size() > 0)
			localBuilder = localBuilder.appendQueryParameter("data",
					MyUrlEncoder.encod(data, this.charset));

		localBuilder = localBuilder.appendQueryParameter("appKey",
				MyUrlEncoder.encod(this.appKey, this.charset));

		if (this.sid != null)
			localBuilder = localBuilder.appendQueryParameter("sid",
					MyUrlEncoder.encod(this.sid, this.charset));

		localBuilder = localBuilder.appendQueryParameter("sign", MyUrlEncoder
				.encod(sign, this.charset));

		// appendQueryParameter percent-encodes the already encoded values a second time;
		// Uri.decode removes that layer so each value appears as MyUrlEncoder produced it.
		return Uri.decode(localBuilder.toString());
	}

	/**
	 * Affects only how query values are encoded in later generalRequestUrl calls; the JSON data
	 * and the sign input do not depend on it.
	 */
	public void setCharset(String paramString) {
		this.charset = paramString;
	}
}
