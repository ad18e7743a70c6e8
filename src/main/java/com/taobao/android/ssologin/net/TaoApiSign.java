package com.taobao.android.ssologin.net;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the query of an api request: MD5 (upper-case hex) over the entries sorted by key, each written as
 * key followed by value, with the app secret before and after. Entries with an empty value are left out.
 */
public class TaoApiSign {

    public static String getSign(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        String secret = params.get("appSecret");
        StringBuilder sb = new StringBuilder();
        if (secret != null) {
            sb.append(secret);
        }
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if ("appSecret".equals(entry.getKey()) || entry.getValue() == null || entry.getValue().length() == 0) {
                continue;
            }
            sb.append(entry.getKey()).append(entry.getValue());
        }
        if (secret != null) {
            sb.append(secret);
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
