package com.taobao.taolive.sdk.utils;

/**
 * What the room's player shows: the live stream, or an earlier point of it (time shift).
 */
public enum VideoStatus {
    VIDEO_NORMAL_STATUS,
    VIDEO_TIMESHIFT_STATUS
}
