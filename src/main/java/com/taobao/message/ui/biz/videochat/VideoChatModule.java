package com.taobao.message.ui.biz.videochat;

/**
 * Entry of the video chat module. The app carries none of the module's pages or services, so
 * there is nothing to set up.
 */
public class VideoChatModule {

    public static void initVideoChat(String identifier) {
    }

    public static void initVideoChatDetail() {
    }
}
