/*
 * Layout that watches touches on their way to its ViewPager child and tells a listener when the
 * user drags vertically while the pager can no longer scroll toward later pages. onFinishInflate
 * picks out the pager, setReachEndListener supplies the callback, and dispatchTouchEvent tracks
 * each gesture from its down point. It then hands every event on to the normal dispatch, so the
 * children still receive all touches.
 */
package com.taobao.sns.app.launch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class LaunchContainer extends RelativeLayout {
    /**
     * When set, each method forwards its call to this object by signature string instead of
     * running its own body.
     */
    public transient static volatile IpChange $ipChange;
    private ReachEndListener mEndListener;
    /**
     * Becomes true once the current gesture has moved past the touch slop and is reset on each
     * down, which limits the callback to one per gesture.
     */
    private boolean mIsBeingDragged = false;
    /**
     * Y of the last down event; moves are measured from it, not from the previous move.
     */
    private int mLastMotionY = 0;
    private int mTouchSlop = 0;
    /**
     * First ViewPager child found after inflation; it stays null if there is none, and then the
     * listener is never called.
     */
    private ViewGroup mViewGroup;

    public interface ReachEndListener {
        void notifyReachEnd();
    }

    public LaunchContainer(Context context) {
        this(context, null);
    }

    public LaunchContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setReachEndListener(ReachEndListener reachEndListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mEndListener = reachEndListener;
        } else {
            ipChange.ipc$dispatch("setReachEndListener.(Lcom/taobao/sns/app/launch/view/LaunchContainer$ReachEndListener;)V", new Object[]{this, reachEndListener});
        }
    }

    public void onFinishInflate() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onFinishInflate();
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                if (childAt instanceof ViewPager) {
                    this.mViewGroup = (ViewGroup) childAt;
                    return;
                }
            }
            return;
        }
        ipChange.ipc$dispatch("onFinishInflate.()V", new Object[]{this});
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Masking with 255 drops the pointer index bits, so 0 and 2 are the down and move
            // actions; other actions change no state.
            switch (motionEvent.getAction() & 255) {
                case 0:
                    this.mIsBeingDragged = false;
                    this.mLastMotionY = (int) motionEvent.getY();
                    break;
                case 2:
                    int y = (int) motionEvent.getY() - this.mLastMotionY;
                    // Example: with a slop of 16 and a down at y=400, a move to y=380 gives |-20|
                    // > 16 and starts the drag, while a move to y=410 does not. Direction does not
                    // matter.
                    if (!this.mIsBeingDragged && Math.abs(y) > this.mTouchSlop) {
                        this.mIsBeingDragged = true;
                        ViewGroup viewGroup = this.mViewGroup;
                        // canScrollHorizontally with direction 1 is false when the pager cannot
                        // scroll further to the right, which is the case on its last page.
                        if (viewGroup != null && !ViewCompat.canScrollHorizontally(viewGroup, 1) && this.mEndListener != null) {
                            this.mEndListener.notifyReachEnd();
                            break;
                        }
                    }
            }
            // The event is always passed on and never consumed here, so the pager still swipes
            // normally.
            return super.dispatchTouchEvent(motionEvent);
        }
        return ((Boolean) ipChange.ipc$dispatch("dispatchTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, motionEvent})).booleanValue();
    }

    // Lets the hot-patch runtime reach the superclass implementations by method signature hash.
    public static Object ipc$super(LaunchContainer launchContainer, String methodName, Object... args) {
        try {
            switch (methodName.hashCode()) {
                case -436676516:
                    launchContainer.super$onFinishInflate();
                    return null;
                case 2075560917:
                    return new Boolean(launchContainer.super$dispatchTouchEvent((MotionEvent) args[0]));
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/app/launch/view/LaunchContainer"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private boolean super$dispatchTouchEvent(MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }

    private void super$onFinishInflate() {
        super.onFinishInflate();
    }
}
