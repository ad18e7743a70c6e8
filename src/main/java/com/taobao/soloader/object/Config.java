/*
 * Abstract base for a loader configuration whose storage is supplied by subclasses through save
 * and get. The constructor runs the init hook and then fills defaultValueMap with one default per
 * known key, taking the remote variant of each default when the instance is a RemoteConfig. The
 * wait time is cached in a field: loadSoWaitTime parses the stored string once and reuses any
 * non-zero result, and updateLoadSoWaitTime replaces the cache and persists it only for remote
 * configs.
 */
package com.taobao.soloader.object;

import android.text.TextUtils;

import com.taobao.soloader.LogUtils;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.config.RemoteConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Config {

    /**
     * Cached wait time where 0 means not loaded yet, so a stored value of 0 is read and parsed
     * again on every call.
     */
    private long ifHasWaitTime = 0;

    public final Map<String,ConfigDefaultValue> defaultValueMap = new HashMap<>();

    public static class ConfigDefaultValue{
        public final String name;
        public final String defaultValue;

        public ConfigDefaultValue(final String name, final String defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }



    public Config(){
        // The hook runs from the base constructor, before any subclass field initializers have
        // run.
        init();
        initDefaultValues();
    }

    public void init(){}

    /**
     * Keys with no matching case, or whose default is null or empty, get no entry in the map.
     */
    private void initDefaultValues() {
        final boolean isRemote = this instanceof RemoteConfig;
        for (String key : SoLoaderConstants.keys_to_save){
            String defaultValue = null;
            switch (key){
                case "switch":
                    defaultValue = SoLoaderConstants.default_enable_so_loader.value(isRemote);
                    break;
                case "if_has_wait_time":
                    defaultValue = SoLoaderConstants.default_so_wait_time.value(isRemote);
                    break;
                case "ignore_local_config":
                    defaultValue = SoLoaderConstants.default_ignore_local_config.value(isRemote);
                    break;
            }
            if (!TextUtils.isEmpty(defaultValue)){
                defaultValueMap.put(key,new ConfigDefaultValue(key,defaultValue));
            }
        }
    }

    public List<String> lastEnableSo() {
        // Reads the stored "names" value, with an empty string when it is absent, and splits it
        // through soNamesToList.
        return SoLoaderUtils.soNamesToList(get("names",""));
    }

    //update the max so load wait time, only remote config persists it
    public void updateLoadSoWaitTime(final long waitTime) {
        // An unchanged value skips both the cache write and the save.
        if(ifHasWaitTime == waitTime){
            return;
        }
        ifHasWaitTime = waitTime;
        if(this instanceof RemoteConfig){
            save("if_has_wait_time", String.valueOf(waitTime));
        }
    }


    public long loadSoWaitTime() {
        if(ifHasWaitTime!=0L){
            return ifHasWaitTime;
        }
        // A missing key yields "100", and a non-numeric stored value such as "abc" also ends at
        // 100 through the catch below.
        final String time = get("if_has_wait_time", String.valueOf(100L));
        //default 100
        try {
            ifHasWaitTime =  Long.parseLong(time);
        } catch (Throwable throwable) {
            ifHasWaitTime = 100L;
            LogUtils.throwAble(throwable);
        }
        return ifHasWaitTime;
    }

    public abstract boolean enabled();

    public abstract void save(String key, String value);

    public abstract String get(String key, String d);


    public abstract Map<String, SoSource> prepareSoSourceMap();

}
