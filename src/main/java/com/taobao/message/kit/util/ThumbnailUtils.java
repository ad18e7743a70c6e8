package com.taobao.message.kit.util;

/**
 * Sizes of image thumbnails.
 */
public class ThumbnailUtils {

    /** The longer side of a thumbnail, in px. */
    public static final int MAX_SIDE = 400;

    /**
     * The thumbnail size {width, height} of an image: the image's own size when it fits, else
     * scaled down so the longer side is MAX_SIDE, keeping the aspect ratio.
     */
    public static int[] calculateThumailSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return new int[]{MAX_SIDE, MAX_SIDE};
        }
        int longer = Math.max(width, height);
        if (longer <= MAX_SIDE) {
            return new int[]{width, height};
        }
        float scale = MAX_SIDE / (float) longer;
        return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }
}
