/*
 * Maps channel ids to MessageChannel instances and routes messages and notifications by id.
 * Channels join through registerChannel and leave through unregisterChannel, or all at once
 * through destroy. Observer links live on the owning channel, which is found here by id. Map
 * changes and the lookups in the post methods hold this object's lock, but channel callbacks run
 * after it is released.
 */
package com.taobao.android.ultron.message;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class MessageManager {
    public static transient volatile IpChange $ipChange;
    /**
     * Keyed by channel id, with one channel per id; registering another channel under the same id
     * replaces the earlier one.
     */
    private final Map<String, MessageChannel> channelMap = new HashMap();

    public synchronized void registerChannel(MessageChannel mdtChannel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("registerChannel.(Lcom/taobao/android/ultron/message/MessageChannel;)V", new Object[]{this, mdtChannel});
            return;
        }
        // A null channel throws NullPointerException here. A null or empty id is skipped, so that
        // channel can never be reached by id.
        String channelId = mdtChannel.getChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            this.channelMap.put(channelId, mdtChannel);
        }
    }

    public synchronized void unregisterChannel(MessageChannel mdtChannel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("unregisterChannel.(Lcom/taobao/android/ultron/message/MessageChannel;)V", new Object[]{this, mdtChannel});
        } else {
            // Removal is by id: whichever channel is currently registered under this id is
            // removed, even if it is a different instance from the argument.
            String channelId = mdtChannel.getChannelId();
            if (!TextUtils.isEmpty(channelId)) {
                this.channelMap.remove(channelId);
            }
        }
    }

    public void unregisterAllChannels() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("unregisterAllChannels.()V", new Object[]{this});
            return;
        }
        synchronized (this) {
            this.channelMap.clear();
        }
    }

    public void addObserver(String ownerChannelId, MessageChannel observer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addObserver.(Ljava/lang/String;Lcom/taobao/android/ultron/message/MessageChannel;)V", new Object[]{this, ownerChannelId, observer});
        } else if (!TextUtils.isEmpty(ownerChannelId)) {
            // The owner is looked up without taking this object's lock, and an unknown owner id
            // makes the call a no-op.
            MessageChannel ownerChannel = this.channelMap.get(ownerChannelId);
            if (ownerChannel != null) {
                ownerChannel.addObserver(observer);
            }
        }
    }

    public void removeObserver(String ownerChannelId, MessageChannel observer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("removeObserver.(Ljava/lang/String;Lcom/taobao/android/ultron/message/MessageChannel;)V", new Object[]{this, ownerChannelId, observer});
        } else if (!TextUtils.isEmpty(ownerChannelId)) {
            MessageChannel ownerChannel = this.channelMap.get(ownerChannelId);
            if (ownerChannel != null) {
                ownerChannel.removeObserver(observer);
            }
        }
    }

    public Map<String, MessageChannel> getChannelMap() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Map) ipChange.ipc$dispatch("getChannelMap.()Ljava/util/Map;", new Object[]{this});
        }
        // Returns the backing map itself, so changes made through it affect routing directly.
        return this.channelMap;
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        } else {
            // Only clears the registry; the channels and their observer lists are left as they
            // are.
            unregisterAllChannels();
        }
    }

    public void postMessage(String channelId, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("postMessage.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, channelId, data});
        } else if (!TextUtils.isEmpty(channelId)) {
            MessageChannel channel;
            // The channel is read under the lock, but onMessage runs after the lock is released. A
            // slow handler therefore doesn't block other threads that register or post.
            synchronized (this) {
                channel = this.channelMap.get(channelId);
            }
            if (channel != null) {
                channel.onMessage(data);
            }
        }
    }

    public void postNotification(String channelId, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("postNotification.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, channelId, data});
        } else if (!TextUtils.isEmpty(channelId)) {
            MessageChannel channel;
            synchronized (this) {
                channel = this.channelMap.get(channelId);
            }
            if (channel != null) {
                // Fans out through the owner's observers. For owner "a" with observers "b" and
                // "c", both "b" and "c" receive data through postMessage, while "a" itself
                // receives nothing.
                channel.postNotification(data);
            }
        }
    }
}
