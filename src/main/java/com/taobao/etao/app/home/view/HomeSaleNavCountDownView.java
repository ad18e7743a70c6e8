/*
 * Shows a live countdown in hours, minutes, seconds and a tenths digit to an item's
 * nextActivityTime, measured against the server time from TimeUtil. Attaching to a window starts a
 * Runnable that redraws every 100 ms on a handler shared by every instance, and detaching removes
 * that Runnable. The countdown starts only in onAttachedToWindow, so notifyData must be called
 * before the view is attached for ticks to run.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.item.HomeSaleNavItem;
import com.taobao.sns.model.time.TimeUtil;

public class HomeSaleNavCountDownView extends LinearLayout {

    private TextView mHour;
    private TextView mMin;
    private TextView mSec;
    private TextView mMillis;

    /**
     * Counts ticks drawn. getTime turns it into the last digit column, adding one per 100 ms tick,
     * and it is never reset.
     */
    private int mInnerMillis = 0;

    /**
     * Static, so one handler is shared by all instances; each instance starts and clears only its
     * own tick.
     */
    private static Handler sHandler;

    private Runnable mTick;

    private HomeSaleNavItem mSaleNavItem;

    public HomeSaleNavCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeSaleNavCountDownView(Context context) {
        this(context, null);
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        View topView = inflate(getContext(), R.layout.home_sale_nav_count_down_view, this);
        mHour = (TextView) topView.findViewById(R.id.home_sale_nav_count_down_hour);
        mMin = (TextView) topView.findViewById(R.id.home_sale_nav_count_down_min);
        mSec = (TextView) topView.findViewById(R.id.home_sale_nav_count_down_sec);
        mMillis = (TextView) topView.findViewById(R.id.home_sale_nav_count_down_millis);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCountDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sHandler != null && mTick != null) {
            sHandler.removeCallbacks(mTick);
        }
    }

    /**
     * Stores the item but does not start or restart the countdown.
     */
    public void notifyData(HomeSaleNavItem saleNavItem) {
        mSaleNavItem = saleNavItem;
        if(mSaleNavItem.nextActivityTime - TimeUtil.getInstance().getServiceTime()<0) {

        }
    }

    private void startCountDown() {
        if (mSaleNavItem == null) {
            return;
        }
        // new Handler() binds to the looper of the calling thread, the UI thread in
        // onAttachedToWindow. An earlier tick of this view is removed so that two never run at
        // once.
        if (sHandler == null) {
            sHandler = new Handler();
        } else if (mTick != null) {
            sHandler.removeCallbacks(mTick);
        }
        mTick = new Runnable() {
            @Override
            public void run() {
                long diffTime = mSaleNavItem.nextActivityTime - TimeUtil.getInstance().getServiceTime();
                // Once the target time has passed, the view hides and the Runnable is not posted
                // again, ending the loop until the next attach.
                if (diffTime < 0) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                    String[] time = getTime(diffTime);
                    mHour.setText(time[0]);
                    mMin.setText(time[1]);
                    mSec.setText(time[2]);
                    mMillis.setText(time[3]);
                    sHandler.postDelayed(this, 100);
                }
            }
        };
        sHandler.postDelayed(mTick, 100);
    }

    /**
     * Example: 3,725,400 ms gives 3725 whole seconds, so hour 1, min 2 and sec 5, shown as 01, 02
     * and 05; hours are not capped at 24.
     */
    private String[] getTime(long time) {
        long hTime = time / 1000;
        String[] temp = new String[4];
        int hour = (int) (hTime / 3600);
        int min = (int) ((hTime - hour * 60 * 60) / 60);
        int sec = (int) (hTime - hour * 60 * 60 - min * 60);
        // Not derived from time: with mInnerMillis 0 this is 10 - 1 = 9, and it steps down by one
        // on each tick.
        int millis = 10 - (mInnerMillis + 1) % 10;
        temp[0] = getTimeStamp(hour);
        temp[1] = getTimeStamp(min);
        temp[2] = getTimeStamp(sec);
        temp[3] = getTimeStamp(millis);
        mInnerMillis++;
        return temp;
    }

    /**
     * Left-pads single-character values with a zero, so 5 becomes 05 while 12 or 125 stay as they
     * are.
     */
    private String getTimeStamp(int value) {
        String data = String.valueOf(value);
        if (data.length() == 1) {
            data = "0" + data;
        }
        return data;
    }

}
