/*
 * 图片工具：把位图裁成圆角或圆形、按网络决定图片质量，并为 CDN 图片地址选一个不大于目标的标准尺寸加上后缀。bestSize 是长图尺寸和改写地址共用的选尺寸逻辑。
 */
package com.cyrarex.mobile.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cyrarex.util.NetWorkUtil;
import com.taobao.tao.TaoApplication;

/**
 * 图片工具：圆角、CDN 尺寸后缀、按网络选择图片质量
 */
public class ImageUtil {

    /** CDN 支持的正方形尺寸 */
    private static final int[] CDN_SIZES = { 60, 80, 120, 160, 200, 240, 310, 400, 460, 600, 790 };

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // A radius of half the shorter side turns a square into a circle and a rectangle into a
        // shape with fully rounded ends.
        float radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f;
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps the bitmap only where the rounded shape was drawn; the rest of the output
        // stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** 非 wifi 时加载低质量图片 */
    public static boolean shouldLoadLowImageQuality() {
        // True whenever NetWorkUtil.isWifi returns false.
        return !NetWorkUtil.isWifi();
    }

    /** 详情长图的宽度：不超过屏幕宽的 CDN 尺寸 */
    public static int getBestLongImageSize() {
        int width = TaoApplication.context.getResources().getDisplayMetrics().widthPixels;
        return bestSize(width);
    }

    /**
     * Picks the largest CDN size not above the target, relying on the table being ascending: 720
     * gives 600, 1080 gives 790, and anything under 60 still gives 60.
     */
    private static int bestSize(int size) {
        int best = CDN_SIZES[0];
        for (int s : CDN_SIZES) {
            if (s <= size) {
                best = s;
            }
        }
        return best;
    }

    /**
     * CDN 图片加上尺寸后缀 _{n}x{n}.jpg，要原图或非 CDN 地址时不改
     */
    public static String rewriteCDNUrl(String url, int width, int height, boolean originSize) {
        // A null URL, a request for the original size or a width of 0 or less returns the URL
        // unchanged.
        if (url == null || originSize || width <= 0) {
            return url;
        }
        // Only URLs on the two CDN hosts checked here are rewritten; any other URL is returned
        // unchanged.
        if (!(url.contains("alicdn.com") || url.contains("taobaocdn.com"))) {
            return url;
        }
        // The larger side decides the size: 300 by 200 gives 240, so the URL gains "_240x240.jpg".
        int size = bestSize(Math.max(width, height));
        return url + "_" + size + "x" + size + ".jpg";
    }
}
