/*
 * Fills the notification builder for a conversation, putting the pushed title ahead of the
 * conversation's display name, and lets the parent post it only while the app is in the
 * background. putIntentSendParam gives the launch intent either a deep link taken from the
 * "inAppPushActionUrl" param or the conversation as JSON. isRemind alerts unless bit 0x01 of the
 * conversation's remind type is set.
 */
package com.taobao.message.chat.notification.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.system.base.MsgCenterNotification;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public class ImbaNotification extends MsgCenterNotification {
    public static transient volatile IpChange $ipChange;
    /**
     * The methods below read this copy of the conversation, which is also handed to the parent
     * constructor.
     */
    public Conversation mConversation;
    public ImbaNotification(String title, String content, Conversation conv,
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

        // Without a view map the builder is left untouched.
        if(mConversation.getViewMap() == null){
            return;
        }

        String displayName = (String) mConversation.getViewMap().get("displayName");
        // A non-empty mTitle overrides the view-map display name, both as the title and as the
        // ticker prefix.
        if (!TextUtils.isEmpty(mTitle)) {
            displayName = mTitle;
        }

        String ticker = "\u60a8\u6709\u65b0\u6d88\u606f";
        String content = "\u60a8\u6709\u65b0\u6d88\u606f";

        // Only the ticker gets the name prefix, e.g. title "Shop" and text "hi" give ticker "Shop:
        // hi" and body "hi"; with empty text both use the default string.
        if (!TextUtils.isEmpty(mContent)) {
            ticker = displayName
                        + ": " + mContent;
                content = mContent;
        }

        mBuilder.setTicker(ticker);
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
        // A parsable action URL becomes the intent data and the conversation extra is skipped
        // entirely; a parse exception is logged and falls through to the extra.
        if (mParam != null && mParam.containsKey("inAppPushActionUrl")) {
            String schemaStr = mParam.getString("inAppPushActionUrl");
            if (!TextUtils.isEmpty(schemaStr)) {
                Uri uri = null;
                try {
                    uri = Uri.parse(schemaStr);
                } catch (Exception e) {
                    MessageLog.e("ImbaNotification", "parse|error|" + schemaStr);
                }
                if (uri != null) {
                    in.setData(uri);
                    return;
                }
            }
        }
        // A null conversation still gets the extra, as an empty string.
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
        if (mConversation != null) {
            // Bit 0x01 of the remind type mutes this conversation; with no conversation it always
            // alerts.
            return (mConversation.getRemindType() & 1) == 0;
        }

        return true;
    }

    @Override
    public int performNotify() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("performNotify.()I", new Object[]{this})).intValue();
        }
        // In the foreground nothing is shown and -1 is returned in place of the parent's result.
        if(!Env.isAppBackground())
            return -1;
        return super.performNotify();
    }
}
