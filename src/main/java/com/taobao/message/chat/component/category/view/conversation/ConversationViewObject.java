package com.taobao.message.chat.component.category.view.conversation;

import com.taobao.message.chat.component.category.view.ItemViewObject;

/**
 * A conversation row of the message-center list: its avatar, pin and unread state, and the
 * dialog flags saying which long-press actions it offers.
 */
public class ConversationViewObject extends ItemViewObject {
    public String headPic;
    public boolean isPinned;
    public int unReadNum;
    public int dialogFlags;
}
