package com.alibaba.mobileim.kit.chat.replybar;

/**
 * What a plug-in item of the chat page's reply bar does when it is tapped.
 */
public interface YWReplyBarPluginItemHandler {

    void execute();
}
