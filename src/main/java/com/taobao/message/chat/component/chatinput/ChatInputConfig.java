/*
 * Holds the list of tool items shown in the chat input's expand toolbar. Callers grow or shrink
 * the list through add and remove, and read it back as the same live list. An IConfigUpdater
 * receives the config object so it can edit it in place.
 */
package com.taobao.message.chat.component.chatinput;

import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 输入组件配置 <br><br>
 *
 */
public class ChatInputConfig {

    public interface IConfigUpdater {
        void updateConfig(ChatInputConfig chatInputConfig);
    }

    /**扩展工具栏展示*/
    public List<ChatInputItemVO> inputToolArray;

    public ChatInputConfig() {
        inputToolArray = new ArrayList<>();
    }

    /**
     * 添加ChatInputItemVO
     *
     * @param chatInputItem
     */
    public void addChatInputTool(ChatInputItemVO chatInputItem) {
        inputToolArray.add(chatInputItem);
    }

    /**
     * 移除ChatInputItemVO
     *
     * @param chatInputItem
     */
    public void removeChatInputTool(ChatInputItemVO chatInputItem) {
        // Removes the first equal element, if there is one, and leaves the list unchanged when the
        // item is absent.
        inputToolArray.remove(chatInputItem);
    }

    /**
     * 获取工具栏配置
     *
     * @return
     */
    public List<ChatInputItemVO> getInputToolArray() {
        return inputToolArray;
    }
}
