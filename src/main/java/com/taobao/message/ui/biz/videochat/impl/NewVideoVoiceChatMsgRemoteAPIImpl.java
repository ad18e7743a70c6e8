package com.taobao.message.ui.biz.videochat.impl;

import com.taobao.message.ui.biz.videochat.service.IVideoVoiceChatMsgRemoteAPI;

/**
 * The registered video and voice chat remote API.
 */
public class NewVideoVoiceChatMsgRemoteAPIImpl implements IVideoVoiceChatMsgRemoteAPI {
}
