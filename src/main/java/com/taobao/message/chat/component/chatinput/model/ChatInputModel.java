/*
 * Holds the chat input items in two ordered lists, one for items whose position is PANEL and one
 * for all other positions, plus a map from actionName to item that is used for lookup and
 * duplicate checks. addChatInputItem and removeChatInputItem keep the map and the matching list in
 * step, while updateConfig throws everything away and rebuilds it from a config. Readers get
 * read-only views of the lists rather than copies.
 */
package com.taobao.message.chat.component.chatinput.model;

import androidx.annotation.UiThread;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatInputModel implements IChatInputModel {
    //for ipchange
    public static transient volatile IpChange $ipChange;
    /**
     * Items for the input bar itself, in insertion order; every non-PANEL position lands here.
     */
    private List<ChatInputItemVO> inputToolArray = new ArrayList<>();
    private List<ChatInputItemVO> panelToolArray = new ArrayList<>();
    /**
     * Keyed by actionName; it decides whether an item is already present.
     */
    private Map<String, ChatInputItemVO> chatInputItemMap = new HashMap<>();

    @Override
    public List<ChatInputItemVO> loadInputData() {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            return (List<ChatInputItemVO>)ipChange.ipc$dispatch("loadInputData.()Ljava/util/List;", new Object[]{this});
        } else {
            // Collections.unmodifiableList returns a live read-only view, so later adds and
            // removes show up in a list a caller already holds, and calling add on that list
            // throws UnsupportedOperationException.
            return Collections.unmodifiableList(inputToolArray);
        }
    }

    @Override
    public List<ChatInputItemVO> loadPanelData() {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange) {
            return (List<ChatInputItemVO>)ipChange.ipc$dispatch("loadPanelData.()Ljava/util/List;", new Object[]{this});
        } else {
            return Collections.unmodifiableList(panelToolArray);
        }
    }

    @UiThread
    @Override
    public boolean containsChatInputItem(String actionName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("containsChatInputItem.(Ljava/lang/String;)Z", new Object[]{this, actionName})).booleanValue();
        } else {
            // HashMap accepts a null key, so a null actionName is looked up like any other.
            return chatInputItemMap.containsKey(actionName);
        }
    }

    @Override
    public void addChatInputItem(ChatInputItemVO chatInputItem){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addChatInputItem.(Lcom/taobao/message/chat/component/chatinput/model/ChatInputItemVO;)V", new Object[]{this, chatInputItem});
        } else {
            if(chatInputItem == null){
                return;
            }
            // A second item whose actionName is already present is ignored, so the first one added
            // stays in place.
            if(containsChatInputItem(chatInputItem.actionName)){
                return;
            }
            this.chatInputItemMap.put(chatInputItem.actionName, chatInputItem);
            if(chatInputItem.position == IChatInputView.ChatInputPosition.PANEL) {
                this.panelToolArray.add(chatInputItem);
            } else {
                this.inputToolArray.add(chatInputItem);
            }
        }
    }

    @Override
    public ChatInputItemVO removeChatInputItem(String actionName){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ChatInputItemVO)ipChange.ipc$dispatch("removeChatInputItem.(Ljava/lang/String;)Lcom/taobao/message/chat/component/chatinput/model/ChatInputItemVO;", new Object[]{this, actionName});
        } else {
            // Removing from the map first gives both the lookup and the return value; an unknown
            // actionName yields null and leaves both lists untouched.
            ChatInputItemVO item = chatInputItemMap.remove(actionName);
            if(item == null){
                return null;
            }
            // The list is picked by the item's position at removal time, and List.remove matches
            // through ChatInputItemVO.equals, that is, by actionName.
            if(item.position == IChatInputView.ChatInputPosition.PANEL) {
                this.panelToolArray.remove(item);
            } else {
                this.inputToolArray.remove(item);
            }
            return item;
        }
    }

    @Override
    public void updateConfig(ChatInputConfig config) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateConfig.(Lcom/taobao/message/chat/component/chatinput/ChatInputConfig;)V", new Object[]{this, config});
            return;
        }
        // All three collections are cleared first, so items from the previous config do not
        // survive even when the new config lists none.
        this.inputToolArray.clear();
        this.panelToolArray.clear();
        this.chatInputItemMap.clear();
        List<ChatInputItemVO> inputToolArray = config.getInputToolArray();
        if(inputToolArray != null) {
            for(int i = 0; i < inputToolArray.size(); ++i) {
                ChatInputItemVO item = inputToolArray.get(i);
                if(item != null) {
                    // Unlike addChatInputItem, this has no duplicate check: when two items share
                    // an actionName, the map keeps the later one while both are appended to their
                    // list.
                    if(item.position == IChatInputView.ChatInputPosition.PANEL) {
                        this.chatInputItemMap.put(item.actionName, item);
                        this.panelToolArray.add(item);
                    } else {
                        this.chatInputItemMap.put(item.actionName, item);
                        this.inputToolArray.add(item);
                    }
                }
            }
        }
    }
}
