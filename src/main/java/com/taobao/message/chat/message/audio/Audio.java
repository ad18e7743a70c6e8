package com.taobao.message.chat.message.audio;

/**
 * Content of an audio message in the flow: remote url, seconds, the local file once downloaded,
 * the recognised text and whether it is shown, and whether it is playing now.
 */
public class Audio {

    public String url;
    public int duration;
    public String localPath;
    public String audioText;
    public boolean showText;
    public boolean isPlaying;

    public Audio(String url, int duration) {
        this.url = url;
        this.duration = duration;
    }
}
