/*
 * Acts as a chain node that passes a list of conversations through a
 * ConversationSpecialSummaryImpl built from the node's user id and nick, forwarding what it
 * produces to the chain subscriber. If the summary handler reports that it did not take the data,
 * the input list is forwarded unchanged and completed. Errors from the handler end the stream with
 * onCompleted, carrying no data and no error.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.AbstractConversationViewMapConfigNode;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.conv.ConversationSpecialSummaryImpl;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;
import java.util.Map;

/**
 * The user id and nick are fixed at construction, and every handle call uses them.
 */
public class ConversationConfigDataNode extends AbstractConversationViewMapConfigNode<List<Conversation>,List<Conversation>> {

    public static transient volatile IpChange $ipChange;
    private String mUserId;
    private String mUserNick;

    public ConversationConfigDataNode(IdentifierSupport identifierSupport,String userId,String userNick) {
        super(identifierSupport);
        mUserId = userId;
        mUserNick = userNick;
    }

    @Override
    public void handle(List<Conversation> data, Map<String, Object> context, final Subscriber<? super List<Conversation>> subscriber) {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {

            ipChange.ipc$dispatch(
                    "handle.(Ljava/util/List;Ljava/util/Map;Lcom/taobao/message/kit/chain/core/Subscriber;)V",
                    new Object[]{
                            this, data,context,subscriber});

            return;
        }

        // A fresh handler is created on every call, so this node keeps no handler object between
        // calls.
        ConversationSpecialSummaryImpl conversationSpecialSummaryImp = new ConversationSpecialSummaryImpl(mUserId, mUserNick);
        // When the result is true, the node emits nothing itself and relies on the callback below
        // to call onNext and onCompleted on the subscriber.
        boolean handled = conversationSpecialSummaryImp.handle(data, new DataCallback<List<Conversation>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onData(List<Conversation> conversations) {

                IpChange ipChange = $ipChange;
                if (ipChange != null) {

                    ipChange.ipc$dispatch(
                            "onData.(Ljava/util/List;)V",
                            new Object[]{
                                    this, conversations});

                    return;
                }
                // Whatever list the handler produces replaces the input as the node's output.
                subscriber.onNext(conversations);
            }

            @Override
            public void onComplete() {

                IpChange ipChange = $ipChange;
                if (ipChange != null) {

                    ipChange.ipc$dispatch(
                            "onComplete.()V",
                            new Object[]{
                                    this});

                    return;
                }
                subscriber.onCompleted();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorData) {

                IpChange ipChange = $ipChange;
                if (ipChange != null) {

                    ipChange.ipc$dispatch(
                            "onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
                            new Object[]{
                                    this, errorCode,errorMsg,errorData});

                    return;
                }
                // An error is turned into a plain completion, so downstream sees the stream end
                // with no error and no data from this call.
                subscriber.onCompleted();
            }
        });
        // pass the data through unchanged when the summary handler does not take it
        if(!handled){
            // Here the input list is emitted as it came in, followed by completion.
            subscriber.onNext(data);
            subscriber.onCompleted();
        }

    }

    /**
     * This always throws InstantReloadException naming the method and its hash code. The catch
     * block receives that exception and rethrows it unchanged.
     */
    public static Object ipc$super(ConversationConfigDataNode node, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/datasdk/facade/inter/impl/all/ConversationConfigDataNode"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Because the cast is erased, any Throwable is rethrown without being declared, and the return
     * type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
