/*
 * Turns a downloaded config JSON string into a one-element JSONArray for the parser, filling in
 * the download url, mmd5 and type "py". With a non-empty url, the url's directory becomes the
 * prefix for both the zip file and a resource file. Without one, the url comes from the "mix"
 * object's furl. Any parse or build error is logged and null is returned.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将下发的配置表转化成插件识别的配置
 */
public class JarvisConfigConvertUtil {

    public static transient volatile IpChange $ipChange;


    private static final String TAG = "JarvisConfigConvertUtil";

    /**
     * 将下发的配置转化成解析器能识别的配置
     */
    public static JSONArray convertConfig(String configStr, String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONArray) ipChange.ipc$dispatch("convertConfig.(Ljava/lang/String;Ljava/lang/String;)Lorg/json/JSONArray;", new Object[]{configStr, url});
        }

        if (TextUtils.isEmpty(configStr)) {
            Log.e(TAG, "configStr is empty!");
            return null;
        }

        JSONObject object = null;
        try {
            object = new JSONObject(configStr);
        } catch (JSONException e) {
            Log.e(TAG, "create config object error!");
            return null;
        }

        try {
            String prefixPath = null;
            if (!TextUtils.isEmpty(url)) {
                // 说明配置需要设置url,先拼装url
                prefixPath = url.substring(0, url.lastIndexOf("/"));

                if (object.has("mix")) {
                    JSONObject mix = object.optJSONObject("mix");
                    // The zipName from mix wins over the top-level one. If mix is not an object,
                    // optJSONObject returns null and the next call throws, which also ends in
                    // null.
                    object.put("zipName", mix.optString("zipName", object.optString("zipName")));
                    object.put("mmd5", mix.optString("mmd5"));
                }
                if (!TextUtils.isEmpty(prefixPath)) {
                    // getString throws when zipName is missing, so the whole conversion returns
                    // null.
                    object.put("url", prefixPath + File.separator + object.getString("zipName"));
                }
            } else {
                // 没有url时直接使用mix中的furl
                if (object.has("mix")) {
                    JSONObject mix = object.optJSONObject("mix");
                    object.put("url", mix.optString("furl"));
                    object.put("mmd5", mix.optString("mmd5"));
                }
            }
            object.put("type", "py");
            // 为resource拼装furl

            if (object.has("resource")) {
                JSONObject resource = object.optJSONObject("resource");
                if (resource != null && resource.has("name") && !resource.has("furl")) {
                    // Only the url branch sets prefixPath, so without a url the resource keeps its
                    // name and gets no furl.
                    if (!TextUtils.isEmpty(prefixPath)) {
                        resource.put("furl", prefixPath + File.separator + resource.getString("name"));
                        resource.remove("name");
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "generate url config error!");
            return null;
        }

        JSONArray array = new JSONArray();
        array.put(object);
        return array;
    }
}
