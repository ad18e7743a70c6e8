/* Stand-in for the old request SDK's tool box (outside SDK): the md5 request sign of the open platform's
 * requests, secret + sorted key/value pairs + secret, as upper-case hex (java.security.MessageDigest). */
package android.taobao.common;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class TaoToolBox {

    public static String sign(Map<String, String> params, String secret) {
        StringBuilder text = new StringBuilder(secret == null ? "" : secret);
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            text.append(entry.getKey()).append(entry.getValue());
        }
        text.append(secret == null ? "" : secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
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
