package com.taobao.alimama.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Draws an ad's sign text onto its banner image; the drawing is that of the other ad version's
 * com.taobao.telnenor.utils.BannerImageAddSignHelper.
 */
public class BannerImageAddSignHelper {

    public static Bitmap mergeFloatView(Context context, Bitmap basicBitmap, String words) {
        return com.taobao.telnenor.utils.BannerImageAddSignHelper.mergeFloatView(context, basicBitmap, words);
    }
}
