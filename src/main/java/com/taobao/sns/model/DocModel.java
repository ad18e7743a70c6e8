/*
 * Caches key/value text entries parsed from the JSON config named etao_tips and serves them,
 * optionally formatted. Each getString asks the config center for the current string and reparses
 * it when it differs from the last one parsed; init can seed the cache directly.
 */
package com.taobao.sns.model;

import android.text.TextUtils;

import com.ixvanor.base.configcenter.EtaoConfigCenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 缓存服务端配置信息
 * 
 */
public class DocModel {
    // 单例
    private static DocModel sInstance = null;

    private DocModel() {
        mMap = new HashMap<String, String>();
    }

    public static DocModel getInstance() {
        if (sInstance == null) {
            sInstance = new DocModel();
        }
        return sInstance;
    }

    /** 缓存容器 */
    private Map<String, String> mMap;
    /** 服务端返回信息 */
    private String              mConfigStr;
    private String              mLastConfigStr;

    private String getConfigStr() {
        mConfigStr = EtaoConfigCenter.getInstance().getConfigResult("etao_tips");
        return mConfigStr;
    }

    /**
     * 获取字段内容
     */
    public String getString(String key, Object... args) {
        // Reparsing merges new keys into the map without clearing it, so keys dropped from the
        // config keep their old values.
        if (isChange(getConfigStr())) {
            refreshDataModel();
        }

        if (!mMap.containsKey(key)) {
            return "";
        }
        if (args.length > 0) {
            // The value is a format pattern: "%s items" with argument 3 gives "3 items".
            return String.format(mMap.get(key), args);
        }
        return mMap.get(key);
    }

    public void init(String doc) {
        mConfigStr = doc;
        refreshDataModel();
    }

    private void refreshDataModel() {
        if (!TextUtils.isEmpty(mConfigStr)) {
            try {
                // 解析json文件，将内容放入缓存容器
                JSONObject json = new JSONObject(mConfigStr);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = json.optString(key);
                    mMap.put(key, value);
                }
            } catch (Exception e) {
            }
            // Recorded even when parsing fails, so the same text is not reparsed on every call; an
            // empty config leaves it untouched.
            mLastConfigStr = mConfigStr;
        }
    }

    private boolean isChange(String configStr) {
        return !TextUtils.equals(configStr, mLastConfigStr);
    }
}
