/*
 * Turns an image URL into a sized variant by appending a square size suffix, picked from a fixed
 * table by index.
 */
package com.cyrarex.kakalib.util;

/**
 * 商品图 CDN 尺寸后缀
 */
public class TbCdn {

    /** 尺寸类型到边长 */
    private static final int[] SIZES = { 16, 20, 24, 30, 32, 36, 40, 48, 60, 64, 70, 80, 90, 100, 110, 120, 125,
            130, 145, 160, 170, 180, 190, 200, 210, 220, 230, 240, 250, 270, 290, 300, 310, 315, 320, 336, 360,
            400, 430, 460, 468, 490, 540, 560, 570, 580, 600, 640, 670 };

    public static String appendingCdnType(String url, int type) {
        // A null URL or an out-of-range index returns the URL unchanged. Type 0, for example,
        // appends "_16x16.jpg".
        if (url == null || type < 0 || type >= SIZES.length) {
            return url;
        }
        int size = SIZES[type];
        return url + "_" + size + "x" + size + ".jpg";
    }
}
