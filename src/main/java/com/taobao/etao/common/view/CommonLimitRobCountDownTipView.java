/*
 * Shows a one-line countdown for a timed sale slot and hides itself once the slot's end time has
 * passed. notifyData stores the item and sets visibility from the time left, estimating the
 * current time as the device clock minus the item's diffTime. Attaching to a window starts a
 * Handler that ticks once a second, formats the remaining time through getTime and rewrites the
 * title; detaching clears that Handler. The item must be set before the view is attached, because
 * startCountDown returns early when mItem is null and is called only from onAttachedToWindow.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.common.interf.CommonPageRefreshInterf;
import com.taobao.etao.common.item.CommonLimitRobTipItem;

public class CommonLimitRobCountDownTipView extends LinearLayout {
    /**
     * When set, each method below forwards its call and arguments to this object and skips its own
     * body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Read on every tick, so when notifyData replaces it the running Runnable uses the new item on
     * its next tick.
     */
    public CommonLimitRobTipItem mItem;

    public TextView mTitle;
    /**
     * Created lazily in startCountDown and set to null on detach, so a later attach creates a new
     * one.
     */
    public Handler mHandler;

    public static class HomeCountDownItem {
        public static transient volatile IpChange $ipChange;
        public long startTime;
        public long endTime;
        public long curTime;
        public long diffTime;

        public HomeCountDownItem(long startTime, long endTime, long curTime) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.curTime = curTime;

            // How far the device clock is ahead of curTime when the item is built; a device clock
            // of 10,000 and a curTime of 9,000 give 1,000.
            diffTime = System.currentTimeMillis() - curTime;
        }
    }

    public CommonLimitRobCountDownTipView(Context context) {
        this(context, null);
    }

    public CommonLimitRobCountDownTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        setOrientation(HORIZONTAL);
        View topView = inflate(getContext(), R.layout.ip, this);
        mTitle = (TextView) topView.findViewById(R.id.s_);
    }

    @Override
    public void onAttachedToWindow() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        startCountDown();
    }

    @Override
    public void onDetachedFromWindow() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        if (mHandler != null) {
            // Removing all callbacks stops the self-reposting tick so it no longer updates a
            // detached view.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public void notifyData(CommonLimitRobTipItem item) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("notifyData.(Lcom/taobao/etao/common/item/CommonLimitRobTipItem;)V", new Object[]{this, item});
            return;
        }
        //当前时间 = 更新时间 + 误差时间
        mItem = item;
        // An endTime of 100,000, a device clock of 95,000 and a diffTime of 2,000 give 7,000 ms
        // left, so the view stays visible.
        long toEndTime = mItem.endTime - System.currentTimeMillis() + mItem.diffTime;
        if (toEndTime < 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }


    private void startCountDown() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("startCountDown.()V", new Object[]{this});
            return;
        }
        if (mItem == null) {
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler();
        } else {
            // An existing Handler is cleared so a second attach does not leave two ticks running.
            mHandler.removeCallbacksAndMessages(null);
        }
        // The first update comes after one second, so the title keeps its inflated text until
        // then.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long toEndTime = mItem.endTime - System.currentTimeMillis() + mItem.diffTime;

                // At exactly 0, the refresh fires and this tick still shows 00:00:00 and reposts;
                // the next, negative tick refreshes again and hides the view.
                if (getContext() instanceof CommonPageRefreshInterf && toEndTime <= 0) {
                    ((CommonPageRefreshInterf) getContext()).refreshPage();
                }

                if (toEndTime < 0) {
                    setVisibility(GONE);
                    // Returning without reposting ends the tick loop.
                    return;
                }

                String tipStr = "后开始";
                // Status "2" switches the suffix from the start wording to the end wording; any
                // other status, including null, keeps the start wording.
                if (TextUtils.equals("2", mItem.status)) {
                    tipStr = "后结束";
                }

                String[] arr = getTime(toEndTime);
                String dayStr = "";
                // The day part is left out when it is 0, giving just HH:MM:SS.
                if (!TextUtils.equals("0", arr[0])) {
                    dayStr = arr[0] + "天";
                }
                mTitle.setText("本场将于" + dayStr + arr[1] + ":" + arr[2] + ":" + arr[3] + tipStr);
                mHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }


    //DDHHMMSS
    public String[] getTime(long ms) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String[]) $ipChange.ipc$dispatch("getTime.(J)[Ljava/lang/String;", new Object[]{this, ms});
        }
        // 转化成秒
        ms /= 1000;

        String[] arr = new String[4];
        // Days are not padded and have no upper limit, while hours, minutes and seconds each stay
        // below one full unit of the part above them after the subtractions.
        int dd = (int) (ms / (24 * 60 * 60));
        ms -= dd * 24 * 60 * 60;

        int hh = (int) (ms / 3600);
        ms -= hh * 60 * 60;

        int mm = (int) (ms / 60);
        ms -= mm * 60;

        int ss = (int) ms;

        arr[0] = String.valueOf(dd);
        arr[1] = getTimeStamp(hh);
        arr[2] = getTimeStamp(mm);
        arr[3] = getTimeStamp(ss);
        return arr;
    }


    private String getTimeStamp(int time) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getTimeStamp.(I)Ljava/lang/String;", new Object[]{this, time});
        }
        String timeStr = String.valueOf(time);
        // Pads single digits to two, so 5 becomes "05", while 12 stays as it is.
        if (timeStr.length() == 1) {
            timeStr = "0" + timeStr;
        }
        return timeStr;
    }
}
