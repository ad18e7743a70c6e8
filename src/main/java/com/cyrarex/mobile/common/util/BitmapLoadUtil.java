/*
 * 按给定的缩小倍数解码资源图片，内存不足时返回 null，调用方必须处理 null。
 */
package com.cyrarex.mobile.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taobao.tao.TaoApplication;

/**
 * 按缩小倍数解码资源图片，省内存
 */
public class BitmapLoadUtil {

    public static Bitmap decodeResource(int resId, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a reduced size: 2 halves width and height, so a quarter of the pixels.
        options.inSampleSize = inSampleSize;
        try {
            return BitmapFactory.decodeResource(TaoApplication.context.getResources(), resId, options);
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError becomes null instead of propagating.
            return null;
        }
    }
}
