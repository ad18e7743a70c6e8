package com.taobao.sns.web;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.ConvertUtils;
import telnenor.com.unwbase.tools.UNWLog;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Decides whether a URL is a detail or order page by prefix match. Lists come from Orange config,
 * with bundled JSON assets as fallback.
 */
public class UrlJudge {
    public static transient volatile IpChange $ipChange;
    public static final String TAG_DETAIL = "detail";
    public static final String TAG_ORANGE_NAME_SPACE_DETAIL = "detail_url_config";
    public static final String TAG_ORANGE_NAME_SPACE_ORDER = "orderPageUrl";
    public static final String TAG_ORDER = "order";
    public static ConcurrentHashMap<String, String> sLocalValue = new ConcurrentHashMap<>();

    public static boolean isMatchDetail(String str) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? isMatch(str, TAG_ORANGE_NAME_SPACE_DETAIL, "detail", "detail_url_filter.json") : ((Boolean) ipChange.ipc$dispatch("isMatchDetail.(Ljava/lang/String;)Z", new Object[]{str})).booleanValue();
    }

    public static boolean isMatchOrder(String str) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? isMatch(str, TAG_ORANGE_NAME_SPACE_ORDER, TAG_ORDER, "order_url_filter.json") : ((Boolean) ipChange.ipc$dispatch("isMatchOrder.(Ljava/lang/String;)Z", new Object[]{str})).booleanValue();
    }

    /**
     * str is the URL, str2 the Orange namespace, str3 the JSON key holding the prefix array, and
     * str4 the asset file name. A null URL always gives false.
     */
    private static boolean isMatch(String str, String str2, String str3, String str4) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (str != null) {
                String customConfig = UNWManager.getInstance().getService(IOrange.class).getCustomConfig(str2, "");
                // fall back to the bundled asset when Orange has no config
                if (TextUtils.isEmpty(customConfig)) {
                    customConfig = getLocalValue(str4);
                }
                // If the asset is empty too, this is logged and evaluation still continues. Any
                // parse error is caught below and yields false.
                if (TextUtils.isEmpty(customConfig)) {
                    EtaoComponentManager.getInstance().getEtaoLogger().error("router", "urlempty", "ns=" + str2 + ",key=" + str3);
                }
                try {
                    for (String str5 : buildList(JSONObject.parseObject(customConfig), str3)) {
                        if (str.startsWith(str5)) {
                            return true;
                        }
                    }
                } catch (Exception unused) {
                    UNWLog.error("Orange 获取 URL filter 出错！");
                }
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("isMatch.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{str, str2, str3, str4})).booleanValue();
    }

    private static List<String> buildList(JSONObject jSONObject, String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList arrayList = new ArrayList();
            // A null object gives an empty list. A missing key throws here, and the caller treats
            // that as no match.
            if (jSONObject != null) {
                JSONArray jSONArray = jSONObject.getJSONArray(str);
                for (int i = 0; i < jSONArray.size(); i++) {
                    arrayList.add(jSONArray.getString(i));
                }
            }
            return arrayList;
        }
        return (List) ipChange.ipc$dispatch("buildList.(Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;)Ljava/util/List;", new Object[]{jSONObject, str});
    }

    /**
     * Asset contents are cached per file name for the life of the process. The bytes are decoded
     * with the platform default charset.
     */
    public static String getLocalValue(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (sLocalValue.containsKey(str)) {
                return sLocalValue.get(str);
            }
            String str2 = new String(ConvertUtils.getAssertsFile(UNWManager.getInstance().application, str));
            sLocalValue.put(str, str2);
            return str2;
        }
        return (String) ipChange.ipc$dispatch("getLocalValue.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{str});
    }
}
