package com.taobao.message.uibiz.chat.chatbg;

import com.taobao.message.uibiz.chat.chatbg.model.MPChatBackground;
import com.taobao.message.uikit.callback.DataCallback;

import java.util.Map;

/**
 * Fetches the custom chat background of a target.
 */
public interface MPChatBackgroundService {
    void requestChatBackground(String targetId, Map<String, Object> params, DataCallback<MPChatBackground> callback);
}
