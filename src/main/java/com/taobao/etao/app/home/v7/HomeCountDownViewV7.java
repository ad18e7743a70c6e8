/*
 * Shows an hours, minutes and seconds countdown to the end time of a HomeCountDownItem, and hides
 * itself once that time has passed. notifyData stores the item and sets visibility, but ticking
 * starts only when the view is attached to a window, so the item must be set before attachment.
 * Each tick reschedules itself on a Handler shared by all instances, and detaching removes only
 * this view's pending tick.
 */
package com.taobao.etao.app.home.v7;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.app.R;

public class HomeCountDownViewV7 extends LinearLayout {

    private HomeCountDownItem mItem;
    private TextView mHour;
    private TextView mMin;
    private TextView mSec;

    /**
     * Shared by all instances; each instance starts and clears only its own tick.
     */
    private static Handler sHandler;

    private Runnable mTick;

    public HomeCountDownViewV7(Context context) {
        this(context,null);
    }

    public HomeCountDownViewV7(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        setOrientation(LinearLayout.HORIZONTAL);
        View view = inflate(getContext(), R.layout.home_count_down_view_v7, this);
        mHour = (TextView)view.findViewById(R.id.home_count_down_hour);
        mMin = (TextView)view.findViewById(R.id.home_count_down_min);
        mSec = (TextView)view.findViewById(R.id.home_count_down_sec);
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
     * Uses the same remaining-time formula as the tick, so an already expired item is hidden at
     * once; this method does not start or restart ticking.
     */
    public void notifyData(HomeCountDownItem item){
        mItem = item;

        if (item.endTime - System.currentTimeMillis() + item.diffTime < 0) {
            setVisibility(GONE);
        }
        else{
            setVisibility(VISIBLE);
        }

    }


    private void startCountDown() {

        if (mItem == null) {
            return;
        }

        // Creates the shared Handler if needed, otherwise drops only this view's pending tick.
        if (sHandler == null) {
            sHandler = new Handler();
        } else if (mTick != null) {
            sHandler.removeCallbacks(mTick);
        }

        // Refreshes the remaining time once per second until it runs out
        mTick = new Runnable() {
            @Override
            public void run() {
                // Adding diffTime moves the device clock onto the clock that curTime came from:
                // with endTime 10000, curTime 4000 and a device time of 5000 at parse, diffTime is
                // 1000, and at device time 6000 the remaining time is 10000 − 6000 + 1000 = 5000
                // ms.
                long time = mItem.endTime - System.currentTimeMillis() + mItem.diffTime;
                if (time < 0) {
                    setVisibility(GONE);
                    return;
                }

                String[] timeStamp = getTime(time);

                mHour.setText(timeStamp[0]);
                mMin.setText(timeStamp[1]);
                mSec.setText(timeStamp[2]);

                sHandler.postDelayed(this, 1000L);

            }
        };
        sHandler.postDelayed(mTick, 1000L);
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds and drops the fraction: 3725000 ms
     * is 3725 s, which is 1 hour with 125 s left, then 2 minutes and 5 seconds, shown as "01",
     * "02", "05". Hours have no cap, so 100 or more print three digits.
     */
    private String[] getTime(long timeMillis) {
        String[] result = new String[3];
        long time = timeMillis / 1000L;
        int hours = (int) (time / 3600L);
        time -= hours * 60 * 60;
        int mins = (int) (time / 60L);
        int secs = (int) (time - mins * 60);
        result[0] = getTimeStamp(hours);
        result[1] = getTimeStamp(mins);
        result[2] = getTimeStamp(secs);

        return result;
    }

    private String getTimeStamp(int time) {
        String timeStr = String.valueOf(time);
        if (timeStr.length() == 1) {
            return "0" + timeStr;
        }
        return timeStr;
    }

    public static class HomeCountDownItem {
        public long startTime;
        public long endTime;
        public long curTime;
        public long diffTime;

        public HomeCountDownItem(long start, long end, long cur) {
            startTime = start;
            endTime = end;
            curTime = cur;
            diffTime = System.currentTimeMillis() - cur;
        }
    }
}
