/*
 * Builds a signed GET URL for a request. Callers first add query parameters and data fields.
 * generalRequestUrl(String, boolean, boolean) then fills in device, time, app key and session
 * values, and writes the data fields as JSON into the data parameter. It signs a chosen subset
 * through SecretUtil and appends every remaining parameter to the base URL. Both maps are instance
 * state that lasts across calls, so values from an earlier build stay in the query of the next
 * one.
 */
package com.cyrarex.mobile.mtop.util;

import android.net.Uri;
import android.text.TextUtils;

import com.cyrarex.mobile.common.util.DeviceIdUtil;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.common.util.TimeStampUtil;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.common.util.AppKeyUtil;
import com.cyrarex.util.TaoHelper;
import com.taobao.securityjni.SecretUtil;
import com.taobao.securityjni.tools.DataContext;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.xstate.util.PhoneInfo;

import org.json.JSONObject;

public class EtaoMtopUrlBuilder {
    /**
     * Query parameters sent in the URL; being a HashMap, their order in the query string is not
     * fixed.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    /**
     * Fields merged into one JSON object and sent as the data parameter.
     */
    private HashMap<String, String> dataParams = new HashMap<String, String>();
    private SecretUtil secretUtil;

    public EtaoMtopUrlBuilder(){
        // Default for v; a caller can overwrite it with addParams before building.
        params.put("v", "*");
    }

    /**
     * Null keys or values are dropped without error, so an absent device value such as a null IMEI
     * leaves its key out of the query.
     */
    public void addParams(String key, String value) {
        if (key == null || value == null)
            return;

        this.params.put(key, value);
    }

    public void addDataParam(String key, String value) {
        if (key == null || value == null)
            return;
        this.dataParams.put(key, value);
    }

    public String generalRequestUrl(String baseUrl, boolean enableSid, boolean  needEcode) {
        secretUtil = new SecretUtil(TaoApplication.context);

        String time = String.valueOf(TimeStampUtil.getInstance().getRequestTime());

        this.addParams("ttid", TaoHelper.getTtid());
        this.addParams("deviceId", DeviceIdUtil.getInstance().getDeviceId());
        this.addParams("imei", PhoneInfo.getImei(TaoApplication.context));
        this.addParams("imsi", PhoneInfo.getImsi(TaoApplication.context));

        dataParams.put("src", "android");
        dataParams.put("version", TaoApplication.version);

        if (dataParams.size() > 0) {
            JSONObject jso = new JSONObject(dataParams);
            String jsoStr = jso.toString();
            this.addParams("data", jsoStr);
        }

        this.addParams("t", time);
        this.addParams("appKey", AppKeyUtil.getInstance().getAppKey());
        String sid = LoginInfo.getInstance().getSid();
        // sid is sent only when the caller asks for it and a login session value exists; ecode
        // below follows the same rule.
        if (enableSid && !TextUtils.isEmpty(sid)) {
            this.addParams("sid", sid);
        }

        String ecode = LoginInfo.getInstance().getEcode();
        if (needEcode && !TextUtils.isEmpty(ecode)) {
            this.addParams("ecode", ecode);
        }

        DataContext ctx = new DataContext();
        ctx.index = AppKeyUtil.getInstance().getAppKeyIndex();

        // The signature covers only these fields, each looked up from params; a field that was
        // never added is put in as null.
        HashMap<String, String> signParams = new HashMap<String, String>();
        // 签名参数使用大写键名：API、V、IMEI、IMSI、DATA、TIME、ECODE
        signParams.put("API", this.params.get("api"));
        signParams.put("V", this.params.get("v"));

        signParams.put("IMEI", this.params.get("imei"));
        signParams.put("IMSI", this.params.get("imsi"));
        signParams.put("DATA", this.params.get("data"));
        signParams.put("TIME", this.params.get("t"));
        // ecode is signed here but removed from params after signing, so it counts toward sign
        // without appearing in the URL.
        if (this.params.containsKey("ecode")) {
            signParams.put("ECODE", this.params.get("ecode"));
        }

        String sign = secretUtil.getSign(signParams, ctx);
        this.addParams("sign", sign);
        //移除不用的参数 ecode
        if (this.params.containsKey("ecode")) {
            this.params.remove("ecode");
        }

        String url = generalRequestUrl(baseUrl);
        EtaoLog.d("EtaoMtopUrlBuilder", "url:" + baseUrl);

        return url;
    }

    /**
     * Returns an empty string for a null or empty base URL. A base with no path gets an empty
     * segment appended, so a scheme-and-host-only base gains a trailing slash before the query.
     * Each entry of params is then added through Uri.Builder, which encodes keys and values.
     */
    private String generalRequestUrl(String baseUrl) {
        if (baseUrl == null || baseUrl.length() <= 0) {
            return "";
        }
        Uri base = Uri.parse(baseUrl);
        Uri.Builder uribiBuilder = base.buildUpon();

        String path = base.getPath();
        if (null == path || path.length() == 0) {
            uribiBuilder.appendPath("");
        }

        Object[] urlParams = params.entrySet().toArray();
        for (int i = 0; i < urlParams.length; ++i) {
            uribiBuilder = uribiBuilder.appendQueryParameter(((Map.Entry<String, String>) urlParams[i]).getKey(),
                    ((Map.Entry<String, String>) urlParams[i]).getValue());
        }
        return uribiBuilder.toString();
    }

}
