/*
 * Shows an in-app banner for an Agoo push message and reports its lifecycle. The constructor fills
 * any missing title and content, and the icon, from the push body map, stamps the creation time
 * and reports a send event. A click picks jump_url, then url (adding the raw body as an extra),
 * then the message-center category URL, and navigates from the current activity or else the
 * application. performUT reports show, click and dismiss to UT, and click and dismiss also to Agoo
 * through TaobaoRegister.
 */
package com.taobao.message.chat.notification.inner.notify;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.notification.NotificationConstant;
import com.taobao.message.chat.notification.inner.DefaultBannerView;
import com.taobao.message.chat.notification.inner.base.MsgCenterInnerNotification;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.Map;

/**
 * Agoo消息
 */
public class AgooNotification extends MsgCenterInnerNotification {

    private static final String TAG = "OfficalNotification";

    /**
     * Push payload fields, read for msg_type_id, title, text, m-icon, jump_url and url; it may be
     * null.
     */
    public Map<String, String> bodyMap;
    public String msgTypeId;

    /**
     * Always holds showLoc=1; serialized to JSON for the Agoo click and dismiss reports.
     */
    private Map<String, String> extData;

    /**
     * Extras flag set to true on every click navigation.
     */
    public static final String KEY_IS_INAPPPUSH = "is_in_app";

    /**
     * Creation time, shown by the banner view.
     */
    public long mTime;

    public AgooNotification(String title, String content, Map<String, String> bodyMap, Bundle appendBundle, String msgId) {
        // The superclass gets a null bizSubType; UT events report the fixed type "agoo" instead.
        super(null, title, content, appendBundle, msgId);

        this.bodyMap = bodyMap;

        extData = new HashMap<>();
        extData.put("showLoc", "1");

        if (bodyMap != null) {
            msgTypeId = bodyMap.get("msg_type_id");
            // Title and content passed in win; bodyMap only fills them when empty, and yields null
            // if its key is missing.
            if (TextUtils.isEmpty(title)) {
                mTitle = bodyMap.get("title");
            }
            if (TextUtils.isEmpty(content)) {
                mContent = bodyMap.get("text");
            }

            // Whenever bodyMap is non-null the icon is set from m-icon, which is null if that key
            // is absent.
            mIconUrl = bodyMap.get("m-icon");
        }

        mTime = TimeStamp.getCurrentTimeStamp();
        performUT(1);
    }

    @Override
    public View assembleContentView() {

        DefaultBannerView bannerView = DefaultBannerView.build(Env.getApplication(), mIconUrl, mTitle, mContent, mTime);
        bannerView.hideReplyView();
        return bannerView.getView();
    }

    @Override
    public boolean isRemind() {
        return true;
    }

    @Override
    public boolean performNotifyAfter() {
        return super.performNotifyAfter();
    }

    @Override
    public String performDismiss() {
        // Returns null, unlike performClick, which returns the URL it opened.
        return null;
    }

    @Override
    public String performClick() {
        Bundle bundle = new Bundle();

        bundle.putBoolean(KEY_IS_INAPPPUSH, Boolean.TRUE);

        String url = null;
        if (bodyMap != null) {
            // jump_url is tried first; the body extra below is added only when falling back to
            // url.
            url = bodyMap.get("jump_url");

            if (TextUtils.isEmpty(url)) {
                url = bodyMap.get("url");
                try {
                    // The try/catch lets navigation go on if reading the body from mParam throws.
                    bundle.putString(NotificationConstant.NOTIFY_CONTENT_INTENT_BODY, mParam.getString("body"));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        if (TextUtils.isEmpty(url)) {
            // Reached when bodyMap is null or both URL keys are empty.
            url = NotificationConstant.NAV_URL_MSG_CENTER_CATEGORY;
        }

        MessageLog.e(TAG, "performClick, url = " + url);
        Activity currentActivity = Env.getCurrentActivity();
        // Prefers the foreground activity as the navigation context and uses the application when
        // there is none.
        if (currentActivity != null) {
            Nav.from(currentActivity).withExtras(bundle).toUri(url);
        } else {
            Nav.from(Env.getApplication()).withExtras(bundle).toUri(url);
        }
        return url;
    }

    // 1: 发送, 2: 展示, 3: 点击, 4: 忽略
    @Override
    public void performUT(int ut) {
        // ut 1 is send, 2 show, 3 click and 4 dismiss; other values commit nothing.
        if (ut == 1) {
            TBS.Ext.commitEvent("Page_Extend",
                    2201,
                    "SendTaoMessage",
                    "Type=" + getUTType(),
                    "msgid=" + mMsgId,
                    "isBackground=" + Env.isAppBackground());
        } else if (ut == 2) {
            // Show is also logged on Page_Push with pushId "agoo^0^" plus the message id, followed
            // by the biz type, which may be null.
            TBS.Ext.commitEvent("Page_Push",
                    2201,
                    "Page_Push_TBMSGPush_Show",
                    1,
                    null,
                    "showTime=" + System.currentTimeMillis(),
                    "pushId=agoo^0^" + mMsgId,
                    getImbaBizType());

            TBS.Ext.commitEvent("Page_Extend",
                    2001,
                    "ShowTaoMessage",
                    "Type=" + getUTType(),
                    "msgid=" + mMsgId,
                    "isBackground=" + Env.isAppBackground());
        } else if (ut == 3) {
            TBS.Ext.commitEvent("Page_Extend",
                    2101,
                    "ClickTaoMessage",
                    "Type=" + getUTType(),
                    "msgid=" + mMsgId,
                    "isBackground=" + Env.isAppBackground());

            TBS.Ext.commitEvent("Page_Push",
                    2101,
                    "Page_Push_TBMSGPush_Click",
                    1,
                    bodyMap == null ? "" : bodyMap.get("url"),
                    "clickTime=" + System.currentTimeMillis(),
                    "pushId=agoo^0^" + mMsgId,
                    "messageId=" + mMsgId,
                    getImbaBizType());

            try {
                // Click is reported to Agoo with the extData JSON; any throwable is printed so
                // reporting never breaks the click.
                TaobaoRegister.clickMessage(Env.getApplication(), mMsgId, JSONObject.toJSONString(extData));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (ut == 4) {
            try {
                // Dismiss is reported to Agoo by message id.
                TaobaoRegister.dismissMessage(Env.getApplication(), mMsgId, JSONObject.toJSONString(extData));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private String getImbaBizType() {
        // Only three msg_type_id values map to a biz type string; for example "821" gives
        // "bizType=20421", and anything else, including null, gives null.
        if (TextUtils.equals(msgTypeId, "821")) {
            return "bizType=20421";
        } else if (TextUtils.equals(msgTypeId, "1002")) {
            return "bizType=20422";
        } else if (TextUtils.equals(msgTypeId, "20141013170024")) {
            return "bizType=20423";
        }
        return null;
    }

    private String getUTType() {
        // Fixed type reported in every Page_Extend event for this class.
        return "agoo";
    }

}
