/*
 * Bundles a conversation search result with a MessageFts object so both can travel as one
 * Serializable value. Its getters return the stored references as they are, with no copying and no
 * lazy creation. Like the other models, every accessor first defers to the $ipChange hook when it
 * is set.
 */
package com.taobao.message.search.engine.module;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class GoodsSearchModelWap implements Serializable {
    public static transient volatile IpChange $ipChange;

    /**
     * Returns null until a conversation model has been set, because nothing creates one here.
     */
    public ConversationViewMapFts getConversationViewMapFts() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (ConversationViewMapFts) change.ipc$dispatch("getConversationViewMapFts.()Lcom/taobao/message/search/engine/module/ConversationViewMapFts;",
                    new Object[]{this});
        }
        return conversationViewMapFts;
    }

    /**
     * Stores the reference as given, so later changes made to that ConversationViewMapFts are seen
     * through this wrapper.
     */
    public void setConversationViewMapFts(ConversationViewMapFts conversationViewMapFts) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setConversationViewMapFts.(Lcom/taobao/message/search/engine/module/ConversationViewMapFts;)V",
                    new Object[]{this, conversationViewMapFts});
            return;
        }
        this.conversationViewMapFts = conversationViewMapFts;
    }

    /**
     * Returns null until setMessageFts has been called.
     */
    public MessageFts getMessageFts() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MessageFts) change.ipc$dispatch("getMessageFts.()Lcom/taobao/message/search/engine/module/MessageFts;",
                    new Object[]{this});
        }
        return messageFts;
    }

    /**
     * Stores the given reference as it is; passing null clears the message part.
     */
    public void setMessageFts(MessageFts messageFts) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setMessageFts.(Lcom/taobao/message/search/engine/module/MessageFts;)V",
                    new Object[]{this, messageFts});
            return;
        }
        this.messageFts = messageFts;
    }

    private ConversationViewMapFts conversationViewMapFts;//会话列表Model

    private MessageFts messageFts;//消息列表Model
}
