/*
 * Measures frame rate and jank for one activity while the user is scrolling, and hands the results
 * to an FPS dispatcher. The constructor looks up two dispatchers, registers for window touch
 * events, then posts a draw listener onto the decor view's tree. onTouch records move times, and
 * onDraw counts frames only within two seconds of the last move. removeObserver undoes both
 * registrations and is meant for when the activity goes away.
 */
package com.taobao.monitor.impl.data.fps;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.FPSDispatcher;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.trace.WindowEventDispatcher;
import com.taobao.monitor.impl.util.TimeUtils;

import java.lang.ref.WeakReference;

/**
 * 用于收集帧率、卡顿等信息。
 * <p>
 * 功能分发给dispatcher
 */
@TargetApi(16)
public class FPSCollector implements ViewTreeObserver.OnDrawListener, WindowEventDispatcher.OnEventListener {

    private static final String TAG = "DrawTimeCollector";

    /**
     * Held weakly so the collector does not keep a destroyed activity alive.
     */
    private final WeakReference<Activity> activityWeakRef;
    private long lastDrawTime = TimeUtils.currentTimeMillis();
    private long totalTime = 0;
    private int fps = 0;
    private int jankCount = 0;
    private FPSDispatcher fpsDispatcher;
    private long moveTime;
    private WindowEventDispatcher windowEventDispatcher;

    public FPSCollector(Activity activity) {
        this.activityWeakRef = new WeakReference<>(activity);
        initDispatcher();
        addObserver(activity);
    }

    private void initDispatcher() {
        // Either dispatcher may be absent or of another type, which leaves its field null; later
        // uses are guarded by DispatcherManager.isEmpty.
        IDispatcher fpsDispatcher = DispatcherManager.getDispatcher("ACTIVITY_FPS_DISPATCHER");
        if (fpsDispatcher instanceof FPSDispatcher) {
            this.fpsDispatcher = (FPSDispatcher) fpsDispatcher;
        }

        IDispatcher windowEventDispatcher = DispatcherManager.getDispatcher("WINDOW_EVENT_DISPATCHER");
        if (windowEventDispatcher instanceof WindowEventDispatcher) {
            this.windowEventDispatcher = (WindowEventDispatcher) windowEventDispatcher;
            this.windowEventDispatcher.addListener(this);
        }
    }

    /**
     * 监听页面绘制完成
     */
    private void addObserver(Activity activity) {
        Window window = activity.getWindow();

        if (window == null) {
            return;
        }

        View view = window.getDecorView();
        if (view == null) {
            return;
        }
        // Attaching is deferred by posting to the main looper, and is skipped if the tree observer
        // is no longer alive by then.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnDrawListener(FPSCollector.this);
                }
            }
        });

    }

    /**
     * Activity 销毁后就可以移除无用功了
     */
    public void removeObserver() {
        // The touch listener is removed first, so touch events stop even when the activity has
        // already been collected.
        if (!DispatcherManager.isEmpty(windowEventDispatcher)) {
            windowEventDispatcher.removeListener(this);
        }
        Activity activity = activityWeakRef.get();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();

        if (window == null) {
            return;
        }

        View view = window.getDecorView();
        if (view == null) {
            return;
        }
        view.getViewTreeObserver().removeOnDrawListener(this);
    }

    /**
     * 当有帧绘制完成
     */
    @Override
    public void onDraw() {
        long currentTime = TimeUtils.currentTimeMillis();
        // 2s以后就不再关心卡顿情况了
        if (currentTime - moveTime > 2000) {
            return;
        }

        // Gaps of 200 ms or more count as idle pauses: they are not counted, but lastDrawTime
        // still moves forward so the next interval starts fresh. Frames slower than 32 ms, about
        // two 60 Hz frames, count as jank.
        long time = currentTime - lastDrawTime;
        if (time < 200) {
            totalTime += time;
            fps++;
            if (time > 32) {
                jankCount++;
            }
        }


        // After a little over one second of counted time, the frame count serves as frames per
        // second; e.g. steady 17 ms frames reach 1003 ms on the 59th frame and report fps 59. The
        // count is capped at 60, then all counters reset.
        if (totalTime > 1000) {
            if (fps > 60) {
                fps = 60;
            }
            if (!DispatcherManager.isEmpty(fpsDispatcher)) {
                fpsDispatcher.fps(fps);
                fpsDispatcher.jank(jankCount);
            }
            totalTime = 0;
            fps = 0;
            jankCount = 0;
        }
        lastDrawTime = currentTime;
    }

    @Override
    public void onTouch(Activity activity, MotionEvent motionEvent, long timestamp) {
        // Every touch updates the global touch time; only move actions open the two-second
        // measuring window.
        GlobalStats.lastTouchTime = TimeUtils.currentTimeMillis();
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            moveTime = TimeUtils.currentTimeMillis();
        }
    }

    /**
     * Key events are not used for frame measurement.
     */
    @Override
    public void onKey(Activity activity, KeyEvent keyEvent, long timestamp) {

    }
}
