/*
 * Countdown shown in the item detail view, ticking every 100 ms on one Handler shared by all
 * instances. notifyData stores the data and stamps the start time; each tick subtracts the time
 * since that stamp from mCountDownTime. It then shows days (hidden when zero), hours, minutes,
 * seconds and tenths. Once the time goes negative, the view hides itself, stops ticking, and, if
 * fewer than three requests have been made, posts an event through EventCenter. Detaching cancels
 * this view's ticks, and onResume restarts them.
 */
package com.taobao.etao.detail.holder;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.detail.R;
import com.taobao.etao.detail.dao.etao.EtaoRebateResult;
import com.taobao.etao.detail.event.EtaoDetailCountDownEvent;
import com.taobao.sns.event.EventCenter;

public class EtaoDetailRebateCountDownView extends LinearLayout {

    /**
     * Used as both the tick interval and the divisor for the last field, so that field shows
     * tenths of a second.
     */
    private static final long TIME_UNIT = 100;
    /**
     * Static, so every instance shares it; each view posts with itself as token and clears only
     * its own pending callbacks.
     */
    private static Handler sHandler;
    private TextView mHour;
    private TextView mDay;
    private TextView mMilliSec;
    private TextView mMin;
    private TextView mSec;
    private EtaoRebateResult.CountDownData mCountDownData;

    private EtaoCustomItemViewHolder mEtaoCustomItemViewHolder;

    /**
     * Remaining milliseconds as computed on the latest tick.
     */
    private long mCountTime;
    /**
     * The elapsedRealtime() value when notifyData was called; mCountDownTime is measured from this
     * point, and this clock keeps running while the device sleeps.
     */
    private long mElapsedTime;

    public EtaoDetailRebateCountDownView(Context context) {
        this(context, null);
    }

    public EtaoDetailRebateCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        View topView = inflate(getContext(), R.layout.detail_rebate_count_down_view, this);
        mDay = (TextView)topView.findViewById(R.id.detail_count_down_day);
        mHour = (TextView) topView.findViewById(R.id.detail_count_down_hour);
        mMin = (TextView) topView.findViewById(R.id.detail_count_down_min);
        mSec = (TextView) topView.findViewById(R.id.detail_count_down_sec);
        mMilliSec = (TextView) topView.findViewById(R.id.detail_count_down_milli_sec);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the shared static handler from running ticks that still hold a reference to this
        // detached view.
        stopCountDown();
    }

    public void stopCountDown(){
        if(sHandler != null){
            sHandler.removeCallbacksAndMessages(this);
        }
    }

    public void setEtaoCustomItemViewHolder(EtaoCustomItemViewHolder itemViewHolder){
        mEtaoCustomItemViewHolder = itemViewHolder;
    }

    public void notifyData(EtaoRebateResult.CountDownData countDownData){
        mCountDownData = countDownData;
        // Each new data set restarts the count from now.
        mElapsedTime = SystemClock.elapsedRealtime();
        startCountDown();
    }

    /**
     * mElapsedTime is not reset here, so time that passed while paused is still subtracted.
     */
    public void onResume(){
        startCountDown();
    }

    private void startCountDown(){
        if(mCountDownData == null || !mCountDownData.needCountDown){
            return;
        }
        // Cancels this view's earlier loop first, so only one runnable per view is ticking.
        if(sHandler == null){
            // A no-argument Handler binds to the looper of the calling thread, so the first start
            // must happen on a thread that has one, such as the UI thread.
            sHandler = new Handler();
        }else{
            sHandler.removeCallbacksAndMessages(this);
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(mCountDownData != null){
                    // Example: mCountDownTime 5000 with 1200 ms since notifyData gives 3800 ms
                    // left.
                    mCountTime = mCountDownData.mCountDownTime - (SystemClock.elapsedRealtime() - mElapsedTime);
                    int reqTimes = mCountDownData.reqTimes;
                    // Exactly 0 still counts as running; only a negative value ends the loop,
                    // since this branch does not repost.
                    if(mCountTime < 0){
                        setVisibility(GONE);
                        // The event carries reqTimes + 1 and the item holder, so the request count
                        // at most goes up to 3.
                        if(reqTimes < 3){
                            EtaoDetailCountDownEvent etaoDetailCountDownEvent = new EtaoDetailCountDownEvent();
                            etaoDetailCountDownEvent.requestTime = reqTimes + 1;
                            etaoDetailCountDownEvent.etaoCustomItemViewHolder = mEtaoCustomItemViewHolder;
                            EventCenter.getInstance().post(etaoDetailCountDownEvent);
                        }

                    }else{
                        setVisibility(VISIBLE);
                        String[] time = getTime(mCountTime);
                        if (TextUtils.equals(time[0], "0")) {
                            mDay.setVisibility(GONE);
                        }
                        else {
                            mDay.setText(String.format(getContext().getResources().getString(R.string.etao_detail_count_down_day), time[0]));
                            mDay.setVisibility(VISIBLE);
                        }
                        mHour.setText(time[1]);
                        mMin.setText(time[2]);
                        mSec.setText(time[3]);
                        mMilliSec.setText(time[4]);
                        // Reposted with the view as token, so removeCallbacksAndMessages(this) can
                        // cancel it; scheduling uses uptimeMillis, while the remaining time uses
                        // elapsedRealtime.
                        sHandler.postAtTime(this, EtaoDetailRebateCountDownView.this, SystemClock.uptimeMillis() + TIME_UNIT);
                    }
                }
            }
        };

        // The first tick comes 100 ms after start, so the old text stays on screen until then.
        sHandler.postAtTime(runnable, this, SystemClock.uptimeMillis() + TIME_UNIT);
    }

    /**
     * Splits the milliseconds by repeated subtraction. Example: 90061234 gives 1 day, 1 hour, 1
     * minute, 1 second and 234 ms, returned as "1","01","01","01","02". Days are not padded.
     */
    private String[] getTime(long time) {
        String[] temp = new String[5];
        final long min = 60 * 1000;
        final long hour = 60 * min;
        final long day = 24 * hour;

        long day_leave = time / day;
        long hour_leave = (time - day_leave * day) / hour;
        long min_leave = (time - day_leave * day - hour_leave * hour) / min;
        long sec_leave = (time - day_leave * day - hour_leave * hour - min_leave * min) / 1000;
        long mills_leave = (time - day_leave * day - hour_leave * hour - min_leave * min - sec_leave * 1000) / TIME_UNIT;

        temp[0] = String.valueOf(day_leave);
        temp[1] = getTimeStamp(hour_leave);
        temp[2] = getTimeStamp(min_leave);
        temp[3] = getTimeStamp(sec_leave);
        temp[4] = getTimeStamp(mills_leave);
        return temp;
    }

    /**
     * Pads one-digit values with a leading zero, e.g. 7 becomes "07"; longer values are left
     * unchanged.
     */
    private String getTimeStamp(long value){
        String data = String.valueOf(value);
        if(data.length() == 1){
            data = "0" + data;
        }
        return data;
    }
}
