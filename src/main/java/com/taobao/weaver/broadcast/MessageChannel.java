/*
 * Named endpoint for in-process messaging between objects that share a channel name. Construction
 * registers the channel with the shared MessageChannelManager. postMessage hands a message to the
 * manager, which calls onMessage on the other live channels with the same name, and onMessage
 * forwards it to the current callback. close unregisters once, and finalize calls close.
 */
package com.taobao.weaver.broadcast;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;

public class MessageChannel {
    public static transient volatile IpChange $ipChange;
    private final Context context;
    private final String channel;
    private MessageCallback callback;
    /**
     * True from construction until the first close, so unregister runs at most once per channel.
     */
    private boolean openState;

    public MessageChannel(Context context, String channel, MessageCallback callback) {
        this.context = context;
        this.channel = channel;
        this.callback = callback;
        this.openState = true;
        // The manager keeps only a weak reference, so registering does not by itself keep this
        // channel alive.
        MessageChannelManager.getInstance(context).register(this);
    }

    public void postMessage(Object message) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("postMessage.(Ljava/lang/Object;)V", new Object[]{this, message});
        } else {
            MessageChannelManager.getInstance(this.context).postMessage(this, message);
        }
    }

    public final void onMessage(Object message) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMessage.(Ljava/lang/Object;)V", new Object[]{this, message});
        } else {
            // Read once into a local so a setCallback(null) from another thread between the check
            // and the call cannot cause a NullPointerException; with a null callback the message
            // is dropped.
            MessageCallback callback = this.callback;
            if (callback != null) {
                callback.onMessage(message);
            }
        }

    }

    public String getChannel() {
        IpChange change = $ipChange;
        return change != null && change instanceof IpChange ? (String)change.ipc$dispatch("getChannel.()Ljava/lang/String;", new Object[]{this}) : this.channel;
    }

    public void setCallback(MessageCallback callback) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setCallback.(Lcom/taobao/weaver/broadcast/MessageCallback;)V", new Object[]{this, callback});
        } else {
            this.callback = callback;
        }
    }

    /**
     * By the time this runs the manager's weak reference is already cleared, and unregister prunes
     * cleared entries along with this channel.
     */
    public void finalize() throws Throwable {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("finalize.()V", new Object[]{this});
        } else {
            this.close();
            super.finalize();
        }
    }

    public void close() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("close.()V", new Object[]{this});
        } else {
            if (this.openState) {
                MessageChannelManager.getInstance(this.context).unregister(this);
                this.openState = false;
            }

        }
    }
}
