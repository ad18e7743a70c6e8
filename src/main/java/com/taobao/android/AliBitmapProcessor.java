package com.taobao.android;

import android.graphics.Bitmap;

/**
 * 图片解码后的处理 (圆角, 模糊...); id 区分缓存中处理过的图.
 */
public interface AliBitmapProcessor {
    String getId();

    Bitmap process(String url, BitmapSupplierAdapter supplier, Bitmap in);
}
