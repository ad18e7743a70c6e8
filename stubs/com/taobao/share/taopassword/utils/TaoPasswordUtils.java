/* Stand-in for the share kit's password helpers (outside SDK): whether a text is the password the app copied itself
 * (kept by TBShareUtils), and regex matching of clipboard texts. */
package com.taobao.share.taopassword.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TaoPasswordUtils {
    private static final String KEY = "tb_taopassword_key";

    /** True when text is (or holds) the password the app copied last: the app's own, not one to recognise. */
    public static boolean isValidCache(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return false;
        }
        String own = com.taobao.taopassword.utils.TBShareUtils.get(context, KEY);
        return !TextUtils.isEmpty(own) && (text.equals(own) || text.contains(own));
    }

    /** True when regex finds a match in content; false for an invalid regex. */
    public static boolean regexFind(String regex, String content) {
        if (TextUtils.isEmpty(regex) || content == null) {
            return false;
        }
        try {
            return Pattern.compile(regex).matcher(content).find();
        } catch (PatternSyntaxException e) {
            return false;
        }
    }
}
