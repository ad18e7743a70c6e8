/*
 * Caches A/B-test values per namespace, module and key in one shared instance, asking UTABTest and
 * activating the experiment only on a cache miss; the search background colour is chosen from one
 * such value.
 */
package com.telnenor.unwdinamicxcontainer.manager;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;

import java.util.concurrent.ConcurrentHashMap;

public class DXABTestManager {
    private static DXABTestManager sInstance = new DXABTestManager();
    private ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
    // 单例模式
    private DXABTestManager() {

    }

    public static DXABTestManager getInstance() {
        return sInstance;
    }

    public int getSearchBackGroundColor() {
       String newResultMode = fetchData("SearchResultEtao", "style", "key", "b");
        // Only "a" selects light grey; any other value, including the default "b", gives white.
        if(TextUtils.equals(newResultMode,"a")){
            return Color.parseColor("#f5f5f5");
        }
        return Color.parseColor("#ffffff");
    }

    public String fetchData(String namespace, String module, String key, String defaultValue) {
        String value = defaultValue;

        Variation variation = null;
        // The separators differ (an em dash, then a hyphen), so keys built any other way miss
        // these cached entries.
        String mapKey = namespace+"—"+module+"-"+key;
        if (map == null){
            map = new ConcurrentHashMap<>();
        }

        // A cached hit skips activate, so each key is activated once until clear runs.
        if (map.containsKey(mapKey)){
           return map.get(mapKey);
        }

        variation = UTABTest.getVariations(namespace, module).getVariation(key);
        if (variation != null) {
            // With no variation the default is kept and cached like a real value.
            value = variation.getValueAsString(defaultValue);
        }

        UTABTest.activate(namespace, module);
        map.put(mapKey,value);
        return value;

    }

    /**
     * After clearing, the next fetchData for each key queries and activates again.
     */
    public void clear(){
        if (null != map){
            map.clear();
        }
    }

}
