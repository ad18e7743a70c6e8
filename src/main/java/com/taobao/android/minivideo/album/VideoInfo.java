/*
 * Holds one listed video's file path, its duration as the retriever's raw millisecond string, and
 * a first-frame Bitmap that the activity recycles on destroy.
 */
package com.taobao.android.minivideo.album;

import android.graphics.Bitmap;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    private static final long serialVersionUID = 12345;

    public String path;
    public String duration;
    public Bitmap frame;

    public VideoInfo(){}

    public VideoInfo(String path, String duration, Bitmap frame){
        this.path = path;
        this.duration = duration;
        this.frame = frame;
    }
}
