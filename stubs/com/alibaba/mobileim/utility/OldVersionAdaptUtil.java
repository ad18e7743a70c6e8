/* Stand-in for the older IM kit's old-version helper (outside SDK): expression URLs of older clients are plain http,
 * so an https URL is written as http (others are left as they are). */
package com.alibaba.mobileim.utility;

public class OldVersionAdaptUtil {

    private static final String HTTPS = "https://";

    public static String httpsUrltoHttpUrl(String url) {
        if (url != null && url.startsWith(HTTPS)) {
            return "http://" + url.substring(HTTPS.length());
        }
        return url;
    }
}
