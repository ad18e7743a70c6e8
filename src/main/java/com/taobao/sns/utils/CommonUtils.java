package com.taobao.sns.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Small helpers for parsing numbers from server text, urls and assets. None of them throws: a bad
 * input gives the default.
 */
public class CommonUtils {
    private static final String HTTP_PRE = "http:";
    private static final String DOUBLE_SLASH = "//";

    public static int getSafeIntValue(String value) {
        return getSafeIntValue(value, 0);
    }

    public static int getSafeIntValue(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getSafeLongValue(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static Double getSafeDoubleValue(String value) {
        try {
            return Double.valueOf(value.trim());
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Drops the zeros after the point: "12.50" gives "12.5" and "3.00" gives "3". Text that is no
     * number comes back as it is.
     */
    public static String getSimpleDoubleStr(String value) {
        try {
            String plain = new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
            return plain;
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * A price in yuan as text to fen: "12.50" gives 1250. Text that is no number gives -1.
     */
    public static long yuanText2fen(String yuanText) {
        try {
            return new BigDecimal(yuanText.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
        } catch (Exception e) {
            return -1L;
        }
    }

    /**
     * Protocol-relative image urls ("//host/path") get "http:" in front; others are kept.
     */
    public static String imageUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith(DOUBLE_SLASH)) {
            return HTTP_PRE + url;
        }
        return url;
    }

    /**
     * Adds spm as a query parameter, before any "#fragment". An empty url or spm gives the url as
     * it is.
     */
    public static String addSpm(String url, String spm) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(spm)) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String separator = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + separator + "spm=" + spm + fragment;
    }

    /**
     * Null or empty input, or an encoding failure, returns defaultValue.
     */
    public static String safeEncode(String value, String defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return defaultValue;
    }

    public static String safeDecode(String value, String defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * join({a=1, b=2}, "=", "&") gives "a=1&b=2", in the map's order.
     */
    public static String join(Map<String, String> map, String keyValueSeparator, String entrySeparator) {
        StringBuilder builder = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (builder.length() > 0) {
                    builder.append(entrySeparator);
                }
                builder.append(entry.getKey()).append(keyValueSeparator).append(entry.getValue());
            }
        }
        return builder.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The asset's bytes, or null when it cannot be read.
     */
    public static ByteArrayOutputStream readAssertByte(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The asset as UTF-8 text, or null when it cannot be read.
     */
    public static String readAssertStr(Context context, String path) {
        ByteArrayOutputStream out = readAssertByte(context, path);
        if (out == null) {
            return null;
        }
        try {
            return out.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
