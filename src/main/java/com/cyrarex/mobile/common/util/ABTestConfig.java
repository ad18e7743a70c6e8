/*
 * Holds A/B test switches as a string-to-string map parsed from the config center. The single
 * instance registers itself as an observer, parses the current entry, and reparses whenever
 * configChange delivers new content. Each update builds a fresh map and swaps it in whole, so the
 * typed getters read either the old map or the new one. The getters return their default only when
 * a key is absent; a present value is converted, with booleans following their own rule.
 */
package com.cyrarex.mobile.common.util;

import android.text.TextUtils;

import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;
import com.cyrarex.mobile.configcenter.data.ConfigDO;
import com.cyrarex.mobile.configcenter.observer.ConfigChangeObserver;
import com.cyrarex.util.NumberUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ab 测试配置方案， 使用配置中心
 *
 * 使用abtest 需要从 configcenter 中添加 配置项， key为 公用key abtest_config
 * 其下面的配置即为 公用配置key value
 */
public class ABTestConfig implements ConfigChangeObserver {

    private static final String CONFIG_KEY = "abtest_config";
    private static ABTestConfig instance;
    private Map<String,String> configMap = Collections.emptyMap();

    private ABTestConfig(){}
    public static ABTestConfig getInstance(){
        if(instance == null){
            instance = new ABTestConfig();
            // init must run after the static field is set, because it registers that field as the
            // observer; called earlier it would register null.
            instance.init();
        }
        return instance;
    }

    private void init(){
        ConfigCenterModule.getInstance().addObserver(CONFIG_KEY,instance);
        String configJsonString = ConfigCenterModule.getInstance().getConfig(CONFIG_KEY);
        updateConfig(configJsonString);
    }

    /**
     *Json 格式如下
         * {
         "items": [
         {
         "key": "double_coupon",
         "value": "true"
         }
         ]
        }
     */
    private void updateConfig(String configJsonString){
        //json 解析

        if(! TextUtils.isEmpty(configJsonString)){
            // An empty or null string never reaches this point and leaves the current map as is; a
            // parse failure is only logged, so the previous switches stay in force.
            try{
                JSONObject configJson = new JSONObject(configJsonString);
                if(configJson != null){
                    // Valid JSON without a non-empty items array replaces the map with an empty
                    // one, which clears every switch.
                    Map<String,String> updateConfigMap = Collections.emptyMap();
                    JSONArray configItems = configJson.optJSONArray("items");
                    if(configItems != null && configItems.length() >0){
                        int itemLength = configItems.length();
                        updateConfigMap = new HashMap<String,String>(itemLength);
                        for(int i =0 ;i< itemLength;i++){
                            JSONObject itemJson = configItems.getJSONObject(i);
                            // Duplicate keys keep the last value; an item missing key or value
                            // stores an empty string in its place, as optString returns that.
                            updateConfigMap.put(itemJson.optString("key"), itemJson.optString("value"));
                        }
                    }
                    configMap = updateConfigMap;
                }
            }catch(Exception e){
                EtaoLog.e("abtest config updateconfig error", e.toString());
            }
        }
    }

    public String getString(String key){
        return configMap.get(key);
    }

    public int getInt(String key){
        return getInt(key,0);
    }

    public int getInt(String key,int defalut){
        String value = configMap.get(key);
        if(value != null){
            // Conversion is left to NumberUtil, which is handed the default as well.
            return NumberUtil.toInt(value,defalut);
        }
        return defalut;
    }

    public long getLong(String key){
        return getLong(key,0L);
    }

    public long getLong(String key,long defalut){
        String value = configMap.get(key);
        if(value != null){
            return NumberUtil.toLong(value, defalut);
        }
        return defalut;
    }

    public boolean getBoolean(String key){
        return getBoolean(key,false);
    }

    public boolean getBoolean(String key,boolean defalut){
        String value = configMap.get(key);
        if(value != null){
            // Any present value other than false in any letter case, or 0, is true: FALSE and 0
            // give false, while yes, 1 and even an empty string give true.
            return !"false".equals(value.toLowerCase()) && ! "0".equals(value);
        }
        return defalut;
    }

    public double getDouble(String key){
        return getDouble(key,0.0d);
    }

    public double getDouble(String key,double defalut){
        String value = configMap.get(key);
        if(value != null){
            return NumberUtil.toDouble(value, defalut);
        }
        return defalut;
    }

    public float getFloat(String key){
        return getFloat(key,0.0f);
    }

    public float getFloat(String key,float defalut){
        String value = configMap.get(key);
        if(value != null){
            return NumberUtil.toFloat(value, defalut);
        }
        return defalut;
    }

    @Override
    public void configChange(ConfigDO config) {
        //重新 解析 并更新配置
        updateConfig(config.getContent());

    }
}
