package com.taobao.message.chat.message.text.spanclick;

import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;

import java.util.List;

/**
 * Menu shown on a click of a recognized span (phone number, url, email) in a text message.
 */
public interface IMessageSpanClickService {

    List<MessageMenuItem> getSpanMenuList(String clickContent, int type);

    void onMenuItemSpanClick(MessageMenuItem menuItem, String clickContent);
}
