/*
 * Holds the descriptive string fields of one audio item plus the recordPlayState flag, with no
 * logic of its own.
 */
package com.alibaba.triver.audio;

/**
 * 音频详情信息和播放器状态信息
 */
public class AudioDetail {

    private String appId;
    public String url;
    public String coverImage;
    public String epName;
    public String webUrl;
    public String author;
    public String name;
    /**
     * 描述额外的信息
     */
    public String extraDesc;
    public String extraInfo;
    public boolean recordPlayState;
}
