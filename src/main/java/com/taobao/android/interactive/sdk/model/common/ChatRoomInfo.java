package com.taobao.android.interactive.sdk.model.common;

/**
 * A room's chat counters; the room id is the video's topic.
 */
public class ChatRoomInfo {

    public String roomId;

    public long favorNum;

    public long onlineCount;

    public long totalCount;
}
