/*
 * A named endpoint registered with a MessageManager that keeps its own list of observer channels.
 * postMessage routes data through the manager to the channel with a given id. postNotification
 * sends the same data to every observer, each by its id, and close takes this channel out of the
 * manager's registry. onMessage is the receiving end, and its body does nothing beyond the
 * $ipChange dispatch.
 */
package com.taobao.android.ultron.message;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class MessageChannel {
    public static transient volatile IpChange $ipChange;
    private final MessageManager messageManager;
    private final String channelId;
    private JSONObject extParams;
    /**
     * Guarded by this channel's monitor. Duplicates are allowed: an observer added twice gets each
     * notification twice, and removeObserver drops only one occurrence.
     */
    private final List<MessageChannel> observers = new ArrayList();

    /**
     * The constructor does not register the channel, so the manager's registerChannel must be
     * called before messages addressed to this id can arrive.
     */
    public MessageChannel(String id, MessageManager manager) {
        this.messageManager = manager;
        this.channelId = id;
    }

    public MessageManager getMessageManager() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (MessageManager) ipChange.ipc$dispatch("getMessageManager.()Lcom/taobao/android/ultron/message/MessageManager;", new Object[]{this});
        }
        return this.messageManager;
    }

    public String getChannelId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getChannelId.()Ljava/lang/String;", new Object[]{this});
        }
        return this.channelId;
    }

    public JSONObject getExtParams() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (JSONObject) ipChange.ipc$dispatch("getExtParams.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }
        return this.extParams;
    }

    public synchronized void addObserver(MessageChannel messageChannel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addObserver.(Lcom/taobao/android/ultron/message/MessageChannel;)V", new Object[]{this, messageChannel});
        } else if (messageChannel != null) {
            this.observers.add(messageChannel);
        }
    }

    public synchronized void removeObserver(MessageChannel messageChannel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("removeObserver.(Lcom/taobao/android/ultron/message/MessageChannel;)V", new Object[]{this, messageChannel});
        } else if (messageChannel != null) {
            this.observers.remove(messageChannel);
        }
    }

    public void postMessage(String target, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("postMessage.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, target, data});
        } else {
            // Delivery goes by id through the manager, so data for a target id that isn't
            // registered there is silently dropped.
            this.messageManager.postMessage(target, data);
        }
    }

    public void postNotification(Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("postNotification.(Ljava/lang/Object;)V", new Object[]{this, data});
            return;
        }
        // The observer list is copied under the lock and walked outside it. Observers can then be
        // added or removed during delivery without a ConcurrentModificationException, and no lock
        // is held while handlers run.
        List<MessageChannel> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<MessageChannel>(this.observers);
        }
        for (MessageChannel observer : snapshot) {
            // Each observer is addressed only by its channelId, so an observer never registered
            // with the manager, or one with an empty id, receives nothing.
            postMessage(observer.channelId, data);
        }
    }

    public void close() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("close.()V", new Object[]{this});
        } else {
            // The manager removes by id, not by instance. If a second channel was later registered
            // under the same id, closing this one removes that second entry, and this channel's
            // observer list is kept.
            this.messageManager.unregisterChannel(this);
        }
    }

    public void onMessage(Object message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onMessage.(Ljava/lang/Object;)V", new Object[]{this, message});
        }
    }
}
