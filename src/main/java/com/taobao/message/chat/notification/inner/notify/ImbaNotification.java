/*
 * Builds an in-app banner notification for a conversation, taking the avatar and, when no title
 * was passed in, the display name from the conversation's view map. The constructor records the
 * creation time and an optional push action URL from the extras, then sends the stage 1 analytics
 * event. On click, performClick picks a navigation URL by priority: the extras action URL, then
 * the profile action URL, then a fixed message-center page with target id and title extras, then a
 * category page. It navigates from the current activity, or from the application when there is
 * none.
 */
package com.taobao.message.chat.notification.inner.notify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.notification.NotificationConstant;
import com.taobao.message.chat.notification.inner.DefaultBannerView;
import com.taobao.message.chat.notification.inner.base.MsgCenterInnerNotification;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.statistic.TBS;

import java.util.Map;

/**
 * Description : 网聊通知栏消息
 */
public class ImbaNotification extends MsgCenterInnerNotification {

    private static final String TAG = "ImbaNotification";
    /**
     * May be null; every method here checks it before use.
     */
    public Conversation mConversation;
    /**
     * Taken once at construction and shown as the banner time.
     */
    public long mTime;
    public static final String KEY_MSGTYPEID = "msgTypeId";
    public static final String KEY_MSGTITLE = "msgTitle";
    public String msgTypeId;
    /**
     * Set only when the extras contain inAppPushActionUrl; a non-empty value overrides every other
     * URL in performClick.
     */
    private String mActionUrl;

    public ImbaNotification(String title, String content, Conversation conversation, Bundle extra, String msgId) {
        super(null, title, content, extra , msgId);
        mConversation = conversation;
        mTime = TimeStamp.getCurrentTimeStamp();
        if(mConversation != null) {
            if(mConversation.getViewMap() != null) {
                mIconUrl = (String) mConversation.getViewMap().get("avatarURL");
                // A title from the caller wins; the display name only fills an empty one.
                if (TextUtils.isEmpty(mTitle)) {
                    mTitle = (String) mConversation.getViewMap().get("displayName");
                }
            }
        }
        if (extra != null && extra.containsKey("inAppPushActionUrl")){
            mActionUrl = extra.getString("inAppPushActionUrl");
        }
        // Stage 1 is reported as soon as the object exists, before it is ever shown.
        performUT(1);
    }

    @Override
    public View assembleContentView() {
        DefaultBannerView defaultBannerView = DefaultBannerView.build(Env.getApplication(), mIconUrl,mTitle, mContent, mTime);
        // With the reply area hidden, the banner shows only icon, title, content and time.
        defaultBannerView.hideReplyView();
        return defaultBannerView.getView();
    }

    @Override
    public String performClick() {
        String url = null;
        Bundle extra = new Bundle();
        if (mConversation != null) {
            if (mConversation.getViewMap() != null && mConversation.getViewMap().containsKey("profileExt")) {
                // profileExt is cast to a string map; a missing actionUrl key leaves url null and
                // falls to the next choice.
                url = ((Map<String, String>) mConversation.getViewMap().get("profileExt")).get("actionUrl");
            }

            // The literal text "null" counts as missing, the same as an empty URL.
            if (TextUtils.isEmpty(url) || TextUtils.equals("null", url)) {
                if (mConversation.getConversationIdentifier() != null) {
                    if (!TextUtils.isEmpty(mConversation.getConversationIdentifier().getTarget().getTargetId())) {
                        // The target id must parse as a long; it travels as msgTypeId together
                        // with the display name to the official message-center page.
                        extra.putLong(KEY_MSGTYPEID, Long.parseLong(mConversation.getConversationIdentifier().getTarget().getTargetId()));
                    }
                    String displayName = ValueUtil.getString(mConversation.getViewMap(), "displayName");
                    if (!TextUtils.isEmpty(displayName)) {
                        extra.putString(KEY_MSGTITLE, displayName);
                    }
                    // Set only when the identifier exists; otherwise url stays empty and ends at
                    // the category page below.
                    url = NotificationConstant.NAV_URL_MSG_CENTER_OFFICAL;
                }
            }
        }

        // This runs after the conversation branch, so the push URL replaces even a profile URL,
        // while any extras built above are still sent with it.
        if (!TextUtils.isEmpty(mActionUrl)){
            url = mActionUrl;
        }

        if (TextUtils.isEmpty(url)) {
            url = NotificationConstant.NAV_URL_MSG_CENTER_CATEGORY;
        }
        Activity activity = null;
        if (Env.getCurrentActivity() != null) {
            activity = Env.getCurrentActivity();
        }
        if (activity != null) {
            // A finishing activity skips navigation, but the chosen URL is still returned.
            if (activity.isFinishing()) {
                return url;
            }
            Nav.from(activity).withExtras(extra).withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).disableTransition().toUri(url);
        } else {
            Nav.from(Env.getApplication()).withExtras(extra).disableTransition().withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).toUri(url);
        }

        return url;
    }

    @Override
    public boolean performNotifyAfter() {
        return super.performNotifyAfter();
    }

    @Override
    public boolean isRemind() {
        // The lowest remind-type bit marks the conversation as muted; for example, remindType 3
        // gives false and 2 gives true.
        if(mConversation != null) {
            //是否全局静音
            return !((mConversation.getRemindType() & 1) != 0);
        }
        return true;
    }

    @Override
    public void performUT(int nextStage) {
        //pushid=sync^imba^messageId
        if (nextStage == 1) {//收到推送开始准备展示
            TBS.Ext.commitEvent("Page_Extend", 2201, "SendTaoMessage", "Type=" + getUTType(),
                    "msgid=" + mMsgId, new String[]{"isBackground=" + Env.isAppBackground()});
        } else if (nextStage == 2) {//展示
            TBS.Ext.commitEvent("Page_Push", 2201, "Page_Push_TBMSGPush_Show", 1, null, new String[]{"showTime=" + System.currentTimeMillis(), "pushId=sync^imba^" + mMsgId});
            TBS.Ext.commitEvent("Page_Extend", 2001, "ShowTaoMessage", "Type=" + getUTType(),
                    "msgid=" + mMsgId, new String[]{"isBackground=" + Env.isAppBackground()});
        } else if (nextStage == 3) {//点击
            TBS.Ext.commitEvent("Page_Push", 2101, "Page_Push_TBMSGPush_Click", 1, null, new String[]{"clickTime=" + System.currentTimeMillis(), "pushId=sync^imba^" + mMsgId});
            TBS.Ext.commitEvent("Page_Extend", 2101, "ClickTaoMessage", "Type=" + getUTType(),
                    "msgid=" + mMsgId, new String[]{"isBackground=" + Env.isAppBackground()});
        }
    }

    private String getUTType(){
        return "pingtai";
    }

    @Override
    public boolean enableFullLink(){
        return true;
    }
}
