/*
 * Shows an in-app banner with a custom action button and decides whether it may appear at all. The
 * constructor loads the fatigue-window limits from remote config and reports a send event. Before
 * display, performNotifyBefore drops expired messages and lets positive-priority ones through.
 * Everything else goes through a fatigue check whose window start and show count live in shared
 * preferences, so the limit is shared by every instance and survives restarts. After display,
 * performNotifyAfter blocks the calling thread on this object for the banner duration, and a click
 * navigates to mTargetUrl.
 */
package com.taobao.message.chat.notification.inner.notify;

import android.os.Bundle;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.notification.inner.ActionBannerView;
import com.taobao.message.chat.notification.inner.NotificationBannerHelper;
import com.taobao.message.chat.notification.inner.base.MsgCenterInnerNotification;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.launcher.server_time.AmpTimeStampManager;
import com.taobao.statistic.TBS;

/**
 * 在notification形式的横幅消息基础上进行增加自定义button
 */
public class ActionNotification extends MsgCenterInnerNotification {

    private static final String TAG = "ActionNotification";

    //疲劳计数的本地存储key
    private static final String NOTIFY_RANGE_START_TIME_IN_MILLIS_KEY = "notifyRangeStartTimeInMillis";
    private static final String NOTIFY_RANGE_SHOW_COUNT_KEY = "notifyRangeShowCount";
    //默认设置
    private static final long NOTIFY_RANGE_TIME_DEFAULT = 60 * 1000L;
    private static final int NOTIFY_RANGE_SHOW_COUNT_DEFAULT = 1;

    public String mButtonText;
    public String mTargetUrl;

    public String mBizSubType;
    public long mExpTime; //过期时间，超过后不再弹出；值<=0时，不校验
    public int mPriority; //优先级>0时，跳过疲劳控制，立即弹出

    /**
     * Length of one fatigue window in milliseconds. The default is 60 000, replaced by the config
     * value in initNotifyRangeInfo when it parses.
     */
    private long mNotifyRangeTime = NOTIFY_RANGE_TIME_DEFAULT;
    /**
     * Most banners allowed per fatigue window. The default is 1, replaced by config in the same
     * way.
     */
    private int mNotifyRangeShowCount = NOTIFY_RANGE_SHOW_COUNT_DEFAULT;

    public ActionNotification(String bizSubType, String title, String content, Bundle bundle, String buttonText, String targetUrl, String msgId, String msgType, long expTime, int priority) {
        super(bizSubType, title, content, bundle, msgId);
        mButtonText = buttonText;
        mTargetUrl = targetUrl;
        // mBizSubType is filled from msgType, while bizSubType goes to the superclass; getType
        // reports this field in every UT event.
        mBizSubType = msgType;
        mExpTime = expTime;
        mPriority = priority;

        // Runs before any notify check, so the window limits used by isFatigueBlock come from
        // config read once when this instance is created.
        initNotifyRangeInfo();
        // Reports the send event (ut 1) as soon as the notification object exists, before any
        // display decision.
        performUT(1);
    }

    @Override
    public View assembleContentView() {
        ActionBannerView bannerView = ActionBannerView.build(Env.getApplication(), mIconUrl, mTitle, mContent, 0, mButtonText);
        return bannerView.getView();
    }

    @Override
    public boolean performNotifyBefore() {
        // Expiry uses TimeStamp's clock, while the fatigue window uses AmpTimeStampManager's. With
        // mExpTime of 0 or less the message never expires.
        if (mExpTime > 0 && TimeStamp.getCurrentTimeStamp() > mExpTime) {
            MessageLog.d(TAG, "performNotifyBefore, out of valid time");
            return false;
        }

        MessageLog.d(TAG, "performNotifyBefore, in valid time, priority=", mPriority);
        // Priority messages return before isFatigueBlock, so they neither check nor increment the
        // stored show count.
        if (mPriority > 0) {
            return true;
        }

        return !isFatigueBlock();
    }

    @Override
    public boolean performNotifyAfter() {
        synchronized (ActionNotification.this) {
            try {
                // The timed wait holds the caller for up to the helper's duration unless the
                // monitor is notified; an interrupt is only printed, and false is returned either
                // way.
                ActionNotification.this.wait(NotificationBannerHelper.instance().getDuration());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public boolean isRemind() {
        return true;
    }

    @Override
    public String performClick() {
        // Navigation starts from the application context, not from the current activity.
        Nav.from(Env.getApplication()).toUri(mTargetUrl);
        return mTargetUrl;
    }

    // 1: 发送, 2: 展示, 3: 点击
    @Override
    public void performUT(int ut) {
        // Any ut value other than 1, 2 or 3 commits nothing.
        if (ut == 1) {
            TBS.Ext.commitEvent("Page_Extend",
                    2201,
                    "SendTaoMessage",
                    "Type=" + getType(),
                    "msgid=" + mMsgId,
                    "isBackground=" + Env.isAppBackground());
        } else if (ut == 2) {
            TBS.Ext.commitEvent("Page_Extend",
                    2001,
                    "ShowTaoMessage",
                    "Type=" + getType(),
                    "msgid=" + mMsgId,
                    "isBackground=" + Env.isAppBackground());
        } else if (ut == 3) {
            TBS.Ext.commitEvent("Page_Extend",
                    2101,
                    "ClickTaoMessage",
                    "Type=" + getType(),
                    "msgid=" + mMsgId,
                    "isBackground=" + Env.isAppBackground());
        }
    }

    private String getType() {
        return mBizSubType;
    }

    private boolean isFatigueBlock() {
        long notifyRangeStartTime = SharedPreferencesUtil.getLongSharedPreference(NOTIFY_RANGE_START_TIME_IN_MILLIS_KEY);
        int notifyShowCount = SharedPreferencesUtil.getIntSharedPreference(NOTIFY_RANGE_SHOW_COUNT_KEY, 0);

        //先判断是否超出时间范围，如果超了范围，重新计数
        if (AmpTimeStampManager.instance().getCurrentTimeStamp() - notifyRangeStartTime > mNotifyRangeTime) {
            // The window has elapsed, so a new one starts now and this show counts as the first.
            // Example: range 60 000, stored start 10 000, now 75 000 gives 65 000 > 60 000, so the
            // banner passes and the count resets to 1.
            SharedPreferencesUtil.addLongSharedPreference(NOTIFY_RANGE_START_TIME_IN_MILLIS_KEY, AmpTimeStampManager.instance().getCurrentTimeStamp());
            SharedPreferencesUtil.addIntSharedPreference(NOTIFY_RANGE_SHOW_COUNT_KEY, 1);

            MessageLog.d(TAG, "isFatigueBlock, exceed time range, passed");
            return false;
        }

        //如果没出时间范围，判断发送次数
        if (notifyShowCount < mNotifyRangeShowCount) {
            // Inside the window the count is raised and saved. With the default limit of 1, the
            // show that opened the window already stored 1, so a second banner in the same minute
            // is blocked.
            notifyShowCount++;
            SharedPreferencesUtil.addIntSharedPreference(NOTIFY_RANGE_SHOW_COUNT_KEY, notifyShowCount);

            MessageLog.d(TAG, "isFatigueBlock, not reach max count, passed, notifyRangeShowCount=", notifyShowCount);
            return false;
        }

        MessageLog.d(TAG, "isFatigueBlock, exceed max count, blocked");
        return true;
    }

    private void initNotifyRangeInfo() {
        String notifyRangeTime = ConfigCenterManager.getConfig("message_box_switch", "innerPushRangeTime", String.valueOf(NOTIFY_RANGE_TIME_DEFAULT));
        String notifyRangeShowCount = ConfigCenterManager.getConfig("message_box_switch", "innerPushRangeShowCount", String.valueOf(NOTIFY_RANGE_SHOW_COUNT_DEFAULT));

        MessageLog.d(TAG, "initNotifyRangeInfo, notifyRangeTime=", notifyRangeTime, " | notifyRangeShowCount=", notifyRangeShowCount);
        try {
            // A non-numeric config string makes valueOf throw; the exception is printed and the
            // default stays.
            mNotifyRangeTime = Long.valueOf(notifyRangeTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mNotifyRangeShowCount = Integer.valueOf(notifyRangeShowCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
