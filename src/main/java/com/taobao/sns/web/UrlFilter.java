/*
 * Answers whether a URL starts with any prefix listed under a key in the remote config entry
 * ems_etao_url_filter. isMatch asks getUrlList, which first calls checkOldConfig. That method
 * compares the current config string with the last one seen and, only when it has changed, parses
 * the JSON object of key-to-string-array into mOldFilterMap. The map belongs to a lazily created
 * singleton, so repeated checks stay cheap until the config text changes.
 */
package com.taobao.sns.web;

import android.text.TextUtils;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UrlFilter {
    public static transient volatile IpChange $ipChange;
    private static volatile UrlFilter sInstance;
    public static String orderUrlDebug = "";
    private Map<String, List<String>> mOldFilterMap = new ConcurrentHashMap();
    private String mOldConfigStr;

    public static UrlFilter getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Double-checked locking: the volatile sInstance lets the unsynchronized first read
            // see a fully built instance, and the second check inside the lock stops two threads
            // from both creating one.
            if (sInstance == null) {
                synchronized (UrlFilter.class) {
                    if (sInstance == null) {
                        sInstance = new UrlFilter();
                    }
                }
            }
            return sInstance;
        }
        return (UrlFilter) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/sns/web/UrlFilter;", new Object[0]);
    }

    private void checkOldConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String configResult = EtaoConfigCenter.getInstance().getConfigResult("ems_etao_url_filter");
            if (TextUtils.isEmpty(configResult)) {
                // An empty config is only logged. The comparison below still runs, so a change
                // from text to empty is stored as the new last-seen value.
                EtaoComponentManager.getInstance().getEtaoLogger().error("config", "config", "内存本地都为空");
            }
            if (!TextUtils.equals(this.mOldConfigStr, configResult)) {
                this.mOldConfigStr = configResult;
                updateConfigMap(this.mOldConfigStr, this.mOldFilterMap);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("checkOldConfig.()V", new Object[]{this});
    }

    public List<String> getUrlList(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            checkOldConfig();
            if (this.mOldFilterMap.get(key) != null) {
                // Returns the stored list itself, so callers share it with the map. A missing key
                // yields a new empty list rather than null.
                return this.mOldFilterMap.get(key);
            }
            return new ArrayList();
        }
        return (List) ipChange.ipc$dispatch("getUrlList.(Ljava/lang/String;)Ljava/util/List;", new Object[]{this, key});
    }

    public boolean isMatch(String key, String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            boolean matched = false;
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            List<String> urlList = getUrlList(key);
            // Only the login key gets a built-in prefix list when the config has none, and only
            // while SwitchConsult.enableLoginUrl() is true. Any other key with no list simply
            // matches nothing.
            if (TextUtils.equals(key, "login") && (urlList == null || urlList.size() == 0)) {
                if (SwitchConsult.enableLoginUrl()) {
                    EtaoComponentManager.getInstance().getEtaoLogger().error("CONFIG_CENTER_HELPER", "cacheerror", key);
                    urlList = new ArrayList<>();
                    urlList.add("login.m.taobao.com/login.htm");
                    urlList.add("taobao.com/login/login.htm");
                    urlList.add("taobao.com/login.htm");
                    urlList.add("buy.m.tmall.com");
                    urlList.add("login.cyrarex.com/?redirect_url");
                    urlList.add("login.tmall.com");
                } else {
                    EtaoComponentManager.getInstance().getEtaoLogger().error("CONFIG_CENTER_HELPER", "cacheerror", key);
                }
            }
            // Plain prefix test with startsWith, where the first hit wins. With the list ["p/x",
            // "q"], the URL "p/x?id=1" matches at index 0, while "z/p/x" matches nothing.
            int i = 0;
            while (true) {
                if (i < urlList.size()) {
                    if (url.startsWith(urlList.get(i))) {
                        matched = true;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            // This logging runs whether or not a prefix matched.
            if ("newDetailWhiteList".equals(key) && !TextUtils.isEmpty(url) && url.contains("item_id")) {
                EtaoUNWLogger.WebView.maybedetail(url);
            }
            return matched;
        }
        return ((Boolean) ipChange.ipc$dispatch("isMatch.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, key, url})).booleanValue();
    }

    /**
     * Each top-level key becomes a list of its array's strings. Keys are put into the given map
     * without clearing it, so a key dropped from the config keeps its earlier list. A parse error
     * is printed and leaves in place any entries already put before it.
     */
    private void updateConfigMap(String configJson, Map<String, List<String>> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                SafeJSONObject safeJSONObject = new SafeJSONObject(configJson);
                Iterator<String> keys = safeJSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    SafeJSONArray optJSONArray = safeJSONObject.optJSONArray(next);
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        arrayList.add(optJSONArray.optString(i));
                    }
                    map.put(next, arrayList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("updateConfigMap.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, configJson, map});
        }
    }
}
