/*
 * Shows a ring-shaped countdown in seconds that fills from 0 to 100 percent, and posts
 * MSG_TIME_FINISH through UNWEventCenter when it runs out. setAttributeSet supplies the range and
 * style; the first onRender styles the ring, draws the starting value and starts a main-thread
 * Handler that ticks once a second, and each tick advances progress and countNumber through
 * updateProgress. The view registers with UNWEventCenter when built and reacts to the start, stop
 * and destroy events listed in observeEvents by starting, pausing or tearing down the ticking.
 * Each method first forwards to its class's $ipChange through ipc$dispatch when that field holds
 * an IpChange.
 */
package com.taobao.etao.app.home.nodes;

import telnenor.com.eventcenter.UNWEventCenter;
import telnenor.com.eventcenter.UNWIEventObserver;
import telnenor.com.unwviewbase.progress.TextRoundProgress;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;

public class DXBrowseTaskView extends LinearLayout implements UNWIEventObserver {
    public static transient volatile IpChange $ipChange;
    public static final String MSG_TIME_FINISH = "unw.msg.viewTimeFinish";

    /**
     * Main-looper handler that drives the ticks with message what 0; set to null by destroy.
     */
    public Handler mHandler;
    /**
     * 当前进度
     */
    public float progress = 0;
    /**
     * 当前倒计时数字
     */
    public int countNumber;
    /**
     * 最大倒计时
     */
    private int maxNumber;

    /**
     * Checked after each tick's update; when false the tick does not reschedule, so a stop takes
     * effect at the next tick, which still advances the count once.
     */
    public boolean isRunning = false;

    private TextRoundProgress progressBar;

    public static final String EVENT_SHOW_START = "event_show_start";
    public static final String EVENT_SHOW_STOP = "event_show_stop";
    public static final String EVENT_SHOW_DESTROY = "event_show_destroy";

    /**
     * 样式工具变量
     */
    private String textSize, widgetColor;

    /**
     * Guards onRender so only the first render draws the initial value and starts the countdown.
     */
    private boolean isFirstShow = false;

    public DXBrowseTaskView(Context context) {
        super(context);
        initView(context);
    }

    public DXBrowseTaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DXBrowseTaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DXBrowseTaskView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * param 最大倒计时数字
     * param 当前倒计时数字
     */
    public void setAttributeSet(int maxNumber, int originNumber, String textColor, String textSize) {
        if (DXBrowseTaskView.$ipChange != null && DXBrowseTaskView.$ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAttributeSet.(IILjava/lang/String;Ljava/lang/String;)V",
                    new Object[]{this, new Integer(maxNumber), new Integer(originNumber), textColor, textSize});
        } else {
            this.maxNumber = maxNumber;
            countNumber = originNumber;
            this.textSize = textSize;
            widgetColor = textColor;
            // Progress starts at the share already elapsed: maxNumber 10 with originNumber 7 gives
            // (100f / 10) * 3 = 30. maxNumber is a divisor here and in updateProgress, so it must
            // be non-zero.
            progress = (100f / maxNumber) * (maxNumber - countNumber);
        }
    }

    private void initView(Context context) {
        if (DXBrowseTaskView.$ipChange != null && DXBrowseTaskView.$ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initView.(Landroid/content/Context;)V", new Object[]{this, context});
        } else {
            // Registered at construction. It is unregistered in onCountdownFinished or destroy.
            UNWEventCenter.getInstance().registerObserver(this);

            progressBar = new TextRoundProgress(context);

            // Bound to the main looper so ticks and view updates run on the UI thread, whichever
            // thread built the view.
            mHandler = new Handler(Looper.getMainLooper()) {
                public static transient volatile IpChange $ipChange;

                @Override
                public void handleMessage(Message msg) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
                    } else {
                        super.handleMessage(msg);
                        // Draws and advances first, then checks isRunning, so a stopped countdown
                        // still moves one step on its pending tick.
                        updateProgress();
                        if (!isRunning) {
                            return;
                        }
                        // Finishes only once countNumber is at or below 0 and progress has gone
                        // past 100. Trace with maxNumber 4, originNumber 4 (step 25): onRender
                        // draws 0 at 4秒, then ticks draw 25 at 3秒, 50 at 2秒, 75 at 1秒 (progress is
                        // then exactly 100, so it continues) and 100 at 0秒, after which progress
                        // is 125 and countNumber -1, so the view hides and finishes.
                        if (countNumber <= 0 && !(progress <= 100)) {
                            setVisibility(INVISIBLE);
                            onCountdownFinished();
                        } else {
                            setVisibility(VISIBLE);
                            //每秒走一次 1000ms
                            mHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    }
                }
            };
            FrameLayout.LayoutParams progressBarLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            addView(progressBar, progressBarLayoutParams);
        }
    }

    public void onRender() {
        if (DXBrowseTaskView.$ipChange != null && DXBrowseTaskView.$ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onRender.()V", new Object[]{this});
        } else {
            progressBar.setStartAngle(-90);
            // A bad color or size string throws inside this try, which skips the style calls after
            // it; the exception is only printed.
            try {
                if (!TextUtils.isEmpty(widgetColor)) {
                    progressBar.setProgressColor(Color.parseColor(widgetColor));
                    progressBar.setTextColor(Color.parseColor(widgetColor));
                }
                if (!TextUtils.isEmpty(textSize)) {
                    progressBar.setTextSize(Integer.parseInt(textSize));
                }
                progressBar.setRoundColor(0x00000000);
                progressBar.setProgressWidth(5);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Drawing before startTask shows the starting value at once instead of after the first
            // one-second delay.
            if (!isFirstShow) {
                updateProgress();
                startTask();
                isFirstShow = true;
            }
        }
    }

    /**
     * Replaces any pending tick with a new one. After destroy, mHandler is null and only the
     * flag is set.
     */
    public void startTask() {
        if (DXBrowseTaskView.$ipChange != null && DXBrowseTaskView.$ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("startTask.()V", new Object[]{this});
        } else {
            isRunning = true;

            // removeMessages keeps repeated start events from stacking several tick chains.
            if (mHandler != null) {
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    /**
     * Clears only the flag and leaves the pending tick queued.
     */
    public void stopTask() {
        if (DXBrowseTaskView.$ipChange != null && DXBrowseTaskView.$ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("stopTask.()V", new Object[]{this});
        } else {
            isRunning = false;
        }
    }

    public void destroy() {
        if (DXBrowseTaskView.$ipChange != null && DXBrowseTaskView.$ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        } else {
            if (mHandler != null) {
                // Drops any queued tick before the handler is released; handleMessage reschedules
                // through mHandler, so a tick left queued would run against a null field.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            UNWEventCenter.getInstance().unregisterObserver(this);
        }
    }

    public void updateProgress() {
        if (DXBrowseTaskView.$ipChange != null && DXBrowseTaskView.$ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateProgress.()V", new Object[]{this});
        } else {
            // Draws the current values before advancing them, so the ring shows the state from
            // before this call, with the count followed by 秒 as its text.
            progressBar.setProgress(progress, countNumber + "秒");
            progress += (100f / maxNumber);
            countNumber--;
        }
    }

    public void onCountdownFinished() {
        if (DXBrowseTaskView.$ipChange != null && DXBrowseTaskView.$ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCountdownFinished.()V", new Object[]{this});
        } else {
            // Unlike destroy, this leaves mHandler in place; the tick that called it does not
            // reschedule, so no further ticks run unless startTask is called.
            UNWEventCenter.getInstance().unregisterObserver(this);
            UNWEventCenter.getInstance().postEvent(MSG_TIME_FINISH);
        }
    }

    @Override
    public void onEvent(String s, Object o) {
        if (DXBrowseTaskView.$ipChange != null && DXBrowseTaskView.$ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, s, o});
        } else {
            // DESTROY stops before tearing down so isRunning is false as well; START after STOP
            // resumes from the current count, since startTask only replaces the pending tick.
            if (TextUtils.equals(EVENT_SHOW_START, s)) {
                startTask();
            } else if (TextUtils.equals(EVENT_SHOW_STOP, s)) {
                stopTask();
            } else if (TextUtils.equals(EVENT_SHOW_DESTROY, s)) {
                stopTask();
                destroy();
            }
        }
    }

    @Override
    public String[] observeEvents() {
        if (DXBrowseTaskView.$ipChange != null && DXBrowseTaskView.$ipChange instanceof IpChange) {
            return (String[]) $ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        } else {
            // onEvent handles only these three names.
            String[] observeEvents = {EVENT_SHOW_START, EVENT_SHOW_STOP, EVENT_SHOW_DESTROY};
            return observeEvents;
        }
    }
}
