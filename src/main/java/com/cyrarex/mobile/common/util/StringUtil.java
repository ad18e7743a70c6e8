/*
 * Small stateless helpers for joining a map, splitting on a literal separator, stripping HTML,
 * comparing with empty equal to null, and taking the text after a separator; each guards null
 * input itself.
 */
package com.cyrarex.mobile.common.util;

import android.text.Html;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtil {

    /** 把 map 拼成 key{kvSep}value{entrySep}... */
    public static String join(Map<String, String> map, String kvSep, String entrySep) {
        // A null map yields an empty string; entries follow the map's own iteration order, e.g.
        // {a=1, b=2} with "=" and "&" gives "a=1&b=2".
        if (map == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            sb.append(entry.getKey()).append(kvSep).append(entry.getValue());
            if (it.hasNext()) {
                sb.append(entrySep);
            }
        }
        return sb.toString();
    }

    /** 按分隔串切分（不按正则），null 返回空数组 */
    public static String[] split(String str, String separator) {
        if (str == null) {
            return new String[0];
        }
        List<String> list = new ArrayList<String>();
        int start = 0;
        int index;
        // Scanning resumes just past each match, so empty pieces are kept: "a,,b" on "," gives
        // ["a", "", "b"], and "a," gives ["a", ""].
        while ((index = str.indexOf(separator, start)) >= 0) {
            list.add(str.substring(start, index));
            start = index + separator.length();
        }
        list.add(str.substring(start));
        return list.toArray(new String[list.size()]);
    }

    public static String unescapeHtml(String html) {
        // Null and empty strings come back unchanged; anything else goes through Html.fromHtml,
        // which drops tags and decodes entities.
        if (TextUtils.isEmpty(html)) {
            return html;
        }
        return Html.fromHtml(html).toString();
    }

    /** 两个串不同（两个都为空算相同） */
    public static boolean isNotSame(String a, String b) {
        // Null and "" count as the same, so isNotSame(null, "") is false.
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return false;
        }
        // A null a with non-empty b is different; a non-null a is compared with equals, so ("x",
        // null) is true.
        return a == null || !a.equals(b);
    }

    public static String substringAfter(String str, String separator) {
        if (str == null || separator == null) {
            return str;
        }
        int index = str.indexOf(separator);
        // Only the first match counts: "k=v=w" with "=" gives "v=w"; with no match the result is
        // "".
        if (index < 0) {
            return "";
        }
        return str.substring(index + separator.length());
    }

    public static String trim(String str) {
        return str == null ? null : str.trim();
    }
}
