package com.taobao.message.groupchat;

/**
 * Entry of the group chat module. The app carries none of the module's pages or services, so
 * there is nothing to register or preload.
 */
public class GroupChatModule {

    public static void injectDependencies() {
    }

    public static void initPreLoadProcessor() {
    }
}
