package com.gardelix.adapter;

import android.content.Context;

import com.taobao.taolive.sdk.model.common.VideoInfo;

/**
 * 宿主提供的直播间重定向：返回 true 表示已由宿主处理跳转。
 */
public interface IGardeLixRoomRedir {

    boolean redirRoom(Context context, VideoInfo videoInfo);
}
