package com.taobao.android.ultron.datamodel.imp;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The ultron requests' switch for debug uploads: while a debug tool records a page's data
 * (uploadUltronData), each request's exParams carry "uploadUltronData" so that the server keeps
 * the data of that request for the tool.
 */
public class DMRequester {
    public static boolean uploadUltronData;

    /** Adds the upload mark to the params' exParams (a JSON object; unreadable text starts a new one). */
    public static void modifyExParams(@NonNull Map<String, String> params) {
        JSONObject exParams = null;
        String text = params.get("exParams");
        if (!TextUtils.isEmpty(text)) {
            try {
                exParams = JSON.parseObject(text);
            } catch (Exception ignored) {
            }
        }
        if (exParams == null) {
            exParams = new JSONObject();
        }
        exParams.put("uploadUltronData", "true");
        params.put("exParams", exParams.toJSONString());
    }
}
