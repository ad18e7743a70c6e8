package com.alibaba.ariver.v8worker;

/**
 * String helpers of the V8 worker.
 */
public class V8Utils {
    public static boolean startsWithIgnoreCase(String text, String prefix) {
        return text != null && prefix != null && text.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
