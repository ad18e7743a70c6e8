package com.taobao.message.uikit.media.image;

/**
 * A picture's original path and size, with free extra data, as the image messages carry them.
 */
public class ImageInfo {
    public String type;
    public int origWidth;
    public int origHeight;
    public String origPath;
    public String other;

    /**
     * Copies path, size and other; type keeps its current value.
     */
    public void copy(ImageInfo info) {
        origPath = info.origPath;
        origWidth = info.origWidth;
        origHeight = info.origHeight;
        other = info.other;
    }
}
