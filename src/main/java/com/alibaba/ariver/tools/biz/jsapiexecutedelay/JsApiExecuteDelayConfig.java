/*
 * Holds one page's JS API delay settings parsed from JSON and decides, for each native call, how
 * long its callback should be delayed. Either a single delay applies to every API, or per-API
 * items are kept in a map keyed by their jsApiName. Lookups first try the call's unique name from
 * RVToolsJsApiHelper. For HTTP APIs with no exact entry, they fall back to matching the request
 * url against the url part of httpRequest and request keys. Every answer comes back as a
 * JsApiDelayResult.
 */
package com.alibaba.ariver.tools.biz.jsapiexecutedelay;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.RVToolsJsApiHelper;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class JsApiExecuteDelayConfig {
    /**
     * Keyed by each item's jsApiName, so a later detail with the same name overwrites an earlier
     * one. It stays empty in all-API mode.
     */
    private final Map<String, JsApiExecuteDelayConfigItem> mJsApiExecuteDelayConfigMap = new ConcurrentHashMap<>();
    private String mPageUrl;
    private boolean mEnableAllJsApiExecuteDelay;
    private long mAllJsApiExecuteDelayTimeInMills;
    private RVToolsUrlHelper.RVToolsUriMatcher mUriMatcher;

    public JsApiExecuteDelayConfig(JSONObject config) {
        mPageUrl = config.getString("pageUrl");
        // The flag is unboxed from a Boolean, so it must be present. When it is true, the details
        // array is ignored entirely.
        mEnableAllJsApiExecuteDelay = config.getBoolean("enableAllJsApiExecuteDelay");
        if (mEnableAllJsApiExecuteDelay) {
            mAllJsApiExecuteDelayTimeInMills = config.getLongValue("allJsApiExecuteDelayTimeInMills");
        } else {
            JSONArray delayDetailArray = config.getJSONArray("details");
            if (delayDetailArray != null && delayDetailArray.size() > 0) {
                for (int i = 0; i < delayDetailArray.size(); i++) {
                    JSONObject jsApiExecuteDelayConfigItem = delayDetailArray.getJSONObject(i);
                    JsApiExecuteDelayConfigItem item = new JsApiExecuteDelayConfigItem(jsApiExecuteDelayConfigItem);
                    mJsApiExecuteDelayConfigMap.put(item.jsApiName, item);
                }
            }

        }

        // Used by findMatchedConfig when comparing a request url with a configured url.
        mUriMatcher = new RVToolsJsApiDelayUriMatcher();
    }

    public JsApiDelayResult findJsApiExecuteDelayConfig(NativeCallContext context) {
        // All-API mode answers before the call's name and params are checked at all. A delay of
        // zero or less in this mode means no delay.
        if (mEnableAllJsApiExecuteDelay) {
            if (mAllJsApiExecuteDelayTimeInMills > 0) {
                return JsApiDelayResult.needDelay(mAllJsApiExecuteDelayTimeInMills);
            } else {
                return JsApiDelayResult.notDelay();
            }
        }

        String jsApiName = context.getName();
        JSONObject params = context.getParams();
        if (TextUtils.isEmpty(jsApiName) || params == null) {
            return JsApiDelayResult.notDelay();
        }

        // An exact match on the unique name comes first, and a hit always returns needDelay with
        // the item's time, even when that time is 0.
        String tempJsApiName = RVToolsJsApiHelper.generateUniqueJsApiName(context);
        if (mJsApiExecuteDelayConfigMap.containsKey(tempJsApiName)) {
            JsApiExecuteDelayConfigItem item = mJsApiExecuteDelayConfigMap.get(tempJsApiName);
            if (item == null) {
                RVLogger.d("RVTools_DelayManager", "configItem=null");
                return JsApiDelayResult.notDelay();
            } else {
                RVLogger.d("RVTools_DelayManager", "jsApiName=" + tempJsApiName + ", delayTimes=" + item.delayTimeInMills);
                return JsApiDelayResult.needDelay(item.delayTimeInMills);
            }
        } else {
            if (RVToolsJsApiHelper.isHttpJsApi(context)) {
                return findMatchedConfig(context);
            } else {
                return JsApiDelayResult.notDelay();
            }
        }
    }

    /**
     * Collects every key starting with httpRequest or request and returns the first one whose url
     * part matches the call's url. When several match, the map's iteration order decides which one
     * wins.
     */
    private JsApiDelayResult findMatchedConfig(NativeCallContext context) {
        String url = context.getParams().getString("url");
        List<String> configKeyList = new ArrayList<>();
        for (String key : mJsApiExecuteDelayConfigMap.keySet()) {
            if (key.startsWith("httpRequest") || key.startsWith("request")) {
                configKeyList.add(key);
            }
        }

        if (configKeyList.size() <= 0) {
            return JsApiDelayResult.notDelay();
        }

        for (String key : configKeyList) {
            int index = key.indexOf("_");
            if (index < 0) {
                continue;
            }
            // keys have the form "<jsApiName>_<url>"
            String configUrl = key.substring(index + 1);
            if (RVToolsUrlHelper.matchedUrl(Uri.parse(url), Uri.parse(configUrl), mUriMatcher)) {
                RVLogger.d("RVTools_DelayManager", "find matched config, origin url=" + url + ", config url=" + key);
                JsApiExecuteDelayConfigItem item = mJsApiExecuteDelayConfigMap.get(key);
                return JsApiDelayResult.needDelay(item.delayTimeInMills);
            }
        }

        return JsApiDelayResult.notDelay();
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    /**
     * One per-API entry. delayTimeInMills is 0 when it is missing from the entry's JSON.
     */
    public class JsApiExecuteDelayConfigItem {
        public String jsApiName;
        public long delayTimeInMills;

        public JsApiExecuteDelayConfigItem(JSONObject detailConfig) {
            jsApiName = detailConfig.getString("jsApiName");
            delayTimeInMills = detailConfig.getLongValue("delayTimeInMills");
        }
    }
}
