/*
 * Wraps a conversation-list callback and drops each conversation that is not newer than the clear
 * time TimeFilterStore holds for this identifier and the conversation's channel type. Completion
 * and errors pass straight through. With a null inner callback, filtering still runs but nothing
 * is delivered.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.dataCompose.TimeFilterStore;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConvFilterDataCallback implements DataCallback<List<Conversation>> {
    public static transient volatile IpChange $ipChange;
    private final static String TAG = "ConvFilterDataCallback";
    private final DataCallback<List<Conversation>> callback;
    /**
     * Key passed to TimeFilterStore together with each conversation's channel type.
     */
    private final String identifier;

    public ConvFilterDataCallback(String identifier, DataCallback<List<Conversation>> callback) {
        this.identifier = identifier;
        this.callback = callback;
    }

    @Override
    public void onData(List<Conversation> data) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onData.(Ljava/util/List;)V", new Object[]{this, data});
            return;
        }

        List<Conversation> filterList = new ArrayList<>();
        // The clear time is looked up per conversation, so one list can mix channel types with
        // different cut-offs.
        for (Conversation conversation : data) {
            // The test is strictly greater: with a clear time of 1000, a conversation whose order
            // time is 1000 is dropped and one at 1001 is kept.
            if (conversation.getOrderTime() > TimeFilterStore.getClearTime(identifier,
                conversation.getChannelType())) {
                filterList.add(conversation);
            }
        }
        // Logs at error level only when something was dropped, giving the kept count and then the
        // received count. For example, "...|3|5" means two of five were removed.
        if (filterList.size() != data.size()) {
            MessageLog.e(TAG, "Conversation|skip|conv|"+filterList.size()+"|"+data.size());
        }
        if (callback != null) {
            callback.onData(filterList);
        }
    }

    @Override
    public void onComplete() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onComplete.()V", new Object[]{this});
            return;
        }

        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onError(String errorCode, String msg, Object data) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
                    new Object[]{this, errorCode, msg, data});
            return;
        }

        if (callback != null) {
            callback.onError(errorCode, msg, data);
        }
    }
}
