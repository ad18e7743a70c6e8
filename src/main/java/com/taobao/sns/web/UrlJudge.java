/*
 * Decides whether a URL is a detail page or an order page by prefix matching against a JSON
 * config. Each public check names an Orange namespace, a JSON key and a bundled asset file.
 * isMatch reads the namespace's custom config, falls back to the asset text cached in sLocalValue,
 * parses the result with fastjson, and tests the URL against the string array under the key.
 */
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

public class UrlJudge {
    public static transient volatile IpChange $ipChange;
    public static final String TAG_DETAIL = "detail";
    public static final String TAG_ORANGE_NAME_SPACE_DETAIL = "detail_url_config";
    public static final String TAG_ORANGE_NAME_SPACE_ORDER = "orderPageUrl";
    public static final String TAG_ORDER = "order";
    /**
     * Holds asset file text keyed by file name. It is filled by getLocalValue and never cleared.
     */
    public static ConcurrentHashMap<String, String> sLocalValue = new ConcurrentHashMap<>();

    public static boolean isMatchDetail(String url) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? isMatch(url, TAG_ORANGE_NAME_SPACE_DETAIL, "detail", "detail_url_filter.json") : ((Boolean) ipChange.ipc$dispatch("isMatchDetail.(Ljava/lang/String;)Z", new Object[]{url})).booleanValue();
    }

    public static boolean isMatchOrder(String url) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? isMatch(url, TAG_ORANGE_NAME_SPACE_ORDER, TAG_ORDER, "order_url_filter.json") : ((Boolean) ipChange.ipc$dispatch("isMatchOrder.(Ljava/lang/String;)Z", new Object[]{url})).booleanValue();
    }

    /**
     * url is the URL, namespace the Orange namespace, key the JSON key holding the prefix array,
     * and assetName the asset file name. A null URL always gives false.
     */
    private static boolean isMatch(String url, String namespace, String key, String assetName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (url != null) {
                String customConfig = UNWManager.getInstance().getService(IOrange.class).getCustomConfig(namespace, "");
                // fall back to the bundled asset when Orange has no config
                if (TextUtils.isEmpty(customConfig)) {
                    customConfig = getLocalValue(assetName);
                }
                if (TextUtils.isEmpty(customConfig)) {
                    EtaoComponentManager.getInstance().getEtaoLogger().error("router", "urlempty", "ns=" + namespace + ",key=" + key);
                }
                try {
                    // A null parse result gives an empty list from buildList, so config text that
                    // is still empty yields false. A parse error or a key missing from the object
                    // throws inside this try and is logged, which also yields false.
                    for (String prefix : buildList(JSONObject.parseObject(customConfig), key)) {
                        // Prefix test only: with the array ["m/item"], the URL "m/item?id=3"
                        // returns true at once, while "x/m/item" checks every prefix and falls
                        // through to false.
                        if (url.startsWith(prefix)) {
                            return true;
                        }
                    }
                } catch (Exception unused) {
                    UNWLog.error("Orange 获取 URL filter 出错！");
                }
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("isMatch.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{url, namespace, key, assetName})).booleanValue();
    }

    private static List<String> buildList(JSONObject jSONObject, String key) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList arrayList = new ArrayList();
            if (jSONObject != null) {
                JSONArray jSONArray = jSONObject.getJSONArray(key);
                for (int i = 0; i < jSONArray.size(); i++) {
                    arrayList.add(jSONArray.getString(i));
                }
            }
            return arrayList;
        }
        return (List) ipChange.ipc$dispatch("buildList.(Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;)Ljava/util/List;", new Object[]{jSONObject, key});
    }

    public static String getLocalValue(String fileName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Asset text is read once per file name and then served from sLocalValue. The check
            // and the put are separate steps, so two threads may both read the asset, with the
            // same text stored either way.
            if (sLocalValue.containsKey(fileName)) {
                return sLocalValue.get(fileName);
            }
            // new String(bytes) decodes with the platform default charset.
            String content = new String(ConvertUtils.getAssertsFile(UNWManager.getInstance().application, fileName));
            sLocalValue.put(fileName, content);
            return content;
        }
        return (String) ipChange.ipc$dispatch("getLocalValue.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{fileName});
    }
}
