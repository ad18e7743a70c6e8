/*
 * Shows a rebate countdown as days, hours, minutes, seconds and tenths of a second, refreshed by a
 * tick runnable posted every 100 ms on a Handler shared by all instances. notifyData stores the
 * countdown data and an elapsed-realtime baseline, and startCountDown (also run from onResume)
 * replaces this view's pending tick with a new one. Each tick recomputes the remaining time from
 * that baseline, fills the text views and reposts itself. When time runs out the view hides and,
 * while reqTimes is below 3, posts an event asking for fresh data. stopCountDown, also run on
 * detach, removes the pending tick.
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

public class DetailRebateCountDownView extends LinearLayout {
    /**
     * Tick interval in milliseconds, which matches the tenths-of-a-second digit shown by getTime.
     */
    private final static long TIME_UNIT = 100;
    /**
     * Shared by every instance; each view starts or stops only the ticks it posted itself.
     */
    private static Handler sHandler;
    /**
     * The tick this view last posted, kept so it can be removed from the shared Handler; null
     * after stopCountDown.
     */
    private Runnable mTickRunnable;

    public DetailRebateCountDownView(Context context) {
        this(context, null);
    }

    public DetailRebateCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private TextView mDay;
    private TextView mHour;
    private TextView mMin;
    private TextView mSec;
    private TextView mMilliSec;

    private EtaoRebateResult.CountDownData mCountDownData;
    /**
     * Handed on in the refresh event so the receiver knows which holder asked.
     */
    private EtaoCustomItemViewHolder mEtaoCustomItemViewHolder;
    private long mCountTime; // 倒计时间。
    private long mElapsedTime; // 本地开机到当前时间的毫秒数。包括设备睡眠的时间。

    private void initView() {
        setOrientation(HORIZONTAL);
        // Passing this as the root attaches the layout's children to this view, so the lookups
        // below find them.
        View topView = inflate(getContext(), R.layout.detail_rebate_count_down_view, this);
        mDay = (TextView)topView.findViewById(R.id.detail_count_down_day);
        mHour = (TextView)topView.findViewById(R.id.detail_count_down_hour);
        mMin = (TextView)topView.findViewById(R.id.detail_count_down_min);
        mSec = (TextView)topView.findViewById(R.id.detail_count_down_sec);
        mMilliSec = (TextView)topView.findViewById(R.id.detail_count_down_milli_sec);
    }

    /**
     * The tick reposts itself, so without this removal it would keep running every 100 ms after
     * the view is gone.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountDown();
    }

    public void stopCountDown() {
        if (sHandler != null && mTickRunnable != null) {
            sHandler.removeCallbacks(mTickRunnable);
            mTickRunnable = null;
        }
    }

    public void setEtaoCustomItemViewHolder(EtaoCustomItemViewHolder itemViewHolder) {
        mEtaoCustomItemViewHolder = itemViewHolder;
    }

    /**
     * The baseline is taken here and not in startCountDown, so onResume continues from the same
     * start, and time spent paused or asleep still counts down.
     */
    public void notifyData(EtaoRebateResult.CountDownData countDownData) {
        this.mCountDownData = countDownData;
        this.mElapsedTime = SystemClock.elapsedRealtime();
        startCountDown();
    }

    public void onResume() {
        startCountDown();
    }

    private void startCountDown() {
        // Without data, or when needCountDown is false, no tick is scheduled.
        if (mCountDownData != null && mCountDownData.needCountDown) {
            if (sHandler == null) {
                // The no-argument Handler binds to the Looper of the thread making the first call,
                // so every tick runs on that thread.
                sHandler = new Handler();
            }else {
                // Dropping this view's pending ticks before rescheduling keeps a single tick chain;
                // otherwise each call would add another runnable and redraw faster.
                if (mTickRunnable != null) {
                    sHandler.removeCallbacks(mTickRunnable);
                }
            }

            // The first tick runs after 100 ms, so the text is not filled in at once.
            sHandler.postDelayed(mTickRunnable = new Runnable() {
                @Override
                public void run() {
                    if(mCountDownData != null) {
                        // Example: mCountDownTime 5000 and 1200 ms since notifyData gives 3800 ms
                        // remaining.
                        mCountTime = mCountDownData.mCountDownTime - (SystemClock.elapsedRealtime() - mElapsedTime);
                        int reqTimes = mCountDownData.reqTimes;
                        // At exactly zero the countdown still shows and reposts; only a negative
                        // value hides the view and ends the chain.
                        if(mCountTime < 0) {
                            setVisibility(View.GONE);
                            // The event carries reqTimes + 1, for example 2 becomes 3; at 3 or
                            // more no event is posted.
                            if(reqTimes < 3) {
                                EtaoDetailCountDownEvent event = new EtaoDetailCountDownEvent();
                                event.requestTime = reqTimes + 1;
                                event.etaoCustomItemViewHolder = mEtaoCustomItemViewHolder;
                                EventCenter.getInstance().post(event);
                            }
                        }else{
                            setVisibility(View.VISIBLE);
                            String[] time = getTime(mCountTime);
                            // The day label is hidden when fewer than one full day remains.
                            if (TextUtils.equals(time[0], "0")) {
                                mDay.setVisibility(View.GONE);
                            } else {
                                mDay.setText(String.format(getContext().getResources().getString(R.string.etao_detail_count_down_day), time[0]));
                                mDay.setVisibility(View.VISIBLE);
                            }
                            mHour.setText(time[1]);
                            mMin.setText(time[2]);
                            mSec.setText(time[3]);
                            mMilliSec.setText(time[4]);

                            // Reposting this same runnable keeps mTickRunnable pointing at the
                            // pending tick, so stopCountDown can still remove it.
                            sHandler.postDelayed(this, TIME_UNIT);
                        }
                    }
                }
            }, TIME_UNIT);
        }
    }

    /**
     * Splits milliseconds into day, hour, minute, second and tenth-of-second strings; e.g.
     * 90061234 gives "1", "01", "01", "01", "02". Only the day string is left unpadded.
     */
    private String[] getTime(long time) {
        String[] temp = new String[5];
        long day = time / (1000 * 60 * 60 * 24);
        long hour = (time - 24 * day * 60 * 60 * 1000) / (1000 * 60 * 60);
        long min = (time - 24 * day * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / (1000 * 60);
        long sec = (time - 24 * day * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;
        long millsSec = (time - 24 * day * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000 - sec * 1000) / 100;
        temp[0] = String.valueOf(day);
        temp[1] = getTimeStamp(hour);
        temp[2] = getTimeStamp(min);
        temp[3] = getTimeStamp(sec);
        temp[4] = getTimeStamp(millsSec);
        return temp;
    }

    /**
     * Pads a single digit with a leading zero; longer values are returned unchanged.
     */
    private String getTimeStamp(long value) {
        String data = String.valueOf(value);
        if (data.length() == 1) {
            data = "0"+data;
        }
        return data;
    }
}
