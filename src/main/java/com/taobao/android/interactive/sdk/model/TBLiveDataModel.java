package com.taobao.android.interactive.sdk.model;

import com.taobao.android.interactive.sdk.model.common.ChatRoomInfo;
import com.taobao.android.interactive.sdk.model.common.VideoInfo;

/**
 * The data the video engine hands out: the feed's video info and its chat room.
 */
public class TBLiveDataModel {

    public VideoInfo mVideoInfo;

    public ChatRoomInfo mRoomInfo;
}
