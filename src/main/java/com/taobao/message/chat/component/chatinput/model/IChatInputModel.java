package com.taobao.message.chat.component.chatinput.model;

import com.taobao.message.chat.component.chatinput.ChatInputConfig;

import java.util.List;

/**
 * The tool items of the input bar: those shown beside the edit box and those of the extend panel.
 */
public interface IChatInputModel {

    List<ChatInputItemVO> loadInputData();

    List<ChatInputItemVO> loadPanelData();

    boolean containsChatInputItem(String actionName);

    void addChatInputItem(ChatInputItemVO chatInputItem);

    ChatInputItemVO removeChatInputItem(String actionName);

    void updateConfig(ChatInputConfig config);
}
