/* Stand-in for the security guard's request signing (outside SDK, native in the original): signs the request's
   upper-case fields (API, V, IMEI, IMSI, DATA, TIME, ECODE) together with the stored app key of the context's
   index, as an MD5 hex digest of the fields in key order joined with '&'. The servers this build talks to
   (the gateway stand-in's answer files) do not check it. */
package com.taobao.securityjni;

import android.content.Context;

import com.taobao.securityjni.tools.DataContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SecretUtil {

    private final Context mContext;

    public SecretUtil(Context context) {
        mContext = context;
    }

    public String getSign(HashMap<String, String> params, DataContext dataContext) {
        String appKey = new StaticDataStore(mContext).getAppKey(dataContext);
        StringBuilder text = new StringBuilder(appKey == null ? "" : appKey);
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            text.append('&').append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
