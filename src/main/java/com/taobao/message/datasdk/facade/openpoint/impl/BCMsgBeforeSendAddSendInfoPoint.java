/*
 * Before messages are sent, looks up the conversation of the batch's first message in the
 * per-account conversation cache and adds send info taken from that conversation. It then lets the
 * bypass service retarget each message and hands the batch on through the open-point callback.
 * onMsgSendBefore returns true at once; the batch reaches dataCallback later, from the cache
 * callback's onComplete or from a release-build onError. The anonymous callback keeps the resolved
 * conversation and a processed flag, so its process step runs at most once per send.
 */
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.message.datasdk.facade.bc.splitflow.IByPassService;
import com.taobao.message.datasdk.facade.inter.impl.all.ConversationCacheManager;
import com.taobao.message.datasdk.facade.openpoint.ISendMessageOpenSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.OpenPointCallBack;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.datasdk.facade.util.SenderMessageUtils;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.Collections;
import java.util.List;

public class BCMsgBeforeSendAddSendInfoPoint implements ISendMessageOpenSdkPoint {
    /**
     * Set by onInitContext; it must be present before onMsgSendBefore, which reads its identifier
     * and channel type.
     */
    public UserContext mUserContext;
    private String TAG = "BCMsgBeforeSend";
    /**
     * May be assigned from outside; otherwise it is looked up on the first process call and kept
     * for later sends.
     */
    public IByPassService mIByPassService;

    @Override
    public boolean onMsgSendBefore(final List<SendMessageModel> messages,
                                   final OpenPointCallBack<List<SendMessageModel>> dataCallback) {
        // Only the first message's conversation code is used, so the whole batch is treated as one
        // conversation and the list must not be empty.
        String conversationCode = messages.get(0).getConversationCode();
        ConversationCacheManager conversationCacheManager = ConversationCacheManager.getInstance(mUserContext.getIdentifier());
        conversationCacheManager.getConversationList(
                Collections.singletonList(conversationCode),
                false, new DataCallback<List<Conversation>>() {
                    @Override
                    public void onData(List<Conversation> conversations) {
                        // Exactly one conversation is expected for the single requested code; zero
                        // or several results take the error path and leave mConversation null.
                        if (!CollectionUtil.isEmpty(conversations)
                                && conversations.size() == 1) {
                            mConversation = conversations.get(0);
                            SenderMessageUtils.addSendMessageInfo(mUserContext.getIdentifier(), conversations.get(0), messages);
                        } else {
                            // In release builds this runs process() right away; if onComplete also
                            // fires afterwards, it finds mProcessed set and returns.
                            onError("conversation is error", "null", null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        process();
                    }

                    @Override
                    public void onError(String code, String message, Object errorData) {
                        // Debug builds fail loudly; release builds still forward the messages,
                        // only without conversation info.
                        if (Env.isDebug()) {
                            throw new RuntimeException(code + "-" + message + "-" + errorData);
                        } else {
                            process();
                        }
                    }

                    private void process() {
                        if (mProcessed) {
                            return;
                        }
                        mProcessed = true;
                        if (mIByPassService == null) {
                            mIByPassService = GlobalContainer.getInstance().get(IByPassService.class,
                                    mUserContext.getIdentifier(), mUserContext.getChannelType());
                        }
                        // Messages are retargeted with mConversation, which is still null when the
                        // lookup failed.
                        if (mIByPassService != null) {
                            for (SendMessageModel sendMessageModel : messages) {
                                mIByPassService.changeSendMessageReceiveTarget(sendMessageModel, mConversation);
                            }
                        } else {
                            String error = "MsgArriveChangeConvReceiveTarget impl is null " + mUserContext.getChannelType();
                            if (Env.isDebug()) {
                                throw new RuntimeException(error);
                            } else {
                                MessageLog.e("onMessageArrive", error);
                            }
                        }
                        // This runs whether or not a bypass service was found, so in release
                        // builds a missing service does not hold back the batch.
                        dataCallback.onCallBackData(messages);
                    }

                    private Conversation mConversation;

                    // Guards process() against being run twice when onError and onComplete are
                    // both called.
                    private boolean mProcessed;
                }, mUserContext.getChannelType());
        return true;
    }

    @Override
    public void onInitContext(UserContext userContext) {
        this.mUserContext = userContext;
    }

    @Override
    public boolean onMsgSendAfter(List<SendMessageProgress> messages, OpenPointCallBack<List<SendMessageProgress>> dataCallback) {
        return false;
    }
}
