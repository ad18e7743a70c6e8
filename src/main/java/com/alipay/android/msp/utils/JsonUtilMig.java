/*
 * Converts an Android Bundle into a fastjson JSONObject by copying every key with its raw value,
 * as stored in the Bundle.
 */
package com.alipay.android.msp.utils;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-phonecashier")
public final class JsonUtilMig {


    /**
     * 将 Bundle 中的键值对转换为 JSONObject，bundle 为空时返回空对象
     */
    @NonNull
    public static JSONObject bundle2Json(@Nullable Bundle bundle){
        JSONObject result = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    // A put that throws is only logged, so one bad value drops its own key and the
                    // remaining keys still convert.
                    result.put(key, bundle.get(key));
                } catch (Exception e) {
                    LogUtil.printExceptionStackTrace(e);
                }
            }
        }
        return result;
    }
}
