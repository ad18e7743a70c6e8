/*
 * Holds one process-wide ChatInputProvider behind a singleton created by the holder class on first
 * use. Callers register a provider with the setter and later read it back through getInstance(),
 * getting null until one has been set.
 */
package com.taobao.message.chat.component.composeinput.config;

/**
 * 输入入口默认配置类
 *
 */
public class ChatInputConfigManager {

    private ChatInputProvider chatInputProvider;

    private ChatInputConfigManager() {
    }

    public static ChatInputConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    public ChatInputProvider getChatInputProvider() {
        return chatInputProvider;
    }

    public void setChatInputProvider(ChatInputProvider chatInputProvider) {
        this.chatInputProvider = chatInputProvider;
    }

    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first initialized, which is on the first getInstance()
         * call unless this public field is read directly.
         */
        public static ChatInputConfigManager instance = new ChatInputConfigManager();

        private SingletonHolder() {
        }
    }
}
