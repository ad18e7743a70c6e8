/*
 * Shows a countdown in days, hours, minutes, seconds and tenths of a second, driven by a Runnable
 * reposted every 100 ms on a static Handler. notifyData stores the CountDownData, records an
 * elapsed-realtime baseline and starts ticking. onResume restarts the ticker against that same
 * baseline, and stopCountDown or detaching from the window cancels it. Each tick computes the
 * remaining time, splits it with getTime and writes the parts into the TextViews. When time runs
 * out, the view hides itself, stops ticking and posts a CountDownEvent carrying the next request
 * count.
 */
package com.taobao.sns.views;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.rebate.CommonEtaoRebateInfoResult;
import com.taobao.sns.app.web.CountDownEvent;
import com.taobao.sns.event.EventCenter;

public class DetailCountDownView extends LinearLayout {

    /**
     * Tick period in milliseconds; getTime also divides the leftover milliseconds by it to get
     * tenths of a second.
     */
    private static final long TIME_UNIT = 100;
    /**
     * This is static, so one handler serves every instance; each view only cancels its own
     * posted tick.
     */
    public static Handler sHandler;
    private Runnable mTicker;
    public TextView mDay;
    public TextView mHour;
    public TextView mMin;
    public TextView mSec;
    public TextView mMilliSec;

    /**
     * SystemClock.elapsedRealtime() taken at the last notifyData. Remaining time is measured from
     * here, so onResume does not reset it.
     */
    public long mElapsedTime;
    /**
     * Remaining milliseconds as of the latest tick; it goes negative once the countdown has
     * expired.
     */
    public long mCountTime;
    public CommonEtaoRebateInfoResult.CountDownData mCountDownData;
    public static transient volatile IpChange $ipChange;

    public DetailCountDownView(Context context) {
        this(context, null);
    }

    public DetailCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("initView.()V",new Object[]{this});
            return;
        }
        setOrientation(HORIZONTAL);
        View root = inflate(getContext(), R.layout.ka, this);
        mDay = (TextView) root.findViewById(R.id.yn);
        mHour = (TextView) root.findViewById(R.id.yo);
        mMin = (TextView) root.findViewById(R.id.yq);
        mSec = (TextView) root.findViewById(R.id.yr);
        mMilliSec = (TextView) root.findViewById(R.id.yp);
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onAttachedToWindow.()V",new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onDetachedFromWindow.()V",new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Cancels the pending tick so the shared handler stops updating a view that is no longer
        // attached.
        stopCountDown();

    }

    public void stopCountDown() {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("stopCountDown.()V",new Object[]{this});
            return;
        }
        // The handler is created lazily, and mTicker exists only after a start with needCountDown
        // set, so calling this early does nothing.
        if (null != sHandler && null != mTicker) {
            sHandler.removeCallbacks(mTicker);
        }

    }

    public void notifyData(CommonEtaoRebateInfoResult.CountDownData data){
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("notifyData.(Lcom/taobao/etao/rebate/CommonEtaoRebateInfoResult$CountDownData;)V",new Object[]{this,data});
            return;
        }
        this.mCountDownData = data;
        // The baseline is taken when the data arrives, so mCountDownTime is treated as
        // milliseconds remaining from this moment.
        mElapsedTime = SystemClock.elapsedRealtime();
        startCountDown();
    }

    public void onResume(){
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("onResume.()V",new Object[]{this});
            return;
        }
        startCountDown();
    }

    private void startCountDown() {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            ipChange.ipc$dispatch("startCountDown.()V",new Object[]{this});
            return;
        }
        // With no data, or with needCountDown false, nothing is scheduled and any ticker already
        // posted is left as it is.
        if(mCountDownData != null && mCountDownData.needCountDown){
            if(null == sHandler){
                // new Handler() binds to the calling thread's Looper, so the first start must run
                // on a thread that has one.
                sHandler = new Handler();
            }else if(null != mTicker){
                // Removing the old ticker before replacing it keeps a single chain per view;
                // otherwise repeated notifyData or onResume calls would leave several
                // self-reposting chains running.
                sHandler.removeCallbacks(mTicker);
            }
            mTicker = new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if(ipChange != null && ipChange instanceof IpChange){
                        ipChange.ipc$dispatch("run.()V",new Object[]{this});
                        return;
                    }
                    if(null == mCountDownData){
                        return;
                    }

                    // Example: an mCountDownTime of 5000 with 1200 ms elapsed since notifyData
                    // gives 3800.
                    mCountTime = mCountDownData.mCountDownTime - (SystemClock.elapsedRealtime() - mElapsedTime);
                    int reqTime = mCountDownData.reqTimes;
                    // This branch does not repost, so ticking ends here and the event is posted
                    // once per expiry. The event carries reqTimes + 1, while the data's own
                    // reqTimes field is left unchanged.
                    if(mCountTime < 0){
                        setVisibility(GONE);
                        // countdown expired: ask for fresh data, at most three times
                        if(reqTime < 3){
                            CountDownEvent event = new CountDownEvent();
                            event.reqTime = ++reqTime;
                            EventCenter.getInstance().post(event);
                        }
                    }else{
                        setVisibility(VISIBLE);
                        String[] time = getTime(mCountTime);
                        // A day count of zero hides the day view instead of showing 0.
                        if(TextUtils.equals(time[0],"0")){
                            mDay.setVisibility(GONE);
                        }else{
                            mDay.setText(String.format(getContext().getResources().getString(R.string.st), time[0]));
                            mDay.setVisibility(VISIBLE);
                        }
                        mHour.setText(time[1]);
                        mMin.setText(time[2]);
                        mSec.setText(time[3]);
                        mMilliSec.setText(time[4]);
                        // Reposting this same Runnable continues the chain; stopCountDown cancels
                        // it through the mTicker reference.
                        sHandler.postDelayed(this , TIME_UNIT);
                    }
                }
            };
            sHandler.postDelayed(mTicker, TIME_UNIT);
        }
    }

    /**
     * Splits milliseconds into {days, hours, minutes, seconds, tenths}, each taken from what the
     * larger units leave. Example: 90,061,250 gives day 1 with remainder 3,661,250, so hour 1;
     * then 61,250, so min 1; then 1,250, so sec 1; then 250 / 100 = 2, returning
     * {"1","01","01","01","02"}. Days stay unpadded, and the other four go through getTimeStamp.
     */
    public String[] getTime(long time) {
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (String[])ipChange.ipc$dispatch("getTime.(J)[Ljava/lang/String;",new Object[]{this,new Long(time)});
        }
        int OneDayMs = 24 * 60 * 60 * 1000;
        int OneHourMs = 60 * 60 * 1000;
        int OneMinMs = 60 * 1000;
        int OneSecMs = 1000;

        String[] times = new String[5];
        long day = time / OneDayMs;
        long hour = (time - day * 24 * 60 * 60 * 1000) / OneHourMs;
        long min = (time - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000) / OneMinMs;
        long sec = (time - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000) / OneSecMs;
        long msec = (time - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000 - sec * 1000) / TIME_UNIT;
        times[0] = String.valueOf(day);
        times[1] = getTimeStamp(hour);
        times[2] = getTimeStamp(min);
        times[3] = getTimeStamp(sec);
        times[4] = getTimeStamp(msec);
        return times;
    }

    /**
     * Pads a one-character value with a leading zero: 7 becomes "07", while 12 stays "12".
     */
    private String getTimeStamp(long time){
        IpChange ipChange = $ipChange;
        if(ipChange != null && ipChange instanceof IpChange){
            return (String)ipChange.ipc$dispatch("getTimeStamp.(J)Ljava/lang/String;",new Object[]{this,new Long(time)});
        }
        String timeStr = String.valueOf(time);
        if(timeStr.length() == 1){
            timeStr = "0"+timeStr;
        }
        return timeStr;
    }


}
