/*
 * Shows the hours, minutes and seconds left until a ZeroDrawItem's endTime, refreshing every
 * second from a Handler while the view is attached and hiding itself once time has run out.
 * notifyData stores the item, and the countdown starts in onAttachedToWindow, so the item must be
 * set before the view is attached. Detaching removes the pending tick. The time left is endTime
 * minus the current time plus diffTime, in milliseconds.
 */
package com.taobao.sns.app.home.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.app.home.items.ItemForZeroDraw;

public class HomeCountDownView  extends LinearLayout {
    private TextView mHour;
    private TextView mMin;
    private TextView mSec;

    private ItemForZeroDraw.ZeroDrawItem mItem;
    /**
     * Static, so one handler is shared by all instances; each instance starts and clears only its
     * own tick.
     */
    private static Handler sHandler;

    /**
     * The runnable this instance last posted, kept so that it can be removed from the shared
     * handler.
     */
    private Runnable mTick;

    public HomeCountDownView(Context context) {
        this(context, null);
    }

    public HomeCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        View top = inflate(getContext(), R.layout.home_count_down_view, this);
        mHour = (TextView) top.findViewById(R.id.home_count_down_hour);
        mMin = (TextView) top.findViewById(R.id.home_count_down_min);
        mSec = (TextView) top.findViewById(R.id.home_count_down_sec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCountDown();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != sHandler && null != mTick) {
            sHandler.removeCallbacks(mTick);
        }
    }

    public void notifyData(final ItemForZeroDraw.ZeroDrawItem zeroDrawItem) {
        mItem = zeroDrawItem;

        long duration = mItem.endTime - System.currentTimeMillis() + mItem.diffTime;
        if (duration < 0) {
            return;
        }
    }

    private void startCountDown() {
        if (null == mItem) {
            return;
        }

        // The handler is created on the first start, on the thread attaching the view. Removing
        // the old tick on a restart stops two runnables from updating the same labels after the
        // view is reattached.
        if (null == sHandler) {
            sHandler = new Handler();
        } else if (null != mTick) {
            sHandler.removeCallbacks(mTick);
        }

        // The first update runs one second after attaching, so the labels keep their layout text
        // until then.
        mTick = new Runnable() {
            @Override
            public void run() {
                long duration = mItem.endTime - System.currentTimeMillis() + mItem.diffTime;
                if (duration < 0) {
                    setVisibility(GONE);
                } else {
                    String[] time = getTime(duration);

                    mHour.setText(time[0]);
                    mMin.setText(time[1]);
                    mSec.setText(time[2]);

                    // The tick reposts itself each second. The chain ends when time drops below
                    // zero or when onDetachedFromWindow removes it.
                    sHandler.postDelayed(this, 1000);
                }
            }
        };
        sHandler.postDelayed(mTick, 1000);
    }

    /**
     * Milliseconds are converted to whole seconds, then split. Example: 3 723 500 ms gives 3723 s,
     * hour 1, min (3723-3600)/60 = 2, sec 3 → "01", "02", "03". Hours are not capped, so 90 000 s
     * shows "25".
     */
    private String[] getTime(long timestamp) {
        timestamp = timestamp / 1000;
        String[] temp = new String[3];
        // TODO 要考虑超过24小时?
        int hour, min, sec;
        hour = (int) (timestamp / 3600);
        min = (int) ((timestamp - hour * 60 * 60) / 60);
        sec = (int) (timestamp - hour * 60 * 60 - min * 60);

        temp[0] = getTimeStamp(hour);
        temp[1] = getTimeStamp(min);
        temp[2] = getTimeStamp(sec);

        return temp;
    }

    /**
     * Pads single digits with a leading zero; values of two or more digits are returned unchanged.
     */
    private String getTimeStamp(int value) {
        String data = String.valueOf(value);
        if (data.length() == 1) {
            data = "0" + data;
        }
        return data;
    }
}
