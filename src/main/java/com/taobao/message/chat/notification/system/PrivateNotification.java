/*
 * Turns a one-to-one conversation push into a system notification. It fills the ticker, text and
 * title from the conversation's display name and message, puts the serialized conversation into
 * the click intent, and decides from a stored switch and the conversation's remind flags whether
 * to remind at all. Posting happens only while the app is in the background; the switch checks,
 * builder assembly and posting come from the base class's performNotify.
 */
package com.taobao.message.chat.notification.system;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.system.base.MsgCenterNotification;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.statistic.TBS;

import java.util.Properties;

/**
 * 私聊通知适配
 *
 */
public class PrivateNotification extends MsgCenterNotification {
    /**
     * When set, each method here forwards its call to this object with its signature string and
     * arguments and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Holds the same conversation the base constructor stores, read directly by this class.
     */
    public Conversation mConversation;

    public PrivateNotification(String title, String content, Conversation conversation, Bundle param, FullLinkPushContext fullLinkPushContext) {
        super(title, content, conversation, param, fullLinkPushContext);
        this.mConversation = conversation;
    }

    @Override
    public void assembleTickerAndContent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("assembleTickerAndContent.()V", new Object[]{this});
            return;
        }
        // Without a view map there is no display name, so the method returns before touching the
        // builder, leaving ticker, text and title unset instead of using the base defaults.
        if (mConversation.getViewMap() == null) {
            return;
        }
        String displayName = (String) mConversation.getViewMap().get("displayName");
        boolean isImBc = "im_bc".equals(mConversation.getChannelType());
        // Default ticker, also used as the text when the message content is empty.
        String tickerString = "您有新消息";
        String content;
        if (isImBc) {
            if (!TextUtils.isEmpty(mContent)) {
                tickerString = displayName + ": " + mContent;
                content = mContent;
                // For im_bc and im_cc, more than one unread message adds a count prefix: display
                // name X, content "hi" and 3 unread give ticker "X: hi" and text "[3条]hi"; with 1
                // unread the text stays "hi".
                if (mConversation != null && mConversation.getConversationContent().getUnReadNumber() > 1) {
                    content = "[" + mConversation.getConversationContent().getUnReadNumber() + "条]" + content;
                }
            }else{
                content = tickerString;
            }
        } else if ("im_cc".equals(mConversation.getChannelType())) {
            // The im_cc branch also reports a PushArrived event stamped with the configured time
            // provider's timestamp, keeping the device clock value if that lookup throws.
            Properties pro = new Properties();
            long time = System.currentTimeMillis();
            try {
                time = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
            } catch (Exception e) {
            }
            pro.put("ArrivedTime", time);
            pro.put("MsgType", "IMPushMsg");
            TBS.Ext.commitEvent("PushArrived", pro);
            if (!TextUtils.isEmpty(mContent)) {
                tickerString = displayName + ": " + mContent;
                content = mContent;
                if (mConversation != null && mConversation.getConversationContent().getUnReadNumber() > 1) {
                    content = "[" + mConversation.getConversationContent().getUnReadNumber() + "条]" + content;
                }
            }else{
                content = tickerString;
            }
        } else {
            // Other channel types get the same ticker but never the unread-count prefix.
            if (!TextUtils.isEmpty(mContent)) {
                tickerString = displayName + ": " + mContent;
                content = mContent;
            }else{
                content = tickerString;
            }
        }
        mBuilder.setTicker(tickerString);
        mBuilder.setContentText(content);
        mBuilder.setContentTitle(displayName);
    }

    @Override
    public void putIntentSendParam(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("putIntentSendParam.(Landroid/content/Intent;)V", new Object[]{this, intent});
            return;
        }
        // The whole conversation goes into the intent as JSON, or an empty string when there is
        // none, under the jump-conversation key.
        String conversationString = "";
        if (mConversation != null) {
            conversationString = JSON.toJSONString(mConversation);
        }
        intent.putExtra(ACTION_EXTRA_JUMP_CONVERSATION, conversationString);
    }

    @Override
    public boolean isRemind() {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isRemind.()Z", new Object[]{this})).booleanValue();
        }
        // A stored is_im_notification other than 1 (a missing value counts as 1) turns private
        // reminders off. Otherwise bit 0 of the conversation's remind type decides: clear reminds,
        // set mutes, e.g. remindType 2 reminds and 3 does not. With no conversation it reminds.
        if (PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getInt("is_im_notification", 1) != 1) {
            z = true;
        }
        if (z) {
            return false;
        }
        if (mConversation != null) {
            if ((mConversation.getRemindType() & 1) == 0) {
                z = true;
            }
            return z;
        }
        return true;
    }

    @Override
    public int performNotify() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("performNotify.()I", new Object[]{this})).intValue();
        }
        // In the foreground nothing is posted and -1 is returned, the same value the base class
        // gives for a suppressed notification.
        if (!Env.isAppBackground()) {
            return -1;
        }
        return super.performNotify();
    }

    // Instant-run bridge for calling the superclass implementation by name
    public static Object ipc$super(PrivateNotification notification, String methodName, Object... args) {
        // Lets a replacement implementation call the inherited performNotify: the single accepted
        // method name is matched by its hash code, any other name throws InstantReloadException,
        // and the result is boxed as an Integer.
        try {
            if (methodName.hashCode() != -1181938300) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/message/chat/notification/system/PrivateNotification"));
            }
            int result = notification.super$performNotify();
            return new Integer(result);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows any throwable unchanged; the unchecked generic cast lets checked exceptions pass
     * without being declared or wrapped, so the declared return value is never produced.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Reaches MsgCenterNotification.performNotify directly, skipping this class's background
     * check.
     */
    private int super$performNotify() {
        return super.performNotify();
    }
}
