package com.taobao.munion.taosdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.alimama.net.pojo.request.AlimamaZzAdGetRequest;
import com.taobao.muniontaobaosdk.util.SdkUtil;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * Builds the gateway requests that report ad clicks.
 */
public class MunionRequestHelper {
    public static final String CPS_INFO_API = "mtop.munion.cps.info.commit";
    public static final String CPS_NEW_INFO_API = "mtop.munion.cps.newinfo.commit";

    /** The old CPS click: the held click parameters with the pid, item, sku and request type. */
    public static MtopRequest getCpsInfoRequest(Application application, String pid, String itemId, String sku,
            int reqType, MunionParameterHolder holder) {
        Map<String, String> data = new HashMap<String, String>();
        for (String key : new String[]{"e", "type", "cna", "unid", "referer", "ext"}) {
            String value = holder.getParameter(key);
            data.put(key, value == null ? "" : value);
        }
        data.put("pid", pid == null ? "" : pid);
        data.put("itemid", itemId == null ? "" : itemId);
        data.put("sku", sku == null ? "" : sku);
        data.put("reqtype", String.valueOf(reqType));
        data.put("utdid", SdkUtil.createClickID(application));
        return build(CPS_INFO_API, data);
    }

    /** The new CPS click: the clicked ad URL and the e parameter of the page opened next. */
    public static MtopRequest getCpsNewInfoRequest(Application application, String url, String eParam) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("url", url);
        data.put("e", eParam == null ? "" : eParam);
        data.put("utdid", SdkUtil.createClickID(application));
        return build(CPS_NEW_INFO_API, data);
    }

    /** The CPM ads of the pids for the user nick, with the extra scene values. */
    public static AlimamaZzAdGetRequest getZzAdGetRequest(Context context, String nick, String[] pids,
            Map<String, String> exInfo) {
        AlimamaZzAdGetRequest request = new AlimamaZzAdGetRequest();
        request.nick = nick;
        request.pids = pids == null ? "" : TextUtils.join(",", pids);
        request.utdid = SdkUtil.createClickID(context);
        request.ext = exInfo == null ? "{}" : JSON.toJSONString(exInfo);
        return request;
    }

    private static MtopRequest build(String api, Map<String, String> data) {
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        request.dataParams = data;
        request.setData(JSON.toJSONString(data));
        return request;
    }
}
