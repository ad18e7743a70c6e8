/*
 * Shows a countdown to an end timestamp as day, hour, minute and second text views that refresh
 * once a second. notifyData sets the target and can also recolor the views. Calling notifyData or
 * attaching the view to a window restarts a Handler-driven tick, and detaching cancels the tick
 * and drops the handler. Each tick works out the remaining time from the wall clock and formats
 * the fields as two digits. The day label shows only while at least one whole day remains.
 */
package com.taobao.etao.app.home.view;

import telnenor.com.unwviewbase.tool.DensityUtil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taobao.etao.R;

public class NewCountDownView extends LinearLayout {
    private TextView mDay;
    private TextView mHour;
    private TextView mMin;
    private TextView mSec;
    private TextView mSign1;
    private TextView mSign2;
    private Context mContext;

    /**
     * Target moment in epoch milliseconds, compared against System.currentTimeMillis() on every
     * tick.
     */
    private long endTime;

    private String countDownTextColor;
    private String countDownBgColor;

    public NewCountDownView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public NewCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public NewCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Inflates the layout into this view itself, so the found TextViews are its children. Every
     * constructor runs this before notifyData or updateTime can touch those views.
     */
    private void initView() {
        setOrientation(HORIZONTAL);
        View view = inflate(getContext(), R.layout.tz, this);
        mDay = view.findViewById(R.id.acr);
        mHour = view.findViewById(R.id.acs);
        mMin = view.findViewById(R.id.act);
        mSec = view.findViewById(R.id.acu);
        mSign1 = view.findViewById(R.id.acv);
        mSign2 = view.findViewById(R.id.acw);
    }

    /**
     * Recoloring happens only when both colors are non-empty. textColor goes to the separators,
     * the day label and the number-box backgrounds, while bgColor becomes the digit text color.
     * Both strings are parsed before any view changes, so a parse failure leaves the colors
     * untouched, and the catch still starts the countdown.
     */
    public void notifyData(long endTime , String textColor, String bgColor) {
        if (!TextUtils.isEmpty(textColor) && !TextUtils.isEmpty(bgColor)) {
            try {
                int signcolor = Color.parseColor(textColor);
                int numbercolor = Color.parseColor(bgColor);
                mSign1.setTextColor(signcolor);
                mSign2.setTextColor(signcolor);
                mDay.setTextColor(signcolor);
                mHour.setTextColor(numbercolor);
                mMin.setTextColor(numbercolor);
                mSec.setTextColor(numbercolor);
                // One drawable instance is shared as the background of all three number boxes.
                Drawable drawable = getDrawable(signcolor);
                mHour.setBackground(drawable);
                mMin.setBackground(drawable);
                mSec.setBackground(drawable);
                notifyData(endTime);
            } catch (Exception e) {
                notifyData(endTime);
            }

        } else {
            notifyData(endTime);
        }

    }

    public void notifyData(long time) {
        endTime = time;
        startCountDown();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCountDown();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != sHandler) {
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
        }
    }

    /**
     * Cancels anything pending on the old handler before replacing it, so repeated calls such as
     * notifyData followed by onAttachedToWindow leave a single ticking chain. The display updates
     * at once, then the runnable reposts itself every 1000 ms.
     */
    private void startCountDown() {
        if (sHandler == null) {
            sHandler = new Handler();
        } else {
            sHandler.removeCallbacksAndMessages(null);
            sHandler = new Handler();
        }
        updateTime();
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTime();
                sHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    public Handler sHandler;

    public void updateTime() {
        Time time = getCountDownClock();
        // Hidden at the start of each tick, so the day label disappears once fewer than 24 hours
        // remain.
        mDay.setVisibility(GONE);
        if (!TextUtils.isEmpty(time.day)) {
            mDay.setVisibility(VISIBLE);
            mDay.setText(time.day);
        }
        mHour.setText(time.hour);
        mMin.setText(time.min);
        mSec.setText(time.sec);
    }

    private Time getCountDownClock() {
        Time time = new Time();
        // A non-positive remainder, either after the deadline or while endTime is still 0, shows
        // 00 00 00 with no day label.
        long leftTime = endTime - System.currentTimeMillis();
        if (leftTime > 0) {
            // Each field subtracts the larger units already counted. For example, 90061000 ms left
            // gives day 1, hour 25-24=1, min 1501-1440-60=1 and sec 90061-86400-3600-60=1, shown
            // as "1天" 01 01 01.
            long day = leftTime / (24 * 3600 * 1000);
            long hour = leftTime / (3600 * 1000) - day * 24;
            long min = leftTime / (60 * 1000) - day * 24 * 60 - hour * 60;
            long sec = (leftTime / 1000) - day * 24 * 3600 - hour * 60 * 60 - min * 60;
            if (day > 0) {
                time.day = day + "天";
            }
            time.hour = getTimeStamp(hour);
            time.min = getTimeStamp(min);
            time.sec = getTimeStamp(sec);
        } else {
            time.hour = "00";
            time.min = "00";
            time.sec = "00";
        }
        return time;
    }

    /**
     * Left-pads single-digit values with a zero, so 7 becomes "07" and 12 stays "12".
     */
    private String getTimeStamp(long time) {
        String mTime = String.valueOf(time);
        int length = mTime.length();
        if (length == 1) {
            mTime = "0" + mTime;
        }
        return mTime;
    }

    public class Time {
        public String day;
        public String hour;
        public String min;
        public String sec;
    }

    /**
     * Filled rounded rectangle whose corner radius is DensityUtil.dip2px of 3 for the view's
     * context.
     */
    private Drawable getDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(DensityUtil.dip2px(mContext, 3f));
        return drawable;
    }
}
