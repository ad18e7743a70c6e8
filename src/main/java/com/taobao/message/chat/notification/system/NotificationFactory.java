/*
 * Builds the notification object for one incoming conversation push, choosing a
 * MsgCenterNotification subclass from the conversation's entity type. The result is null when the
 * type matches none of the handled codes or when building throws, so callers must check it before
 * calling performNotify.
 */
package com.taobao.message.chat.notification.system;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.INotification;
import com.taobao.message.chat.notification.system.base.MsgCenterNotification;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.taobao.message.linkmonitor.PushUtility;

public class NotificationFactory {
    /**
     * When set, createNotification forwards its call here with its signature string and arguments
     * instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "NotificationFactory";

    /**
     * Marks the BuildModel stage for the push trace id in param before anything is built; a null
     * param skips the trace. Entity type "G" yields GroupNotification, "U" PrivateNotification,
     * and "P", "UU" or "PU" ImbaNotification; any other value leaves the result null.
     */
    public static INotification createNotification(Conversation conversation, String title, String content, Bundle param, FullLinkPushContext fullLinkPushContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (INotification) ipChange.ipc$dispatch("createNotification.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;Ljava/lang/String;Ljava/lang/String;Landroid/os/Bundle;Lcom/taobao/message/chat/notification/FullLinkPushContext;)Lcom/taobao/message/chat/notification/INotification;", new Object[]{conversation, title, content, param, fullLinkPushContext});
        }
        MsgCenterNotification notification = null;
        if (param != null) {
            PushUtility.traceId(param.getString("PushTraceId"), "BuildModel", null, null);
        }
        try {
            if ("G".equals(conversation.getConversationIdentifier().getEntityType())) {
                notification = new GroupNotification(title, content, conversation, param, fullLinkPushContext);
            } else if ("U".equals(conversation.getConversationIdentifier().getEntityType())) {
                notification = new PrivateNotification(title, content, conversation, param, fullLinkPushContext);
            } else if ("P".equals(conversation.getConversationIdentifier().getEntityType())
                    || "UU".equals(conversation.getConversationIdentifier().getEntityType())
                    || "PU".equals(conversation.getConversationIdentifier().getEntityType())) {
                notification = new ImbaNotification(title, content, conversation, param, fullLinkPushContext);
            }
        } catch (Exception e) {
            // A null conversation or identifier, or a failing constructor, ends here; the error is
            // logged and null is returned instead of being thrown.
            MessageLog.e(TAG, e);
        }
        return notification;
    }
}
