package com.taobao.message.chat.message.video.protocal;

/**
 * Gives the short-video scene of a conversation.
 */
public interface IVideoService {

    String getScene(String bizType, String conversationType);
}
