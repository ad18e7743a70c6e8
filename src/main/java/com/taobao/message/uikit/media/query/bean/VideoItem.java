package com.taobao.message.uikit.media.query.bean;

/**
 * A video of the gallery or of a chat: the image fields hold its cover picture, with the video's
 * own path, duration and size besides.
 */
public class VideoItem extends ImageItem {

    private static final long serialVersionUID = 1L;

    private String videoPath;
    private int duration;

    public VideoItem() {
        type = TYPE_VIDEO;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
