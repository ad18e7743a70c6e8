/*
 * Shows a rebate countdown as day, hour, minute, second and tenth-of-a-second fields, updated
 * every 100 ms. notifyData stores the data and the base time and starts a tick chain; each tick
 * recomputes the remaining time from that base, refreshes only the fields that changed, and
 * reposts itself. When the time runs out the view hides and, for the first three expiries, posts
 * an EtaoDetailCountDownEvent with the next request count and the attached view holder. Ticks run
 * on a handler shared by every instance, with each view as its own token, so stopCountDown and
 * onDetachedFromWindow cancel only that view's chain.
 */
package com.taobao.etao.detail.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.detail.R;
import com.taobao.etao.detail.event.EtaoDetailCountDownEvent;
import com.taobao.etao.detail.holder.EtaoCustomItemViewHolder;
import com.taobao.etao.rebate.CommonEtaoRebateInfoResult;
import com.taobao.sns.event.EventCenter;

public class EtaoDetailRebateCountDownView extends LinearLayout {

    /**
     * Tick period in ms; also the divisor for the sub-second digit, so that digit runs 0 to 9.
     */
    private static final long TIME_UNIT = 100L;
    /**
     * Remaining time in ms as of the latest tick; negative once the countdown has expired.
     */
    private long mCountTime;
    /**
     * elapsedRealtime captured in notifyData; the remaining time is measured from this base.
     */
    private long mElapsedTime;

    /**
     * This handler is static and shared by every instance. Each view posts with itself as token
     * and clears only its own callbacks.
     */
    private static Handler sHandler;

    private CommonEtaoRebateInfoResult.CountDownData mCountDownData;

    private EtaoCustomItemViewHolder mEtaoCustomItemViewHolder;

    private TextView mDay;
    private TextView mHour;
    private TextView mMin;
    private TextView mSec;
    private TextView mMilliSec;

    public EtaoDetailRebateCountDownView(Context context) {
        this(context, null);
    }

    public EtaoDetailRebateCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        View view = inflate(getContext(), R.layout.detail_rebate_count_down_view, this);

        mDay = (TextView)view.findViewById(R.id.detail_count_down_day);
        mHour = (TextView)view.findViewById(R.id.detail_count_down_hour);
        mMin = (TextView)view.findViewById(R.id.detail_count_down_min);
        mSec = (TextView)view.findViewById(R.id.detail_count_down_sec);
        mMilliSec = (TextView)view.findViewById(R.id.detail_count_down_milli_sec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks for a view that is no longer shown, so the shared handler does not keep
        // posting for it.
        stopCountDown();
    }

    public void stopCountDown() {
        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(this);
        }
    }

    public void setEtaoCustomItemViewHolder(EtaoCustomItemViewHolder viewHolder) {
        mEtaoCustomItemViewHolder = viewHolder;
    }

    public void notifyData(final CommonEtaoRebateInfoResult.CountDownData data) {
        mCountDownData = data;
        // Resets the base, so mCountDownTime is read as time left at the moment the data arrives.
        mElapsedTime = SystemClock.elapsedRealtime();
        startCountDown();
    }

    public void onResume() {
        // Restarts ticking without resetting the base, so time that passed while paused is still
        // subtracted.
        startCountDown();
    }

    /**
     * Does nothing without data or when needCountDown is false. This view's pending ticks are
     * removed, so only one tick chain per view is running.
     */
    private void startCountDown() {
        if (mCountDownData == null || !mCountDownData.needCountDown) {
            return;
        }
        // The shared handler is created lazily; on later starts, pending ticks for this view are
        // cleared so a restart does not add a second chain.
        if (sHandler == null) {
            sHandler = new Handler();
        } else {
            sHandler.removeCallbacksAndMessages(this);
        }

        // Holds the last shown day, hour, minute and second so text is set only on change. Entries
        // start at -1, so every field is written on the first tick.
        final long[] time = new long[] {-1, -1, -1, -1};
        // Precomputed "00" to "09", indexed by the tenths digit so each tick avoids building a
        // string.
        final String[] milliSec = getDigitsStr(10);
        final String dayStr = getContext().getResources().getString(R.string.etao_detail_count_down_day);
        sHandler.postAtTime(new Runnable() {

            public void run() {
                // Reads the field into a local, so one tick uses the same data object throughout.
                CommonEtaoRebateInfoResult.CountDownData tempCountDownData = mCountDownData;
                if (tempCountDownData == null) {
                    return;
                }
                // Remaining = given countdown minus real time elapsed since notifyData; e.g. 5000
                // ms given and 1200 ms elapsed gives 3800 ms.
                mCountTime = tempCountDownData.mCountDownTime - (SystemClock.elapsedRealtime() - mElapsedTime);
                int reqCount = tempCountDownData.reqTimes;
                // On expiry no new tick is posted, which ends the chain.
                if (mCountTime < 0) {
                    EtaoDetailRebateCountDownView.this.setVisibility(View.GONE);
                    // reqTimes 0, 1 and 2 post events numbered 1 to 3; from 3 on nothing is
                    // posted.
                    if (reqCount < 3) {
                        EtaoDetailCountDownEvent event = new EtaoDetailCountDownEvent();
                        event.requestTime = reqCount + 1;
                        event.etaoCustomItemViewHolder = mEtaoCustomItemViewHolder;
                        EventCenter.getInstance().post(event);
                    }
                    return;
                }
                EtaoDetailRebateCountDownView.this.setVisibility(View.VISIBLE);
                // Splits the remaining ms into units; e.g. 90061234 ms gives d=1, h=1, m=1, s=1,
                // then 234 ms left, so ms = 234 / 100 = 2.
                long d = mCountTime / (24 * 60 * 60 * 1000);
                long h = (mCountTime - d * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                long m = (mCountTime - d * 24 * 60 * 60 * 1000 - h * 60 * 60 * 1000) / (60 * 1000);
                long s = (mCountTime - d * 24 * 60 * 60 * 1000 - h * 60 * 60 * 1000 - m * 60 * 1000) / 1000;
                long ms = (mCountTime - d * 24 * 60 * 60 * 1000 - h * 60 * 60 * 1000 - m * 60 * 1000 - 1000 * s) / TIME_UNIT;

                // The day field is shown only when at least one full day remains.
                if (d == 0) {
                    mDay.setVisibility(View.GONE);
                } else {
                    if (time[0] != d) {
                        time[0] = d;
                        mDay.setText(time[0] + dayStr);
                    }
                    mDay.setVisibility(View.VISIBLE);
                }

                if (time[1] != h) {
                    time[1] = h;
                    mHour.setText(getTimeStr(time[1]));
                }
                if (time[2] != m) {
                    time[2] = m;
                    mMin.setText(getTimeStr(time[2]));
                }
                if (time[3] != s) {
                    time[3] = s;
                    mSec.setText(getTimeStr(time[3]));
                }

                // ms is always in 0..9 here, because the remainder is below 1000 and TIME_UNIT is
                // 100.
                mMilliSec.setText(milliSec[(int)ms]);

                // Reposts itself with this view as token, so removeCallbacksAndMessages(this) can
                // cancel it.
                sHandler.postAtTime(this, EtaoDetailRebateCountDownView.this, SystemClock.uptimeMillis() + TIME_UNIT);
            }
        }, this, SystemClock.uptimeMillis() + TIME_UNIT);
    }

    /**
     * Pads to two digits: 5 gives "05", 12 gives "12".
     */
    private String getTimeStr(long time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return time + "";
        }
    }

    /**
     * Builds count strings for 0 to count - 1, padding values below 10 with a leading zero.
     */
    private static String[] getDigitsStr(int count) {
        String[] s = new String[count];
        for (int i = 0; i < s.length; i++) {
            if (i < 10) {
                s[i] = "0" + i;
            } else {
                s[i] = i + "";
            }
        }
        return s;
    }

}
