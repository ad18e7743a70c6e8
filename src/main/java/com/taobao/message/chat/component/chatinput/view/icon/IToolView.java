package com.taobao.message.chat.component.chatinput.view.icon;

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;

/**
 * A tool item view of the input bar, bound to one ChatInputItemVO and selectable.
 */
public interface IToolView {

    void setChatInputItem(ChatInputItemVO chatInputItem);

    ChatInputItemVO getChatInputItem();

    String getActionName();

    void setSelect(boolean select);

    boolean getSelect();

    void refresh();
}
