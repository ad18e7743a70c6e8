package com.taobao.message.ui.biz.videochat.service;

/**
 * Remote calls of the video and voice chat messages. The app carries no video chat module, so
 * nothing asks it for more yet.
 */
public interface IVideoVoiceChatMsgRemoteAPI {
}
