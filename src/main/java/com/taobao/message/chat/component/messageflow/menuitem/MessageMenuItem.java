package com.taobao.message.chat.component.messageflow.menuitem;

/**
 * One entry of a message's long-press menu: the id its plugin handles clicks by, and the text shown.
 */
public class MessageMenuItem {
    public int itemId;
    public String itemName;
}
