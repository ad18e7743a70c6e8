/* Stand-in for the older IM SDK's conversation (outside SDK): a conversation whose listeners are told of new
 * messages, and whose latest messages are read from the SDK's store; the store is not part of this build, so it
 * holds no messages. */
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Conversation extends YWConversation {

    private final List<IYWMessageListener> messageListeners = new CopyOnWriteArrayList<IYWMessageListener>();

    public void addMessageListener(IYWMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(IYWMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Tells the listeners that messages came in. */
    protected void notifyItemComing() {
        for (IYWMessageListener listener : messageListeners) {
            listener.onItemComing();
        }
    }

    /**
     * The latest count messages of the conversation sent before the time: the callback gets the list (empty here).
     */
    public void loadLatestMessagesFromDBWithSendId(int count, long beforeTime, String conversationId, IWxCallback callback) {
        callback.onSuccess(new ArrayList<YWMessage>());
    }
}
