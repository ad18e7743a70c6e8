/*
 * Holds the chat background render data: input-box and window images, background colour, and chat
 * dimensions.
 */
package com.taobao.message.uibiz.chat.chatbg;

import com.taobao.message.container.common.mvp.BaseState;

public class MPChatBackgroundState extends BaseState {
    //聊天输入框背景
    public String foreImageUrl;
    //聊天窗口背景
    public String backImageUrl;
    //聊天窗口背景色
    public int backgroundColor;

    public int chatWidth;

    public int chatHeight;

}
