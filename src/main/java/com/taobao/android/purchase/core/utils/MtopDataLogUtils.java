/*
 * Logs a response body as JSON on a background thread, with bulky or sensitive parts replaced.
 * logMtop returns at once. The AsyncTask parses the bytes, masks linkage.common, linkage.signature
 * and data.container, replaces data.data with its entry count, and logs the result at error level.
 * Any parse or lookup failure is caught and its stack trace printed, so nothing is logged and the
 * caller sees no exception.
 */
package com.taobao.android.purchase.core.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.utils.UnifyLog;

public class MtopDataLogUtils {
    public static transient volatile IpChange $ipChange;

    @SuppressLint({"StaticFieldLeak"})
    public static void logMtop(final byte[] bArr) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("logMtop.([B)V", new Object[]{bArr});
            return;
        }
        new AsyncTask() {
            public static transient volatile IpChange $ipChange;

            @Override
            public Object doInBackground(Object[] objArr) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                    try {
                        // Decodes the bytes with the platform default charset. The body must hold
                        // data.linkage and data.data as objects; a missing level throws a
                        // NullPointerException, which the catch below absorbs.
                        JSONObject parseObject = JSON.parseObject(new String(bArr));
                        JSONObject jSONObject = parseObject.getJSONObject("data");
                        JSONObject jSONObject2 = jSONObject.getJSONObject("linkage");
                        jSONObject2.put("common", "***");
                        jSONObject2.put("signature", "***");
                        // The count is read before put replaces the object; for example, a data
                        // object with 12 keys becomes "dataSize: 12".
                        jSONObject.put("data", "dataSize: " + jSONObject.getJSONObject("data").size());
                        jSONObject.put("container", "***");
                        UnifyLog.e("MtopDataLogUtils", "logMtop", "\n" + parseObject.toJSONString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                return ipChange2.ipc$dispatch("doInBackground.([Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, objArr});
            }
        }.execute();
    }
}
