/*
 * Places a draggable floating view inside a given root ViewGroup and forwards its taps to a
 * caller's listener. createFloatView and createEnvFloatView differ only in the starting position,
 * and both write one shared set of static drag fields, so only one drag is tracked at a time
 * across all views made here. Each call also registers, through registerAnalyzerCallbacks,
 * lifecycle callbacks that set isAnalyzerShow while a TriverAnalyzerActivity is started, and taps
 * are dropped while it is set. Only the set from the latest call stays registered.
 */
package com.alibaba.triver.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

/**
 * 弹窗的悬浮窗工具类
 */

public class FloatViewUtil {
    /**
     * When this hook holds an IpChange, each method reading it hands its call to ipc$dispatch and
     * skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, the point a drag's distance is measured
     * from.
     */
    public static float beginX;
    public static float beginY;
    /**
     * Set once a move passes 20 px on either axis; while set, each touch event moves the view and
     * is consumed, so the ACTION_UP that ends a drag never reaches the view's own click handling.
     */
    public static boolean isReadyToMove;
    public static boolean isCreated;
    /**
     * True between onActivityStarted and onActivityStopped of a TriverAnalyzerActivity; with two
     * such activities, the first one to stop clears it even if the other is still started.
     */
    public static boolean isAnalyzerShow;
    /**
     * Kept so the next registration can remove these callbacks first.
     */
    private static Application.ActivityLifecycleCallbacks sAnalyzerCallbacks;

    /**
     * Unregistering first keeps repeated float-view creation from stacking callbacks that all flip
     * isAnalyzerShow. The old set is removed from the application passed now, which only has an
     * effect if it was registered there.
     */
    private static void registerAnalyzerCallbacks(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        if (sAnalyzerCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(sAnalyzerCallbacks);
        }
        sAnalyzerCallbacks = callbacks;
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Adds a draggable floating view to rootView, placed against the right edge at half the screen
     * height. Each call also replaces the lifecycle callback registered on the application.
     */
    public static void createFloatView(final Application application, int layout, ViewGroup rootView,
                                       final View.OnClickListener buttonOnClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("createFloatView.(Landroid/app/Application;ILandroid/view/ViewGroup;Landroid/view/View$OnClickListener;)V", new Object[]{application, Integer.valueOf(layout), rootView, buttonOnClickListener});
            return;
        }
        // The caller's listener is held weakly, but the click listener below also captures
        // buttonOnClickListener directly and calls it when the weak reference has been cleared.
        final WeakReference<View.OnClickListener> clickListener = new WeakReference<>(buttonOnClickListener);
        WindowManager mWindowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the layout root's own layout params are dropped and the
        // WRAP_CONTENT params below apply.
        final View mFloatLayout = LayoutInflater.from(application).inflate(layout, (ViewGroup) null);
        // The view keeps this same params object, so the margins set after addView take effect at
        // the next layout; the touch handler casts the view's params to FrameLayout.LayoutParams,
        // so rootView must keep them as that type, as a FrameLayout does.
        rootView.addView(mFloatLayout, mLayoutParams);
        // Measuring with size 0 and mode 0 (UNSPECIFIED) gives the view's wanted size before any
        // layout, which the margin math here and in the touch handler needs.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        // Example: a 1080 x 2340 px display and a view measured 120 px wide give leftMargin 960
        // and topMargin 1170, right edge at mid height.
        mLayoutParams.leftMargin = mWindowManager.getDefaultDisplay().getWidth() - mFloatLayout.getMeasuredWidth();
        mLayoutParams.topMargin = mWindowManager.getDefaultDisplay().getHeight() / 2;
        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            public static transient volatile IpChange $ipChange;

            public boolean onTouch(View v, MotionEvent event) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Boolean) ipChange.ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z", new Object[]{this, v, event})).booleanValue();
                }
                // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE; any other action changes no state
                // but still reaches the move check below.
                switch (event.getAction()) {
                    case 0:
                        FloatViewUtil.beginX = event.getRawX();
                        FloatViewUtil.beginY = event.getRawY();
                        FloatViewUtil.isReadyToMove = false;
                        break;
                    case 2:
                        // Example: down at (100, 500); a move to (115, 510) is 15 and 10 px away,
                        // under 20, so the event passes on untouched; a move to (125, 510) is 25
                        // px away on x and sets the flag.
                        if (Math.abs(event.getRawY() - FloatViewUtil.beginY) > 20.0f || Math.abs(event.getRawX() - FloatViewUtil.beginX) > 20.0f) {
                            FloatViewUtil.isReadyToMove = true;
                            break;
                        }
                }
                if (FloatViewUtil.isReadyToMove) {
                    // With a measured size of 80 x 60 and the finger at (125, 510), leftMargin
                    // becomes 125 - 40 = 85 and topMargin 510 - 30 - 25 = 455, centring the view
                    // under the finger and 25 px above it.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFloatLayout.getLayoutParams();
                    params.leftMargin = ((int) event.getRawX()) - (mFloatLayout.getMeasuredWidth() / 2);
                    params.topMargin = (((int) event.getRawY()) - (mFloatLayout.getMeasuredHeight() / 2)) - 25;
                    mFloatLayout.setLayoutParams(params);
                    return true;
                }
                return false;
            }
        });
        mFloatLayout.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else if (clickListener != null && !FloatViewUtil.isAnalyzerShow) {
                    View.OnClickListener listener = clickListener.get();
                    if (listener != null) {
                        listener.onClick(v);
                        return;
                    }
                    buttonOnClickListener.onClick(v);
                }
            }
        });
        // Only started and stopped act on state; the other callbacks only consult the hook.
        registerAnalyzerCallbacks(application, new Application.ActivityLifecycleCallbacks() {
            public static transient volatile IpChange $ipChange;

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivityCreated.(Landroid/app/Activity;Landroid/os/Bundle;)V", new Object[]{this, activity, savedInstanceState});
                }
            }

            public void onActivityStarted(Activity activity) {
                IpChange ipChange = $ipChange;
                if (!(ipChange instanceof IpChange)) {
                    // instanceof also matches subclasses of TriverAnalyzerActivity.
                    if (activity instanceof TriverAnalyzerActivity) {
                        FloatViewUtil.isAnalyzerShow = true;
                    }
                } else {
                    ipChange.ipc$dispatch("onActivityStarted.(Landroid/app/Activity;)V", new Object[]{this, activity});
                }
            }

            public void onActivityResumed(Activity activity) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivityResumed.(Landroid/app/Activity;)V", new Object[]{this, activity});
                }
            }

            public void onActivityPaused(Activity activity) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivityPaused.(Landroid/app/Activity;)V", new Object[]{this, activity});
                }
            }

            public void onActivityStopped(Activity activity) {
                IpChange ipChange = $ipChange;
                if (!(ipChange instanceof IpChange)) {
                    if (activity instanceof TriverAnalyzerActivity) {
                        FloatViewUtil.isAnalyzerShow = false;
                    }
                } else {
                    ipChange.ipc$dispatch("onActivityStopped.(Landroid/app/Activity;)V", new Object[]{this, activity});
                }
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivitySaveInstanceState.(Landroid/app/Activity;Landroid/os/Bundle;)V", new Object[]{this, activity, outState});
                }
            }

            public void onActivityDestroyed(Activity activity) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivityDestroyed.(Landroid/app/Activity;)V", new Object[]{this, activity});
                }
            }
        });
    }

    /**
     * Builds the same float view and drag handling as createFloatView but starts it at the left
     * edge; calling it replaces the analyzer callbacks registered by an earlier call to either
     * method.
     */
    public static void createEnvFloatView(Application application, int layout, ViewGroup rootView, View.OnClickListener buttonOnClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("createEnvFloatView.(Landroid/app/Application;ILandroid/view/ViewGroup;Landroid/view/View$OnClickListener;)V", new Object[]{application, Integer.valueOf(layout), rootView, buttonOnClickListener});
            return;
        }
        final WeakReference<View.OnClickListener> clickListener = new WeakReference<>(buttonOnClickListener);
        WindowManager mWindowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        final View mFloatLayout = LayoutInflater.from(application).inflate(layout, (ViewGroup) null);
        rootView.addView(mFloatLayout, mLayoutParams);
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        // leftMargin stays at its default 0; the top offset uses the measured width, so a view 120
        // px wide starts 240 px from the top whatever its height.
        mLayoutParams.topMargin = mFloatLayout.getMeasuredWidth() * 2;
        mFloatLayout.setOnTouchListener(new View.OnTouchListener() {
            public static transient volatile IpChange $ipChange;

            public boolean onTouch(View v, MotionEvent event) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return ((Boolean) ipChange.ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z", new Object[]{this, v, event})).booleanValue();
                }
                // Same 20 px threshold and repositioning as createFloatView, writing the same
                // static fields.
                switch (event.getAction()) {
                    case 0:
                        FloatViewUtil.beginX = event.getRawX();
                        FloatViewUtil.beginY = event.getRawY();
                        FloatViewUtil.isReadyToMove = false;
                        break;
                    case 2:
                        if (Math.abs(event.getRawY() - FloatViewUtil.beginY) > 20.0f || Math.abs(event.getRawX() - FloatViewUtil.beginX) > 20.0f) {
                            FloatViewUtil.isReadyToMove = true;
                            break;
                        }
                }
                if (FloatViewUtil.isReadyToMove) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFloatLayout.getLayoutParams();
                    // Margins are rewritten on every event while the flag is set, including the
                    // final ACTION_UP, so the view ends where the finger was lifted.
                    params.leftMargin = ((int) event.getRawX()) - (mFloatLayout.getMeasuredWidth() / 2);
                    params.topMargin = (((int) event.getRawY()) - (mFloatLayout.getMeasuredHeight() / 2)) - 25;
                    mFloatLayout.setLayoutParams(params);
                    return true;
                }
                return false;
            }
        });
        mFloatLayout.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else if (clickListener != null && !FloatViewUtil.isAnalyzerShow) {
                    View.OnClickListener listener = clickListener.get();
                    if (listener != null) {
                        listener.onClick(v);
                        return;
                    }
                    buttonOnClickListener.onClick(v);
                }
            }
        });
        // Removes the set from any earlier call, so at most one set registered through this class
        // is active.
        registerAnalyzerCallbacks(application, new Application.ActivityLifecycleCallbacks() {
            public static transient volatile IpChange $ipChange;

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivityCreated.(Landroid/app/Activity;Landroid/os/Bundle;)V", new Object[]{this, activity, savedInstanceState});
                }
            }

            public void onActivityStarted(Activity activity) {
                IpChange ipChange = $ipChange;
                if (!(ipChange instanceof IpChange)) {
                    if (activity instanceof TriverAnalyzerActivity) {
                        FloatViewUtil.isAnalyzerShow = true;
                    }
                } else {
                    ipChange.ipc$dispatch("onActivityStarted.(Landroid/app/Activity;)V", new Object[]{this, activity});
                }
            }

            public void onActivityResumed(Activity activity) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivityResumed.(Landroid/app/Activity;)V", new Object[]{this, activity});
                }
            }

            public void onActivityPaused(Activity activity) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivityPaused.(Landroid/app/Activity;)V", new Object[]{this, activity});
                }
            }

            public void onActivityStopped(Activity activity) {
                IpChange ipChange = $ipChange;
                if (!(ipChange instanceof IpChange)) {
                    // The flag is shared, so a stopped analyzer re-enables taps on every float
                    // view made here.
                    if (activity instanceof TriverAnalyzerActivity) {
                        FloatViewUtil.isAnalyzerShow = false;
                    }
                } else {
                    ipChange.ipc$dispatch("onActivityStopped.(Landroid/app/Activity;)V", new Object[]{this, activity});
                }
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivitySaveInstanceState.(Landroid/app/Activity;Landroid/os/Bundle;)V", new Object[]{this, activity, outState});
                }
            }

            public void onActivityDestroyed(Activity activity) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onActivityDestroyed.(Landroid/app/Activity;)V", new Object[]{this, activity});
                }
            }
        });
    }
}
