/* Stand-in for the network library's string helpers (outside SDK): blank checks. */
package anet.channel.util;

public class StringUtils {

    /**
     * True for null, the empty string and strings of only whitespace.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
