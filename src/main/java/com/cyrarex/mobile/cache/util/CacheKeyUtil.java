/*
 * Turns an API name and its request parameters into a cache key string, and can later put a new
 * timestamp into the updateTime value of such a key. buildCacheKey writes the "name?k=v&k=v&" form
 * that rebuildKey splits again on "&" and "=", so both must keep the same separators.
 */
package com.cyrarex.mobile.cache.util;

import android.text.TextUtils;

import com.cyrarex.mobile.mtop.MtopApiInfo;

import java.util.Map;
import java.util.TreeMap;

public class CacheKeyUtil {

    public static String buildCacheKey(Map<String, String> paramMap, String[] excludeKeys, MtopApiInfo apiInfo){
        StringBuilder cacheKey = new StringBuilder();
        cacheKey.append(apiInfo.getApiName()).append("?");
        if(paramMap != null){
            // Copying into a TreeMap sorts the keys, so the same parameters in any order give one
            // key: apiName X with {b=2, a=1} gives "X?a=1&b=2&", and a null map gives just "X?".
            TreeMap<String, String> params= new TreeMap<String, String>();
            for(Map.Entry<String, String> entry : paramMap.entrySet()){
                params.put(entry.getKey(), entry.getValue());
            }
            //干掉所有需要的排除掉的key
            if(excludeKeys != null && excludeKeys.length > 0){
                for(String key : excludeKeys){
                    params.remove(key);
                }
            }
            for(Map.Entry<String, String> entry : params.entrySet()){
                cacheKey.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        return cacheKey.toString();
    }
    
    
    public static synchronized String rebuildKey(String timeStamp,String orignalKey){
        if(!TextUtils.isEmpty(timeStamp) && !TextUtils.isEmpty(orignalKey)){
            StringBuilder cacheKey = new StringBuilder();
            String[] keySet = orignalKey.split("&");
            for(String key : keySet){
                // The -1 limit keeps an empty value, so "a=" still has two parts; a segment with
                // no "=" makes the method return the key unchanged.
                String[] keyValue = key.split("=", -1);
                if(keyValue.length < 2){
                    return orignalKey;
                }
                // The first pair still carries the API name, as "X?updateTime=5" splits into
                // "X?updateTime" and "5", which is why the suffix test is needed besides the exact
                // match.
                if("updateTime".equals(keyValue[0]) || keyValue[0].endsWith("?updateTime")){
                    keyValue[1] = timeStamp;
                }
                cacheKey.append(keyValue[0]).append("=").append(keyValue[1]).append("&");
            }
            orignalKey = cacheKey.toString();
        }
        return orignalKey;
    }

}
