package com.taobao.message.chat.component.chat.notify;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.notification.system.MsgNotifyManager;
import com.taobao.message.container.annotation.annotaion.ExportExtension;

/**
 * When the chat page shows, the system notification of its conversation is removed: its messages
 * are now on screen.
 */
@ExportExtension
public class NewMsgNotifyFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.newMsgNotify";

    @Override
    public void onPageResume() {
        super.onPageResume();
        // system notifications of a conversation are posted under the hash of its identifier
        if (mConversation != null && mConversation.getConversationIdentifier() != null) {
            MsgNotifyManager.getInstance().cancelNotify(mConversation.getConversationIdentifier().hashCode());
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
