/*
 * Turns an incoming message into an in-app banner. sendInnerNotify returns at once and does its
 * work in a background task. That task gets the data service for the current identifier and the
 * given type, and asks its conversation service for the message's conversation. When the lookup
 * completes, it passes the first conversation, with the caller's title, content, message id and
 * bundle, to InnerNotificaitonFactory. A non-null result shows itself through performNotify. A
 * null message, a missing service, an empty result or a null notification ends the flow silently,
 * and lookup errors are only logged.
 */
package com.taobao.message.chat.notification.inner;

import android.os.Bundle;

import com.taobao.message.chat.notification.inner.base.MsgCenterInnerNotification;
import com.taobao.message.chat.notification.inner.notify.InnerNotificaitonFactory;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app notifications of new messages: looks up the message's conversation in the background
 * and shows the banner that InnerNotificaitonFactory builds for it.
 */
public class MsgInnerNotifyManager {

    private static final String TAG = "MsgInnerNotifyManager";

    private static final MsgInnerNotifyManager INSTANCE = new MsgInnerNotifyManager();

    public static MsgInnerNotifyManager getInstance() {
        return INSTANCE;
    }

    public void sendInnerNotify(final Message message, final String type, final String title, final String content,
                                final String mid, final Bundle bundle) {
        // Checked before scheduling, because the task reads the conversation code from this
        // message.
        if (message == null) {
            return;
        }
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                IConversationServiceFacade conversationService = MsgSdkAPI.getInstance()
                        .getDataService(TaoIdentifierProvider.getIdentifier(), type).getConversationService();
                if (conversationService == null) {
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("needComposeData", true);
                conversationService.listConversationByCCodes(Collections.singletonList(message.getConversationCode()), params,
                        new DataCallback<List<Conversation>>() {
                            // The callback only stores the list in onData and acts in onComplete,
                            // so a second onData call replaces the first list instead of adding to
                            // it.
                            private List<Conversation> mData;

                            @Override
                            public void onData(List<Conversation> data) {
                                mData = data;
                            }

                            @Override
                            public void onComplete() {
                                // Only one conversation code is asked for, so only the first
                                // result is used.
                                if (mData == null || mData.isEmpty()) {
                                    return;
                                }
                                MsgCenterInnerNotification notification = InnerNotificaitonFactory.createNotification(
                                        mData.get(0), title, content, mid, bundle);
                                if (notification != null) {
                                    notification.performNotify();
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage, Object errorObj) {
                                MessageLog.e(TAG, "inner notify conversation error ", errorCode, errorMessage);
                            }
                        });
            }
        });
    }
}
