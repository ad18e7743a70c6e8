/*
 * Plain data holder for one video message's display content: the clip and preview locations
 * (network URL or local path), pixel size, duration in seconds, file size, a goods-info flag and
 * upload or download state.
 */
package com.taobao.message.chat.message.video;

public class Video {

    public String videoUrl;
    public String previewUrl;
    public int width;
    public int height;
    public int duration;
    public long fileSize;
    public boolean hasGoodsInfo;

    public int uploadStatus;

    public int downloadStatus;
    public int downloadProgress;

    public Video(String videoUrl, String previewUrl, int width, int height) {
        this.videoUrl = videoUrl;
        this.previewUrl = previewUrl;
        this.width = width;
        this.height = height;
    }
}
