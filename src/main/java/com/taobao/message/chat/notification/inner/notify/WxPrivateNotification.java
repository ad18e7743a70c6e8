/*
 * Builds the tap target and the analytics events for a private-chat notification, on top of
 * PrivateNotificaiton. assembleTargetUrl writes the conversation's target, code, type and biz
 * fields into the notify bundle and picks the URL to open. performUT records send, show and click
 * events keyed by mMsgId, while performClick and performNotify defer to the parent. Every method
 * first checks the static $ipChange hook; when one is set, the call goes to it with a method
 * descriptor and arguments, and the body below is skipped.
 */
package com.taobao.message.chat.notification.inner.notify;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.notification.NotificationConstant;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.statistic.TBS;

public class WxPrivateNotification extends PrivateNotificaiton {

    public static transient volatile IpChange $ipChange;
    public WxPrivateNotification(String title, String content, Conversation conv, Bundle param, String bizType) {
        super(title, content, conv, param, bizType);
    }

    @Override
    public String assembleTargetUrl(Bundle notifyParam) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("assembleTargetUrl.(Landroid/os/Bundle;)Ljava/lang/String;", new Object[]{this, notifyParam});
        }
        // With no conversation the bundle is left untouched and the message-center category URL is
        // returned; the chat-layer target is chosen only when mConversation can supply the keys
        // below.
        String result = NotificationConstant.NAV_URL_MSG_CENTER_CATEGORY;

        if (mConversation != null) {
            // Keys are written into the caller's bundle in place, so the caller reads them back
            // after this call returns.
            notifyParam.putString("targetId", mConversation.getConversationIdentifier().getTarget().getTargetId());
            notifyParam.putString("ccode", mConversation.getConversationCode());
            notifyParam.putString("targetType", mConversation.getConversationIdentifier().getTarget().getTargetType());
            notifyParam.putString("datasourceType", "im_bc");
            notifyParam.putString("entityType", mConversation.getConversationIdentifier().getEntityType());
            try {
                // The identifier holds bizType as a string; a null or non-numeric value makes
                // parseInt throw, the exception is swallowed, and the bundle then lacks bizType
                // while the other keys stay.
                notifyParam.putInt("bizType", Integer.parseInt(mConversation.getConversationIdentifier().getBizType()));
            } catch (Exception e) {
                //do nothing
            }
            // Stored as the string "false", not as a boolean extra.
            notifyParam.putString("needByPass",String.valueOf(Boolean.FALSE));
            result = "http://nav.example/n/im/chatlayer";
        }
        return result;
    }

    @Override
    public String performClick() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("performClick.()Ljava/lang/String;", new Object[]{this});
        }
        return super.performClick();
    }

    @Override
    public int performNotify() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("performNotify.()I", new Object[]{this})).intValue();
        }
        int result = super.performNotify();
        return result;
    }

    @Override
    public void performUT(int type) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("performUT.(I)V", new Object[]{this, new Integer(type)});
            return;
        }

        // Type 1 logs one send event; types 2 and 3 each log a Page_Push event with pushId
        // "sync^bc^" plus mMsgId and a Page_Extend event, e.g. type 3 with mMsgId 42 gives
        // pushId=sync^bc^42 plus the click time; any other type logs nothing.
        if (type == 1) {
            TBS.Ext.commitEvent("Page_Extend", 2201, "SendTaoMessage", "Type=wangxin", "msgid=" + mMsgId, "isBackground="+ Env.isAppBackground());
        }else if (type == 2) {
            TBS.Ext.commitEvent("Page_Push", 2201, "Page_Push_TBMSGPush_Show", 1, null, "showTime=" + System.currentTimeMillis(), "pushId=sync^bc^" + mMsgId);
            TBS.Ext.commitEvent("Page_Extend", 2101, "ShowTaoMessage", "Type=wangxin", "msgid=" + mMsgId, "isBackground="+ Env.isAppBackground());
        }else if (type == 3) {
            TBS.Ext.commitEvent("Page_Push", 2101, "Page_Push_TBMSGPush_Click", 1, null, "clickTime=" + System.currentTimeMillis(), "pushId=sync^bc^" + mMsgId);
            TBS.Ext.commitEvent("Page_Extend", 2001, "ClickTaoMessage", "Type=wangxin", "msgid=" + mMsgId, "isBackground="+ Env.isAppBackground());
        }
    }

}
