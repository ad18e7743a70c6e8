/*
 * Tests whether a string starts with an http or https scheme, ignoring case. Null gives false.
 */
package mtopsdk.common.util;

/**
 * URL 相关的字符串判断
 */
public class StringUtil {

    /** 以 https:// 开头（不分大小写） */
    public static boolean isHttpsUrl(String url) {
        return url != null && url.regionMatches(true, 0, "https://", 0, 8);
    }

    public static boolean isHttpUrl(String url) {
        return url != null && url.regionMatches(true, 0, "http://", 0, 7);
    }
}
