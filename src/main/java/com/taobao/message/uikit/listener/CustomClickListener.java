/*
 * Throttles view clicks: onClick passes a click to onSingleClick only when more than timeInterval
 * milliseconds (default 1000) separate it from the last accepted click, and otherwise to
 * onFastClick.
 */
package com.taobao.message.uikit.listener;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener{

    private long timeInterval = 1000;
    private long mLastClickTime;

    public CustomClickListener() {
    }

    public CustomClickListener(long interval) {
        timeInterval = interval;
    }

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if ((currentTimeMillis - mLastClickTime) > timeInterval) {//快速点击判断
            onSingleClick();
            // Only accepted clicks reset the timer.
            mLastClickTime = currentTimeMillis;
        } else {
            onFastClick();
        }
    }

    public abstract void onSingleClick();
    public abstract void onFastClick();
}
