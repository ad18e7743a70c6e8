/*
 * Shows a live countdown to an item's start or end time, ticking once a second. notifyData stores
 * the item, picks the mode by comparing the item's curTime with its startTime, and hides the view
 * if the target has already passed. Attaching the view to a window starts the ticks, and detaching
 * it stops them. Each tick recomputes the remaining time from the clock plus the item's diffTime.
 * It switches from the start countdown to the end countdown once the start passes, and hides the
 * view once the end passes.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.etao.common.item.CommonCountDownItem;

public class CommonCountDownView extends LinearLayout {

    private final String NOT_START_MODE = "not_start_mode";
    private final String START_MODE = "start_mode";
    /**
     * Selects which target time, startTime or endTime, the countdown runs to.
     */
    public String mMode = NOT_START_MODE;
    private TextView mTitle;
    public TextView mDay, mHour, mMin, mSec;
    public CommonCountDownItem mItem;
    /**
     * Static, so all instances share one handler. Detaching any instance cancels every pending
     * tick.
     */
    public static Handler sHandler;

    public CommonCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonCountDownView(Context context) {
        this(context, null);
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);

        View mRoot = inflate(getContext(), R.layout.ia, this);

        mTitle = (TextView) mRoot.findViewById(R.id.rq);
        mDay = (TextView) mRoot.findViewById(R.id.rm);
        mHour = (TextView) mRoot.findViewById(R.id.rn);
        mMin = (TextView) mRoot.findViewById(R.id.ro);
        mSec = (TextView) mRoot.findViewById(R.id.rp);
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

    public void notifyData(CommonCountDownItem item) {
        mItem = item;

        // 还没有开始
        long time = 0;
        if (item.curTime < item.startTime) {
            // Remaining time is the target minus the current clock plus diffTime, in milliseconds.
            time = item.startTime - System.currentTimeMillis() + item.diffTime;

            mMode = NOT_START_MODE;
            mTitle.setText("距离开始还有");
        } else {
            time = item.endTime - System.currentTimeMillis() + item.diffTime;

            mMode = START_MODE;
            mTitle.setText("距离结束还有");
        }

        // A negative remainder hides the view; zero or more shows it.
        if (time < 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private void startCountDown() {
        // Ticks begin only on attach, so notifyData must run before the view is attached or no
        // countdown starts.
        if (null == mItem) {
            return;
        }

        if (null == sHandler){
            sHandler = new Handler();
        }


        // The first tick comes after one second, and each tick reposts itself on the shared
        // handler until the view is hidden or the handler is cleared.
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long time = 0;
                if (TextUtils.equals(NOT_START_MODE, mMode)) {
                    time = mItem.startTime - System.currentTimeMillis() + mItem.diffTime;
                } else {
                    time = mItem.endTime - System.currentTimeMillis() + mItem.diffTime;
                }

                if (time < 0) {
                    // Once the end time has passed, the view hides and stops posting.
                    if (!TextUtils.equals(NOT_START_MODE, mMode)) {
                        setVisibility(View.GONE);
                        return;
                    }

                    // 在刷新一次 结束时间
                    mMode = START_MODE;
                    // Once the start passes, the mode switches once to the end countdown; if the
                    // end has passed too, the view hides.
                    time = mItem.endTime - System.currentTimeMillis() + mItem.diffTime;
                    // 还是时间不对 就不走了
                    if (time < 0) {
                        setVisibility(View.GONE);
                        return;
                    }

                }
                String[] timeArr = getTime(time);

                // A day count of zero leaves the day field blank.
                if (TextUtils.equals("0", timeArr[0])) {
                    mDay.setText("");
                } else {
                    mDay.setText(timeArr[0] + "天");
                }

                mHour.setText(timeArr[1]);
                mMin.setText(timeArr[2]);
                mSec.setText(timeArr[3]);

                sHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds and drops the leftover
     * milliseconds; for example, 90061000 gives 1, 01, 01, 01.
     */
    public String[] getTime(long timeDur){
        String[] result = new String[4];
        timeDur = timeDur / 1000;

        int day = (int) (timeDur / (24 * 60 * 60));
        timeDur = timeDur - day * 24 * 60 * 60;

        int hour = (int) (timeDur / (60 * 60));
        timeDur = timeDur - hour * 60 * 60;

        int min = (int)timeDur / (60);
        int sec = (int)timeDur - min * 60;

        result[0] = String.valueOf(day);
        result[1] = getTimeStamp(hour);
        result[2] = getTimeStamp(min);
        result[3] = getTimeStamp(sec);
        return result;
    }

    private String getTimeStamp(int t){
        String text = String.valueOf(t);
        // Pads a single digit with a zero, so 5 becomes "05"; values of two or more digits stay
        // unchanged.
        if(text.length() == 1)
            return "0" + text;
        else
            return text;
    }
}
