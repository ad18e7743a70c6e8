package android.taobao.windvane.config;

import android.text.TextUtils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Switches that the server's cache rule sets (CacheRule): whether the cache is on, whether errors are logged and
 * statistics sent, whether config comes from the CDN rather than mtop, and the pattern of trusted URLs.
 */
public class WVServerConfig {

    public static boolean CACHE = true;

    public static boolean LOG = false;

    public static boolean STATISTICS = false;

    public static boolean CDN = true;

    public static String DOMAIN_PATTERN = WVConstants.DEFAULT_DOMAIN_PATTERN;

    /**
     * DOMAIN_PATTERN compiled; set back to null whenever DOMAIN_PATTERN is replaced.
     */
    public static Pattern domainPat = null;

    /**
     * A URL is trusted when the whole URL matches DOMAIN_PATTERN (the default pattern when the server sent none).
     */
    public static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Pattern pattern = domainPat;
        if (pattern == null) {
            String regex = TextUtils.isEmpty(DOMAIN_PATTERN) ? WVConstants.DEFAULT_DOMAIN_PATTERN : DOMAIN_PATTERN;
            try {
                pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            } catch (PatternSyntaxException e) {
                pattern = Pattern.compile(WVConstants.DEFAULT_DOMAIN_PATTERN, Pattern.CASE_INSENSITIVE);
            }
            domainPat = pattern;
        }
        return pattern.matcher(url).matches();
    }
}
