/*
 * Plays a Lottie animation while also reporting touches to an optional Weex gesture handler.
 * registerGestureListener stores the handler, getGestureListener returns it, and onTouchEvent runs
 * the view's normal touch handling before passing the same event to the handler and merging the
 * results. Each public method first reads the static $ipChange hook and, when it is non-null,
 * returns through it instead of running its own body.
 */
package com.alibaba.android.enhance.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;

public class WXLottieView extends LottieAnimationView implements WXGestureObservable {

    // Patch hook: when set, calls are redirected through it
    public static transient volatile IpChange $ipChange;

    /**
     * Null until a listener is registered; registering null again stops forwarding touches.
     */
    private WXGesture wxGesture;

    public WXLottieView(Context context) {
        super(context);
    }

    public WXLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WXLottieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void registerGestureListener(@Nullable WXGesture wxGesture) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("registerGestureListener.(Lcom/taobao/weex/ui/view/gesture/WXGesture;)V",
                    new Object[]{this, wxGesture});
            return;
        }
        this.wxGesture = wxGesture;
    }

    @Override
    public WXGesture getGestureListener() {
        IpChange change = $ipChange;
        if (change != null) {
            return (WXGesture) change.ipc$dispatch("getGestureListener.()Lcom/taobao/weex/ui/view/gesture/WXGesture;",
                    new Object[]{this});
        }
        return wxGesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("onTouchEvent.(Landroid/view/MotionEvent;)Z",
                    new Object[]{this, event});
        }
        // Super runs first so the animation view's own handling always happens; with |= the event
        // counts as consumed if either side consumed it, e.g. false from super and true from the
        // gesture gives true.
        boolean ret = super.onTouchEvent(event);
        if (null != wxGesture) {
            ret |= wxGesture.onTouch(this, event);
        }
        return ret;
    }

    // Lets patched code call the superclass implementation
    public static Object ipc$super(WXLottieView view, String method, Object... args) {
        try {
            // Only one method name is accepted here; any name with a different hash raises
            // InstantReloadException.
            if (method.hashCode() != -1447998406) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        method, Integer.valueOf(method.hashCode()), "com/alibaba/android/enhance/lottie/WXLottieView"));
            }
            return Boolean.valueOf(view.super$onTouchEvent((MotionEvent) args[0]));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked generic cast lets checked throwables escape unwrapped, and the
        // RuntimeException return type lets callers write throw so the compiler sees the branch
        // end.
        throw (T) thrown;
    }

    /**
     * Bridge that lets the static ipc$super reach the superclass onTouchEvent, skipping the
     * override above.
     */
    private boolean super$onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
