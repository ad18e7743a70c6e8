package com.taobao.message.chat.notification.inner.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taobao.message.chat.notification.inner.NotificationBannerHelper;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

/**
 * An in-app notification: a banner dropped over the top of the current page for a message that
 * arrives while the app is in use. Subclasses give the banner's content and what a click does;
 * performNotify checks, shows, and reports the stages (1 built, 2 shown, 3 clicked) to performUT.
 */
public abstract class MsgCenterInnerNotification {

    private static final String TAG = "MsgCenterInnerNotification";

    public String mType;
    public String mTitle;
    public String mContent;
    public String mIconUrl;
    public Bundle mParam;
    public String mMsgId;

    public MsgCenterInnerNotification(String type, String title, String content, Bundle param, String msgId) {
        this.mType = type;
        this.mTitle = title;
        this.mContent = content;
        this.mParam = param != null ? param : new Bundle();
        this.mMsgId = msgId;
    }

    /**
     * The banner's content.
     */
    public abstract View assembleContentView();

    /**
     * Runs the click (usually opens a page) and returns the url it opened.
     */
    public abstract String performClick();

    /**
     * The banner went away without a click.
     */
    public String performDismiss() {
        return null;
    }

    /**
     * Whether the user wants to be told of this message at all.
     */
    public boolean isRemind() {
        return true;
    }

    /**
     * Last check before showing; false drops the notification.
     */
    public boolean performNotifyBefore() {
        return true;
    }

    /**
     * Runs after the banner was handed over for showing.
     */
    public boolean performNotifyAfter() {
        return true;
    }

    public boolean enableFullLink() {
        return false;
    }

    public void performUT(int stage) {
    }

    /**
     * Shows the banner; returns the notify id, or -1 when nothing was shown.
     */
    public int performNotify() {
        if (!isRemind()) {
            MessageLog.d(TAG, "not remind ", mMsgId);
            return -1;
        }
        if (!performNotifyBefore()) {
            return -1;
        }
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                View content = assembleContentView();
                if (content == null) {
                    return;
                }
                boolean shown = NotificationBannerHelper.instance().show(content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performUT(3);
                        performClick();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        performDismiss();
                    }
                });
                if (shown) {
                    performUT(2);
                }
            }
        });
        performNotifyAfter();
        return TextUtils.isEmpty(mMsgId) ? 0 : mMsgId.hashCode();
    }
}
