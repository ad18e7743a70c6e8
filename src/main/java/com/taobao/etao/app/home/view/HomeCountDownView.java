/*
 * Shows a countdown as hour, minute and second text until the end time of a HomeCountDownItem,
 * then hides itself. notifyData stores the item and sets visibility at once. Ticking starts only
 * from onAttachedToWindow through startCountDown, which posts a Runnable on the shared static
 * handler one second ahead. Each tick recomputes the remaining time from the device clock plus the
 * item's diffTime, formats it with getTime and reposts itself until the time runs out. notifyData
 * must therefore come before attachment for a countdown to start, while an item replacing mItem is
 * picked up by a tick that is already running.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class HomeCountDownView extends LinearLayout {
    public static transient volatile IpChange $ipChange;

    public TextView mHour;
    public TextView mMin;
    public TextView mSec;
    public HomeCountDownItem mItem;
    /**
     * This field is static, so one handler is shared by every instance. Each view posts its ticks
     * with itself as the token and clears only its own.
     */
    public static Handler sHandler;

    public HomeCountDownView(Context context) {
        super(context);
        initView();
    }

    public HomeCountDownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        HomeCountDownView.this.setOrientation(LinearLayout.HORIZONTAL);
        View view = View.inflate(getContext(), R.layout.o7, this);
        mHour = (TextView) view.findViewById(R.id.acs);
        mMin = (TextView) view.findViewById(R.id.act);
        mSec = (TextView) view.findViewById(R.id.acu);
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Each attach, including a reattach, restarts the tick loop.
        startCountDown();
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Clearing this view's ticks stops the self-reposting tick from holding this view
        // after it leaves the window.
        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(HomeCountDownView.this);
        }
    }

    public void notifyData(HomeCountDownItem item) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("notifyData.(Lcom/taobao/etao/app/home/view/HomeCountDownView$HomeCountDownItem;)V", new Object[]{this, item});
            return;
        }
        mItem = item;
        // Remaining time is endTime minus the item's curTime advanced by the local time elapsed
        // since the item was built; a negative value hides the view.
        if (item.endTime - System.currentTimeMillis() + item.diffTime < 0) {
            HomeCountDownView.this.setVisibility(View.GONE);
        } else {
            HomeCountDownView.this.setVisibility(View.VISIBLE);
        }
    }

    private void startCountDown() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("startCountDown.()V", new Object[]{this});
            return;
        }
        // Without an item there is nothing to count, so no tick is posted.
        if (mItem == null) {
            return;
        }
        // The handler is created on the first attach that has an item and is bound to the looper
        // of the calling thread.
        if (sHandler == null) {
            sHandler = new Handler();
        } else {
            // Dropping this view's pending tick first keeps a reattach from running two loops at
            // once.
            sHandler.removeCallbacksAndMessages(HomeCountDownView.this);
        }
        // The first tick runs one second after attach, so the three texts are first set at that
        // point.
        sHandler.postAtTime(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                // Example: an item built with curTime 1,000,000 at device time 5,000,000 has
                // diffTime 4,000,000; with endTime 1,060,000 and the device at 5,010,000,
                // countDown is 1,060,000 - 5,010,000 + 4,000,000 = 50,000 ms.
                long countDown = mItem.endTime - System.currentTimeMillis() + mItem.diffTime;
                // Once the value is negative, the view hides and this tick does not repost, which
                // ends the loop.
                if (countDown < 0) {
                    HomeCountDownView.this.setVisibility(View.GONE);
                } else {
                    String[] time = getTime(countDown);
                    mHour.setText(time[0]);
                    mMin.setText(time[1]);
                    mSec.setText(time[2]);
                    // Reposting with this view as the token lets removeCallbacksAndMessages stop
                    // the loop.
                    sHandler.postAtTime(this, HomeCountDownView.this, SystemClock.uptimeMillis() + 1000);
                }
            }
        }, HomeCountDownView.this, SystemClock.uptimeMillis() + 1000);
    }

    public String[] getTime(long main) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String[]) ipChange.ipc$dispatch("getTime.(J)[Ljava/lang/String;", new Object[]{this, new Long(main)});
        }
        // Example: 3,725,000 ms gives 3725 s, then hour 1 with 125 s left, then min 2 and sec 5,
        // shown as 01, 02 and 05. Hours are not capped at 24.
        long temp = main / 1000;
        int hour = (int) (temp / (60 * 60));
        temp = temp - hour * 60 * 60;
        int min = (int) (temp / (60));
        temp = temp - (min * 60);
        int sec = (int) temp;
        String hourStamp = getTimeStamp(hour);
        String minStamp = getTimeStamp(min);
        String secStamp = getTimeStamp(sec);
        return new String[]{hourStamp, minStamp, secStamp};
    }

    private String getTimeStamp(int num) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getTimeStamp.(I)Ljava/lang/String;", new Object[]{this, new Integer(num)});
        }
        // Only one-digit numbers are padded: 7 becomes 07, while 12 and 100 stay as they are.
        String numStr = num + "";
        if (numStr.length() == 1) {
            numStr = "0" + numStr;
        }
        return numStr;
    }

    // Instant-reload hook that forwards super calls by method name hash.
    public static Object ipc$super(HomeCountDownView view, String methodName, Object... args) {
        try {
            int hashCode = methodName.hashCode();
            // Each of two hash values selects one super call, and any other name throws.
            if (hashCode != 949399698) {
                if (hashCode != 1626033557) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/app/home/view/HomeCountDownView"));
                }
                view.super$onAttachedToWindow();
                return null;
            }
            view.super$onDetachedFromWindow();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds an item's times together with the offset between the device clock and curTime at the
     * moment the item is built.
     */
    public static class HomeCountDownItem {
        public static transient volatile IpChange $ipChange;

        public long startTime;
        public long endTime;
        public long curTime;
        public long diffTime;

        public HomeCountDownItem(long startTime, long endTime, long curTime) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.curTime = curTime;
            // diffTime is device time minus the given curTime at construction, and adding it to
            // endTime places endTime on the device clock.
            this.diffTime = System.currentTimeMillis() - curTime;
        }
    }

    /**
     * Lets the static ipc$super hook reach the superclass lifecycle methods.
     */
    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
