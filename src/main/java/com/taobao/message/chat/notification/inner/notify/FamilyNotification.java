package com.taobao.message.chat.notification.inner.notify;

import android.os.Bundle;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

/**
 * In-app notification of a family (biz type 10002) one-to-one chat; it shows and opens like a
 * private chat notification.
 */
public class FamilyNotification extends PrivateNotificaiton {

    public FamilyNotification(String title, String content, Conversation conversation, Bundle extra, String mid) {
        super(title, content, conversation, extra, mid);
    }
}
