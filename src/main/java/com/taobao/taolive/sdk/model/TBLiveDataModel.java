package com.taobao.taolive.sdk.model;

import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;

/**
 * What the live engine knows of the current room: the video's details, the chat room it talks
 * through, and the details' JSON as it came from the server.
 */
public class TBLiveDataModel {
    public VideoInfo mVideoInfo;
    public ChatRoomInfo mRoomInfo;
    public String mRawData;
}
