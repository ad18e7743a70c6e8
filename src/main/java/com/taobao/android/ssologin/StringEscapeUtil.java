/*
 * Turns HTML entities back into characters, one pass left to right. Named and numeric entities are
 * decoded; anything not recognised, or any '&' without a fitting ';', is copied unchanged.
 */
package com.taobao.android.ssologin;

/**
 * HTML 实体还原, 如服务端转义过的昵称.
 */
public class StringEscapeUtil {

    /**
     * 还原 &amp;amp; &amp;lt; &amp;gt; &amp;quot; &amp;apos; &amp;nbsp; 与数字实体 (&amp;#NNN; &amp;#xHH;); 认不出的原样保留.
     */
    public static String unescapeHtml(String text) {
        // Null, or text with no '&', is returned as the same object.
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            int end = c == '&' ? text.indexOf(';', i) : -1;
            // An entity needs at least one character between '&' and ';' and at most nine, so "&;"
            // and overlong runs are copied as plain text. Example: "a&lt;b" becomes "a<b".
            if (end > i + 1 && end - i <= 10) {
                String entity = text.substring(i + 1, end);
                String value = decode(entity);
                if (value != null) {
                    out.append(value);
                    i = end + 1;
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    private static String decode(String entity) {
        switch (entity) {
            case "amp":
                return "&";
            case "lt":
                return "<";
            case "gt":
                return ">";
            case "quot":
                return "\"";
            case "apos":
                return "'";
            case "nbsp":
                return "\u00a0";
            default:
                break;
        }
        if (entity.startsWith("#")) {
            try {
                // "&#x41;" and "&#65;" both give "A". A bad number or code point throws
                // NumberFormatException or IllegalArgumentException, both caught, so the entity is
                // kept as text.
                int code = entity.length() > 1 && (entity.charAt(1) == 'x' || entity.charAt(1) == 'X')
                        ? Integer.parseInt(entity.substring(2), 16)
                        : Integer.parseInt(entity.substring(1));
                return new String(Character.toChars(code));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }
}
