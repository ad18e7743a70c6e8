/*
 * Counts down hours, minutes and seconds to an end time, and days as well once 24 hours or more
 * are left. notifyData turns a server end time into a local-clock deadline and draws once. While
 * the view is attached to a window, a Handler reruns refreshTimes every second, and detaching
 * cancels it. Once the deadline passes, refreshTimes hides the whole view.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.utils.CommonUtils;

public class HomeSavingCountDownView extends LinearLayout {


    private TextView mDay;
    private TextView mHour;
    private TextView mMin;
    private TextView mSec;

    /**
     * Created in startCountDown on the calling thread's Looper, which for onAttachedToWindow is
     * the UI thread; null before the first attach and after each detach.
     */
    private Handler sHandler;

    public long endTime;
    public long serverTime;
    public long startTime;

    public HomeSavingCountDownView(Context context) {
        super(context);
        initView();
    }

    public HomeSavingCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeSavingCountDownView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        this.setOrientation(HORIZONTAL);
        View mTopView = this.inflate(getContext(),
                R.layout.home_saving_count_down_view, this);
        mDay = (TextView) mTopView.findViewById(R.id.home_saving_count_down_day);
        // Hidden until refreshTimes finds at least 24 hours left.
        mDay.setVisibility(GONE);
        mHour = (TextView) mTopView.findViewById(R.id.home_saving_count_down_hour);
        mMin = (TextView) mTopView.findViewById(R.id.home_saving_count_down_min);
        mSec = (TextView) mTopView.findViewById(R.id.home_saving_count_down_sec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCountDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
        }
    }

    public void notifyData(long endTime, long serverTime) {
        // Shifts the deadline by the gap between server and device clocks: end 10,000, server
        // 4,000 and local now 100,000 give a local endTime of 106,000, so 6 seconds are left.
        this.endTime = endTime - serverTime + System.currentTimeMillis();
        this.serverTime = serverTime;
        refreshTimes();
    }

    public void startCountDown() {
        if (sHandler == null) {
            sHandler = new Handler();
        } else {
            sHandler.removeCallbacksAndMessages(null);
            sHandler = new Handler();
        }
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshTimes();
                // Reposts itself through the field, so clearing that handler's queue on detach
                // stops the chain.
                sHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    private void refreshTimes() {
        long leftTime = endTime - System.currentTimeMillis();
        if (leftTime < 0) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        String times[] = getTime(leftTime);
        // times[0] holds total hours, not days: 90,061 seconds left gives "25", which is split
        // here into realDay 1 and hour 1, shown with minutes "01" and seconds "01".
        int day = CommonUtils.getSafeIntValue(times[0]);
        int hour = day % 24;
        int realDay = day / 24;
        if (realDay > 0) {
            mDay.setText(String.format("%d天", realDay));
            mDay.setVisibility(VISIBLE);
        } else {
            mDay.setVisibility(GONE);
        }
        mHour.setText(String.format("%02d", hour));
        mMin.setText(times[1]);
        mSec.setText(times[2]);
    }

    private String[] getTime(long time) {
        //毫秒转秒
        long seconds = time / 1000;

        String result[] = new String[4];
        int hour = (int) (seconds / (60 * 60));
        long newSeconds = seconds - hour * 60 * 60;
        int minute = (int) (newSeconds / 60);
        result[0] = getTimeStamp(hour);
        result[1] = getTimeStamp(minute);
        result[2] = getTimeStamp((int) (newSeconds - minute * 60));
        return result;
    }

    private String getTimeStamp(int time) {
        String temp = String.valueOf(time);
        if (temp.length() == 1) {
            return "0" + temp;
        }
        return temp;
    }

}
