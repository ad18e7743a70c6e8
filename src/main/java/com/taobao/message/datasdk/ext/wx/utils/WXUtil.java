package com.taobao.message.datasdk.ext.wx.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Helpers of the wx channel: message ids, md5 digests and the query of file urls.
 */
public class WXUtil {

    /** A new message id: positive and unique in practice. */
    public static long getUUID() {
        return UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
    }

    /** The md5 of the text as 32 lower-case hex digits, or null for null text. */
    public static String getMD5Value(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /** The md5 of the file's bytes as 32 lower-case hex digits, or null when it cannot be read. */
    public static String getFileMd5Hash(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /** The url with the parameter text appended after "?" or "&". */
    public static String appendParam(String url, String param) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
            return url;
        }
        if (url.indexOf('?') < 0) {
            return url + "?" + param;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + param;
        }
        return url + "&" + param;
    }

    /** The url trimmed, with doubled "&" collapsed and a "&" right after "?" removed. */
    public static String clearUrl(String url) {
        if (url == null) {
            return null;
        }
        String result = url.trim();
        while (result.contains("&&")) {
            result = result.replace("&&", "&");
        }
        return result.replace("?&", "?");
    }

    /** The url without a trailing "?" or "&". */
    public static String removeLastQuestionMark(String url) {
        if (url == null) {
            return null;
        }
        String result = url;
        while (result.endsWith("?") || result.endsWith("&")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }
}
