package mtopsdk.common.util;

/**
 * String helpers of the mtop layer.
 */
public class StringUtils {

    /**
     * True for null, "" and strings of whitespace only.
     */
    public static boolean isBlank(String str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Joins two non-blank strings with "$", e.g. ("INNER", "key") gives "INNER$key"; null when
     * either is blank.
     */
    public static String concatStr(String str1, String str2) {
        if (isBlank(str1) || isBlank(str2)) {
            return null;
        }
        return str1 + "$" + str2;
    }

    /**
     * As concatStr, in lower case, e.g. ("mtop.A", "1.0") gives "mtop.a$1.0".
     */
    public static String concatStr2LowerCase(String str1, String str2) {
        String joined = concatStr(str1, str2);
        return joined == null ? null : joined.toLowerCase();
    }
}
