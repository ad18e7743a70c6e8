/*
 * Runs a batch of conversations or messages through a view-map config node bound to one identifier
 * and channel type, and relays the node's output to a data callback. Each call builds a fresh node
 * with an inline identifier source, so nothing is kept between calls. The node's onNext,
 * onCompleted and onError map onto onData, onComplete and onError. In debug builds an error is
 * rethrown instead of reported.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.ConversationViewMapConfigNode;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.MessageViewMapConfigNode;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

public class BaseDataComposeImpl implements IConversationDataCompose, IMessageDataCompose {

    private static final String TAG = "BaseDataComposeImpl";
    /**
     * The anonymous IdentifierSupport instances read these public fields each time they are asked,
     * so reassigning the fields affects any node that queries them afterwards.
     */
    public String identifier;
    public String channelType;
    public BaseDataComposeImpl(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
    }
    @Override
    public void handleConv(List<Conversation> conversationList, Map<String, Object> extras, boolean isSync, final DataCallback<List<Conversation>> callback) {
        // isSync is passed to the node unchanged; whether handling finishes before this method
        // returns depends on the node.
        new ConversationViewMapConfigNode(new IdentifierSupport() {
            @Override
            public String getIdentifier() {
                return identifier;
            }
            @Override
            public String getType() {
                return channelType;
            }
        }, isSync).handle(conversationList, extras, new Subscriber<List<Conversation>>() {
            @Override
            public void onError(Throwable e) {
                if (Env.isDebug()) {
                    // Wrapping the error in a RuntimeException makes it crash debug builds, so the
                    // callback never sees it there.
                    throw new RuntimeException(e);
                } else {
                    // Release builds report the error with an empty code and the throwable's
                    // toString as the message.
                    callback.onError("", e.toString(), e);
                }
            }
            @Override
            public void onCompleted() {
                callback.onComplete();
            }
            @Override
            public void onNext(List<Conversation> frontierConversations) {
                // Each onNext batch is forwarded as its own onData call; nothing is merged here.
                callback.onData(frontierConversations);
            }
        });
    }
    @Override
    public void handleMsg(List<Message> messageList, Map<String, Object> extras, boolean isSync, final DataCallback<List<Message>> callback) {
        MessageViewMapConfigNode messageViewMapConfigNode = new MessageViewMapConfigNode(new IdentifierSupport() {
            @Override
            public String getIdentifier() {
                return identifier;
            }
            @Override
            public String getType() {
                return channelType;
            }
        }, isSync);
        // Logged through MessageLog.e, as are the onNext and onCompleted traces, each tagged with
        // the identifier.
        MessageLog.e(TAG, "star handle Msg " + identifier);
        messageViewMapConfigNode.handle(messageList, extras, new Subscriber<List<Message>>() {
            @Override
            public void onError(Throwable e) {
                if (Env.isDebug()) {
                    throw new RuntimeException(e);
                } else {
                    callback.onError("", e.toString(), e);
                }
            }
            @Override
            public void onCompleted() {
                MessageLog.e(TAG, "onCompleted handle Msg " + identifier);
                callback.onComplete();
            }
            @Override
            public void onNext(List<Message> msgViewList) {
                MessageLog.e(TAG, "onNext handle Msg " + identifier);
                callback.onData(msgViewList);
            }
        });
    }
}
