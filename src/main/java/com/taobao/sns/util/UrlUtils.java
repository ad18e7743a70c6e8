/*
 * String helpers for URLs. They make protocol-relative image URLs absolute, with a fixed fallback
 * for empty input. They sort the screen's reduced aspect ratio into one of three indexes. They
 * URL-encode or URL-decode in UTF-8, returning a caller-given default on empty input or failure.
 */
package com.taobao.sns.util;

import android.text.TextUtils;

import in.srain.cube.util.LocalDisplay;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlUtils {
    public static final String HTTP_PRE = "http:";
    public static final String DOUBLE_SLASH = "//";
    public static final int RATIO_2_3 = 0;  //宽2高3
    public static final int RATIO_3_5 = 1;
    public static final int RATIO_9_16 = 2;

    public static String imageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith(DOUBLE_SLASH)) {
                url = HTTP_PRE + url;
            }
        } else {
            url = "http://img5.duitang.com/uploads/item/201406/08/20140608091030_TJ3Cc.thumb.jpeg";
        }
        return url;
    }

    // 获取设备的 比例，
    public static int getImageRatioIndex() {
        // 获取设备的分辨率
        int w = LocalDisplay.SCREEN_HEIGHT_PIXELS;
        // h takes the width while w above took the height. A portrait 1080x1920 screen therefore
        // gives w=1920 and h=1080, which reduce to 16 and 9.
        int h = LocalDisplay.SCREEN_WIDTH_PIXELS;

        int tmpW = Math.abs(w);
        int tmpH = Math.abs(h);

        // Counts down from the smaller side and stops at the first common divisor, which is the
        // greatest one. If either side is 0 the loop never runs, and the unreduced values fall to
        // the default below.
        int gcd = Math.min(tmpW, tmpH);
        for (; gcd >= 1; gcd--) {
            if (tmpW % gcd == 0 && tmpH % gcd == 0) {
                w /= gcd;
                h /= gcd;
                break;
            }
        }

        // Any other reduced ratio, such as 2160x1080 reducing to 2:1, also returns RATIO_9_16.
        if (w == 16 && h == 9) {
            return RATIO_9_16;
        } else if (w == 5 && h == 3) {
            return RATIO_3_5;
        } else if (w == 3 && h == 2) {
            return RATIO_2_3;
        } else {
            return RATIO_9_16;
        }
    }

    /**
     * Null or empty input skips encoding and returns defaultValue. URLEncoder turns spaces into +.
     */
    public static String safeEncode(String value, String defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return defaultValue;
    }

    /**
     * A malformed % sequence makes URLDecoder throw IllegalArgumentException. It is caught here,
     * so defaultValue comes back instead.
     */
    public static String safeDecode(String value, String defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            } catch (IllegalArgumentException e) {
            }
        }
        return defaultValue;
    }
}
