/*
 * Decides whether a cart banner should be shown. Both a context and a banner are required. The
 * last close time, kept in preferences as a yyyy-MM-dd HH:mm:ss string, must be older than the
 * banner's quiet period. The banner must also have either a picture or text.
 */
package com.alibaba.android.cart.kit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.wireless.trade.mcart.sdk.co.biz.BannerComponent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BannerUtils {
    public static boolean shouldBannerShow(Context context, BannerComponent banner) {
        if (context == null || banner == null) {
            return false;
        }
        if (!checkBannerCloseDate(context, banner)) {
            return false;
        }
        return !(TextUtils.isEmpty(banner.getPic()) && TextUtils.isEmpty(banner.getText()));
    }

    private static boolean checkBannerCloseDate(Context context, BannerComponent bannerComponent) {
        String closeDate = CartPreferences.getActivityTextCloseDate(context);
        // No stored close time means the banner was never closed, so the quiet period does not
        // apply.
        if (TextUtils.isEmpty(closeDate)) {
            return true;
        }

        try {
            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault());
            Date lastDate = sdf.parse(closeDate);
            // The 1000L keeps the product in long arithmetic. For example, a quiet period of 3600
            // seconds gives 3600000 ms: a banner closed 30 minutes ago stays hidden, and one
            // closed two hours ago passes this check.
            long diffTime = bannerComponent.getTextDisturbCloseSeconds() * 1000L;
            if (now.getTime() - lastDate.getTime() > diffTime) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            // A stored close time that cannot be parsed does not block the banner.
            return true;
        }
    }
}
