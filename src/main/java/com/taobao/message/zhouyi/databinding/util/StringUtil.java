package com.taobao.message.zhouyi.databinding.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers of the binding parser.
 */
public class StringUtil {

    /**
     * Splits at any of the delimiter characters, leaving out empty parts: "a.b[0]" with ".[]"
     * gives a, b, 0.
     */
    public static String[] split(String text, String delimiters) {
        List<String> parts = new ArrayList<String>();
        StringTokenizer tokenizer = new StringTokenizer(text, delimiters);
        while (tokenizer.hasMoreTokens()) {
            parts.add(tokenizer.nextToken());
        }
        return parts.toArray(new String[0]);
    }

    /**
     * True when the URL contains one of the hosts.
     */
    public static boolean containHost(String url, String[] hosts) {
        if (url == null || hosts == null) {
            return false;
        }
        for (String host : hosts) {
            if (host != null && url.contains(host)) {
                return true;
            }
        }
        return false;
    }
}
