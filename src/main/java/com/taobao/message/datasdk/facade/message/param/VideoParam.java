package com.taobao.message.datasdk.facade.message.param;

/**
 * What a video message is sent from: the local video file, its length and its type.
 */
public class VideoParam {

    private String path;
    private int duration;
    private String mimeType;

    public VideoParam(String path, int duration, String mimeType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public String getMimeType() {
        return mimeType;
    }
}
