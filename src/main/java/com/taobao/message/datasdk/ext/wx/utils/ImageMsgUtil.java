package com.taobao.message.datasdk.ext.wx.utils;

import android.graphics.Rect;

/**
 * Sizes of image messages: the thumbnail the server makes and the preview it is asked for.
 */
public class ImageMsgUtil {

    /** Longest edge of a thumbnail, in px. */
    private static final int THUMBNAIL_MAX = 300;
    /** Shortest edge of a thumbnail, in px. */
    private static final int THUMBNAIL_MIN = 100;
    /** Longest edge of the preview the server gives, in px. */
    private static final int PREVIEW_MAX = 900;

    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 640;

    public static int getDefaultWidth() {
        return DEFAULT_WIDTH;
    }

    public static int getDefaultHeight() {
        return DEFAULT_HEIGHT;
    }

    /**
     * The original image's size, the defaults until the caller fills it in.
     */
    public static Rect getOriImageSize() {
        return new Rect(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    /**
     * Thumbnail size for an image of this size: the aspect ratio kept, the longest edge at most
     * 300 and the shortest at least 100 (so very long images are cropped by the server).
     */
    public static int[] calculateThumailSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            width = DEFAULT_WIDTH;
            height = DEFAULT_HEIGHT;
        }
        float scale = Math.min(1f, THUMBNAIL_MAX / (float) Math.max(width, height));
        int w = Math.round(width * scale);
        int h = Math.round(height * scale);
        w = Math.min(THUMBNAIL_MAX, Math.max(THUMBNAIL_MIN, w));
        h = Math.min(THUMBNAIL_MAX, Math.max(THUMBNAIL_MIN, h));
        return new int[]{w, h};
    }

    /**
     * The preview to ask the server for: the original size scaled down so its longest edge is at
     * most 900, aspect ratio kept.
     */
    public static Rect getNeedServerToGivePreImageSize(Rect oriSize) {
        int width = oriSize.width() > 0 ? oriSize.width() : DEFAULT_WIDTH;
        int height = oriSize.height() > 0 ? oriSize.height() : DEFAULT_HEIGHT;
        float scale = Math.min(1f, PREVIEW_MAX / (float) Math.max(width, height));
        return new Rect(0, 0, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)));
    }
}
