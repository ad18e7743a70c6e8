package com.taobao.message.ui.biz.videochat.custom;

import com.taobao.message.ui.biz.videochat.IChatNotifyProvider;

/**
 * Holds what the host app customizes in video chat: the provider that shows its notifications.
 */
public class VideoChatCustomManager {

    private static final VideoChatCustomManager INSTANCE = new VideoChatCustomManager();

    private IChatNotifyProvider chatNotifyProvider;

    public static VideoChatCustomManager getInstance() {
        return INSTANCE;
    }

    public void setIChatNotifyProvider(IChatNotifyProvider provider) {
        this.chatNotifyProvider = provider;
    }

    public IChatNotifyProvider getIChatNotifyProvider() {
        return chatNotifyProvider;
    }
}
