package com.taobao.message.chat.component.composeinput.config;

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;

import java.util.List;

/**
 * Gives the items of the chat input bar and of its extension panel.
 */
public interface ChatInputProvider {

    List<ChatInputItemVO> getChatInputItemList();

    List<ChatInputItemVO> getChatExtendPanelItemList();

    /**
     * Loads the items asynchronously and hands both lists to the listener.
     */
    void getChatInputItemList(IChatInputProviderListener listener);

    interface IChatInputProviderListener {
        void onLoad(List<ChatInputItemVO> inputItems, List<ChatInputItemVO> extendPanelItems);
    }
}
