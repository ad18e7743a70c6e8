/*
 * Keeps one process-wide running total of downloaded image bytes and download time, with every
 * method synchronized on the single shared instance.
 */
package com.cyrarex.mobile.util;

/**
 * 记录图片下载速度，供选择图片质量参考
 */
public class ImageSwitchUtil {

    private static ImageSwitchUtil instance;

    private long totalBytes = 0;
    private long totalTime = 0;

    public static synchronized ImageSwitchUtil getInstance() {
        if (instance == null) {
            instance = new ImageSwitchUtil();
        }
        return instance;
    }

    public synchronized void completeImage(int bytes, long timeUsed) {
        totalBytes += bytes;
        totalTime += timeUsed;
    }

    /** 平均下载速度，字节每秒；还没有记录时为 -1 */
    public synchronized long getAverageSpeed() {
        if (totalTime <= 0) {
            return -1;
        }
        // timeUsed is taken as milliseconds: 50000 bytes over 250 ms gives 50000*1000/250 = 200000
        // bytes per second.
        return totalBytes * 1000 / totalTime;
    }
}
