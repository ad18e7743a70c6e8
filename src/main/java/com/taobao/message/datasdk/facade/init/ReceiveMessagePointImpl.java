/*
 * Decides whether a received text message mentions the account or everyone, by parsing the
 * message's original data into a TextMsgBody. Both checks first pass isReceivedText, which turns
 * away non-text messages, missing data, a missing account and messages the account sent itself.
 */
package com.taobao.message.datasdk.facade.init;

import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/**
 * Tells whether a received text message mentions the account (at me) or everyone (at all).
 * Messages the account sent itself never count.
 */
public class ReceiveMessagePointImpl {

    /**
     * May be null; both checks then answer false.
     */
    private final IAccount mAccount;

    public ReceiveMessagePointImpl(IAccount account) {
        this.mAccount = account;
    }

    /**
     * Looks for the account id as text first among the plain at-user ids, then among the at-target
     * ids. Example: user id 42 matches "42" in either list. The conversation argument is not used.
     */
    public boolean isAtMeMessage(Conversation conversation, Message message) {
        if (!isReceivedText(message)) {
            return false;
        }
        String userId = String.valueOf(mAccount.getUserId());
        TextMsgBody body = new TextMsgBody(message.getOriginalData());
        List<String> atUserIds = body.getAtUserIds();
        if (atUserIds != null && atUserIds.contains(userId)) {
            return true;
        }
        List<Target> atIds = body.getAtids();
        if (atIds != null) {
            for (Target target : atIds) {
                if (target != null && TextUtils.equals(target.getTargetId(), userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the body's at-all flag is set, or when its at-user ids include
     * TextMsgBody.AT_ALL_USER_ID.
     */
    public boolean isAtAllMessage(Conversation conversation, Message message) {
        if (!isReceivedText(message)) {
            return false;
        }
        TextMsgBody body = new TextMsgBody(message.getOriginalData());
        if (body.isAtAll()) {
            return true;
        }
        List<String> atUserIds = body.getAtUserIds();
        return atUserIds != null && atUserIds.contains(TextMsgBody.AT_ALL_USER_ID);
    }

    private boolean isReceivedText(Message message) {
        if (mAccount == null || message == null || message.getOriginalData() == null
                || message.getMsgType() != SendMessageBuilder.MSG_TYPE_TEXT) {
            return false;
        }
        Target sender = message.getSender();
        // A message with no sender counts as received.
        return sender == null || !TextUtils.equals(sender.getTargetId(), String.valueOf(mAccount.getUserId()));
    }
}
