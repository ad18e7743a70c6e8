/*
 * Collects every substring of a text that looks like a web address, in order of appearance,
 * returning an empty list for null input.
 */
package com.cyrarex.mobile.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从文字中找出网址
 */
public class SecureUrlUtil {

    private static final Pattern URL_PATTERN = Pattern.compile("(https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+",
            Pattern.CASE_INSENSITIVE);

    public static List<String> findUrlsfromString(String content) {
        List<String> urls = new ArrayList<String>();
        if (content == null) {
            return urls;
        }
        Matcher m = URL_PATTERN.matcher(content);
        while (m.find()) {
            urls.add(m.group());
        }
        return urls;
    }
}
