/*
 * Fills the notification builder for a group conversation and decides whether it should alert.
 * assembleTickerAndContent joins the sender name from the push bundle with the message text into
 * ticker and body, and prefixes an unread count. isRemind combines a global preference, the
 * conversation's remind bits and the push's remind type, and putIntentSendParam attaches the
 * conversation as JSON to the launch intent. mParam, mContent and mBuilder come from
 * MsgCenterNotification.
 */
package com.taobao.message.chat.notification.system;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.system.base.MsgCenterNotification;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.Map;

//讨论组通知
public class GroupNotification extends MsgCenterNotification {
    public static transient volatile IpChange $ipChange;
    /**
     * The methods below read this copy of the conversation, which is also handed to the parent
     * constructor.
     */
    public Conversation mConversation;

    public GroupNotification(String title, String content, Conversation conv,
                             Bundle param, FullLinkPushContext fullContext) {
        super(title, content, conv, param, fullContext);
        this.mConversation = conv;
    }

    @Override
    public void assembleTickerAndContent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("assembleTickerAndContent.()V", new Object[]{this});
            return;
        }

        // A conversation without a view map leaves the builder untouched, so this method sets no
        // title, ticker or text.
        if(mConversation.getViewMap() == null){
            return;
        }
        // The title is the conversation's display name; it is null if the map lacks that key.
        String displayName = (String) mConversation.getViewMap().get("displayName");

        String ticker = "\u60a8\u6709\u65b0\u6d88\u606f";
        String content = "\u60a8\u6709\u65b0\u6d88\u606f";

        // With empty mContent, the default text is used for both ticker and body.
        if (!TextUtils.isEmpty(mContent)) {

            String senderName = null;
            // The sender name comes from the push's "viewMap" extra, cast to a map of strings;
            // when that is absent or empty the ticker is the bare text, otherwise e.g. sender
            // "Ann" and text "hi" give "Ann:hi".
            if(mParam.containsKey("viewMap")){
                senderName = ((Map<String,String>)mParam.getSerializable("viewMap")).get("displayName");
            }
            if (TextUtils.isEmpty(senderName)) {
                ticker = mContent;
            } else {
                ticker = senderName
                        + ":" + mContent;
            }
            content = ticker;
            // More than one unread message prefixes only the body, e.g. 5 unread gives
            // "[5条]Ann:hi" while the ticker stays "Ann:hi".
            if (mConversation != null && mConversation.getConversationContent().getUnReadNumber() > 1) {
                    content = "[" + mConversation.getConversationContent().getUnReadNumber() + "条]" + ticker;
            }
        }

        mBuilder.setTicker(ticker);// 通知首次出现在通知栏，带上升动画效果的
        mBuilder.setContentText(content);
        mBuilder.setContentTitle(displayName);
    }

    @Override
    public void putIntentSendParam(Intent in) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putIntentSendParam.(Landroid/content/Intent;)V", new Object[]{this,in});
            return;
        }

        // A null conversation is sent as an empty string rather than omitted, so the extra is
        // always present.
        String conversation = mConversation == null ? "" : JSON.toJSONString(mConversation);
        in.putExtra(ACTION_EXTRA_JUMP_CONVERSATION,
                conversation);
    }

    /**
     * 是否提醒
     */
    @Override
    public boolean isRemind(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isRemind.()Z", new Object[]{this})).booleanValue();
        }
        // The "is_im_notification" preference defaults to 1; any other stored value silences every
        // group notification.
        int isImPush = PreferenceManager.getDefaultSharedPreferences(Env.getApplication()).getInt("is_im_notification", 1);
        if (isImPush != 1) {
            return false;
        }

        // A push whose remind type is NOTIFY_ATMYSELF_REMIND always alerts, and so does a
        // conversation without bit 0x01. Otherwise it alerts only if the push type is
        // NOTIFY_ROBOT_REMIND and the conversation also has bit 0x02: conversation remind type 3
        // with push type 3 alerts, conversation 1 with no push type (-1) does not.
        if(MsgNotifyManager.NOTIFY_ATMYSELF_REMIND != mParam.getInt(MsgNotifyManager.KEY_REMIND_TYPE, -1)) {
            if (mConversation != null && ((mConversation.getRemindType() & MsgNotifyManager.NOTIFY_ATMYSELF_REMIND) != 0)) {
                return MsgNotifyManager.NOTIFY_ROBOT_REMIND == mParam.getInt(MsgNotifyManager.KEY_REMIND_TYPE, -1)
                        && (mConversation.getRemindType() & MsgNotifyManager.NOTIFY_IGNORE_ACTIVITY) == MsgNotifyManager.NOTIFY_IGNORE_ACTIVITY;
            }
        }
        return true;
    }
}
