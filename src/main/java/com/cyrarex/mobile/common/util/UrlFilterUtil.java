/*
 * Decides whether a URL's host is one of a fixed set of domains or a subdomain of one of them.
 */
package com.cyrarex.mobile.common.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 只有自家与淘宝系域名的网页可以调用 JsBridge
 */
public class UrlFilterUtil {

    private static final String[] LEGAL_DOMAINS = { "cyrarex.com", "taobao.com", "tmall.com" };

    public static boolean isLegalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Parsing gives no host for relative or malformed URLs, and those are rejected below.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        for (String domain : LEGAL_DOMAINS) {
            // The leading dot makes "m.example.com" match "example.com" while "myexample.com" does
            // not; hosts are lower-cased first, so letter case does not matter.
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }
}
