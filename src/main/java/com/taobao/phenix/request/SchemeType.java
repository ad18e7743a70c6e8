/*
 * Classifies an image URI string into a type code for network, local file, asset or resource, and
 * tests those codes. parse derives the code from the string's prefix. isLocalUri and isNetworkUri
 * read the code back through a bit mask, so callers only need to pass parse's result along.
 */
package com.taobao.phenix.request;

import android.text.TextUtils;

/**
 * URI类型判断
 */
public class SchemeType {
    private static final String HTTPS_SCHEME = "https";
    private static final String HTTP_SCHEME = "http";

    private static final String LOCAL_FILE_SCHEME = "file";
    private static final String LOCAL_ASSET_SCHEME = "asset";
    private static final String LOCAL_RES_SCHEME = "res";

    public static final int NETWORK_URI = 1; // 0001
    /**
     * LOCAL_URI is 16 (bit 4) and NETWORK_URI is 1 (bit 0). isLocalUri tests bits 4 to 6.
     */
    public static final int LOCAL_URI   = NETWORK_URI << 4; // 0001 0000

    /**
     * 解析当前 uri 为网络类型或者其他类型
     * @return 如果是网络 Uri 则返回 1，如果是本地 Uri 则是其他，比如{@link #LOCAL_URI}
     */
    public static int parse(String uriString) {
        // Null or empty input skips every check and falls through to the network default.
        if (!TextUtils.isEmpty(uriString)) {
            // Lowercased so that prefixes such as "HTTP" or "File" also match.
            uriString = uriString.toLowerCase();
            if (uriString.startsWith("//") || uriString.startsWith(HTTP_SCHEME) || uriString.startsWith(HTTPS_SCHEME)) { // 以"//"开头的认为是网络路径, 以http或https开头也认为是网络路径
                return NETWORK_URI;
            } else if (uriString.startsWith(LOCAL_FILE_SCHEME) || uriString.length() > 1 && uriString.charAt(0) == '/' && uriString.charAt(1) != '/') { // 以file开头,或者以一个/开头(但不是//)的认为是本地文件
                // Returns 17, which also has bit 0 set, so a local code still contains NETWORK_URI
                // and callers must use isLocalUri rather than test bit 0. Example: "/sdcard/a.jpg"
                // has '/' then 's', so it gives 17; "/" alone fails the length check and falls
                // through.
                return LOCAL_URI | NETWORK_URI;
            } else if (uriString.startsWith(LOCAL_ASSET_SCHEME)) { // 以asset开头认为是assets文件
                // Returns 34, which sets bits 1 and 5.
                return (LOCAL_URI | NETWORK_URI) << 1;
            } else if (uriString.startsWith(LOCAL_RES_SCHEME)) { // 以res开头的认为是资源文件
                // Returns 68, which sets bits 2 and 6.
                return (LOCAL_URI | NETWORK_URI) << 2;
            }
        }

        // Unrecognised prefixes such as "content:" also count as network.
        return NETWORK_URI;
    }

    /**
     * 是否是网络 Uri
     */
    public static boolean isNetworkUri(int type) {
        return !isLocalUri(type);
    }

    /**
     * 是否是本地 Uri
     */
    public static boolean isLocalUri(int type) {
        // The mask is 112 (16|32|64). Each of 17, 34 and 68 hits one bit of it, while 1 gives 0.
        return (type & (LOCAL_URI | LOCAL_URI << 1 | LOCAL_URI << 2)) > 0;
    }
}
