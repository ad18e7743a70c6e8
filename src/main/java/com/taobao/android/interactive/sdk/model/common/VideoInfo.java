package com.taobao.android.interactive.sdk.model.common;

/**
 * A live feed's details as the engine keeps them. status 0 and 3 set up the room info.
 */
public class VideoInfo {

    public String liveId;

    public String topic;

    public String channel;

    public int status;

    public String title;

    public String coverImg;

    public String liveUrl;

    public String replayUrl;
}
