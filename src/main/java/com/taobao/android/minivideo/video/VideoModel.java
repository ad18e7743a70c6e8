/*
 * Carries a cropped video's path, duration in seconds, size in kilobytes and pixel dimensions; it
 * is Serializable so it can travel as an Intent extra.
 */
package com.taobao.android.minivideo.video;

import java.io.Serializable;

public class VideoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String relativeFilePath;
    public String apFilePath;
    public long duration;
    public double size = 0;
    public long width;
    public long height;

    public VideoModel() {

    }

    @Override
    public String toString() {
        return "VideoModel{" + "apFilePath='" + apFilePath + '\'' + ", duration=" + duration + ", size=" + size
            + ", width=" + width + ", height=" + height + '}';
    }
}
