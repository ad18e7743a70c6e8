/* Stand-in for the mini-app kit's file helpers (outside SDK): maps local files to the virtual
 * https://resource/ urls a mini app sees and back. */
package com.alibaba.triver.kit.api.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class FileUtils {
    private static final String AP_URL_PREFIX = "https://resource/";
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    /** https://resource/&lt;encoded path&gt;.&lt;type&gt; for a local file path. */
    public static String filePathToApUrl(String filePath, String type) {
        if (TextUtils.isEmpty(filePath)) {
            return filePath;
        }
        String encoded = Base64.encodeToString(filePath.getBytes(StandardCharsets.UTF_8), FLAGS);
        return AP_URL_PREFIX + encoded + (TextUtils.isEmpty(type) ? "" : "." + type);
    }

    /** The local path of a https://resource/ url; any other string comes back unchanged. */
    public static String apUrlToFilePath(String apUrl) {
        if (TextUtils.isEmpty(apUrl) || !apUrl.startsWith(AP_URL_PREFIX)) {
            return apUrl;
        }
        String encoded = apUrl.substring(AP_URL_PREFIX.length());
        int query = encoded.indexOf('?');
        if (query >= 0) {
            encoded = encoded.substring(0, query);
        }
        int dot = encoded.indexOf('.');
        if (dot >= 0) {
            encoded = encoded.substring(0, dot);
        }
        try {
            return new String(Base64.decode(encoded, FLAGS), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return apUrl;
        }
    }

    /** The client's extra JS config for the worker; none is set here. */
    public static String getClientExtendConfig() {
        return null;
    }
}
