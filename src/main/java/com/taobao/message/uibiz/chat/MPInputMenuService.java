package com.taobao.message.uibiz.chat;

import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenu;
import com.taobao.message.uikit.callback.DataCallback;

import java.util.Map;

/**
 * Fetches the self-help menu of a chat target.
 */
public interface MPInputMenuService {
    void requestSelfHelpMenu(String targetId, Map<String, Object> extInfo, DataCallback<MPInputMenu> callback);
}
