/*
 * Decides whether scanned text is a JSON object carrying a top-level "dynamicdeploy" key and, if
 * so, queues that entry's "url" with UpdateDataSource. checkInstantPatch uses isDynamicpRCode as a
 * gate, then parses the text a second time with fastjson to read the nested url. When $ipChange is
 * non-null, each method hands its signature string and arguments to ipc$dispatch and returns that
 * result instead of running its own body.
 */
package com.taobao.sns.app.scan;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.update.datasource.UpdateDataSource;

import org.json.JSONException;

public class InstantPatchScanUtil {

    public static transient volatile IpChange $ipChange;

    /**
     * Returns true for any text that has the key, even when no url is found or it is empty;
     * returns false for empty text, non-JSON text or text without the key.
     */
    public static boolean checkInstantPatch(String code) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (isDynamicpRCode(code)) {
                if (!TextUtils.isEmpty(code)) {
                    JSONObject json = JSON.parseObject(code);
                    if (json.containsKey("dynamicdeploy")) {
                        JSONObject deploy = null;
                        try {
                            deploy = json.getJSONObject("dynamicdeploy");
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        String url = deploy != null ? deploy.getString("url") : null;
                        if (!TextUtils.isEmpty(url)) {
                            Log.e("InstantPatcher", "iScanResultListener  url:  " + url);
                            UpdateDataSource.getInstance().addUpdateInfo(url);
                        }
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("checkInstantPatch.(Ljava/lang/String;)Z", new Object[]{code})).booleanValue();
    }

    /**
     * Checks only that the key is present at the top level; malformed JSON is printed and counts
     * as false.
     */
    private static boolean isDynamicpRCode(String code) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isDynamicpRCode.(Ljava/lang/String;)Z", new Object[]{code})).booleanValue();
        } else if (TextUtils.isEmpty(code)) {
            return false;
        } else {
            try {
                if (new org.json.JSONObject(code).has("dynamicdeploy")) {
                    return true;
                }
                return false;
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
