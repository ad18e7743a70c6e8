/* Stand-in for the share-password SDK's helpers (outside SDK): whether a link is the one the app itself copied last
   (kept by TBShareUtils). */
package com.taobao.taopassword.utils;

import android.content.Context;
import android.text.TextUtils;

public class TaoPasswordUtils {
    private static final String KEY = "tb_taopassword_key";

    public static boolean isHistory(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String own = TBShareUtils.get(context, KEY);
        return !TextUtils.isEmpty(own) && own.contains(url);
    }
}
