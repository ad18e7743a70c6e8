package com.taobao.message.kit.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL helpers of the message kit.
 */
public class URLUtil {

    private static final Pattern PARAM_PATTERN = Pattern.compile("\\$\\{([^\\}]*)\\}");

    /**
     * Whether the path is an http or https address.
     */
    public static boolean isNetUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String lower = path.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static String getScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getScheme();
    }

    /**
     * The url before its query and fragment.
     */
    public static String getUrlWithoutParameters(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /**
     * Every web address found in the text, in order; an empty list when there is none.
     */
    public static List<String> getUrlsInTextContent(String content) {
        List<String> urls = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return urls;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(content);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }

    /**
     * Replaces each ${key} in the template with the bundle's value for key, URL-encoded as UTF-8.
     * A key the bundle lacks is replaced by "".
     */
    public static String bindParamWith$(String template, Bundle bundle) {
        Map<String, Object> params = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                params.put(key, bundle.get(key));
            }
        }
        return bindParamWith$(template, params, true);
    }

    /**
     * Replaces each ${key} in the template with the value for key in params, URL-encoded as UTF-8
     * when encode is set. A key params lacks is replaced by "".
     */
    public static String bindParamWith$(String template, Map<String, ?> params, boolean encode) {
        if (TextUtils.isEmpty(template)) {
            return template;
        }
        Matcher matcher = PARAM_PATTERN.matcher(template);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String key = matcher.group(1);
            Object value = params == null ? null : params.get(key);
            String replacement = "";
            if (value != null) {
                replacement = String.valueOf(value);
                if (encode) {
                    try {
                        replacement = URLEncoder.encode(replacement, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        replacement = String.valueOf(value);
                    }
                }
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
