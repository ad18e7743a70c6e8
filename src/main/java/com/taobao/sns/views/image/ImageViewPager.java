/*
 * A ViewPager that lets the current ImageTouchView decide whether a touch gesture may be taken
 * over for paging. Until a view is registered through setCurrentView, the pager never intercepts.
 * Each method first reads the static $ipChange hook and, when it is set, hands the call to it
 * instead of running the body.
 */
package com.taobao.sns.views.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ImageViewPager extends ViewPager {
    /**
     * Shared by every instance; when non-null, each method forwards to ipc$dispatch with its
     * name-and-signature string and an argument array whose first element is the receiver.
     */
    public static volatile transient IpChange $ipChange;
    /**
     * Null makes onInterceptTouchEvent return false.
     */
    public ImageTouchView mCurrentView = null;

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentView(ImageTouchView view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mCurrentView = view;
        } else {
            ipChange.ipc$dispatch("setCurrentView.(Lcom/taobao/sns/views/image/ImageTouchView;)V", new Object[]{this, view});
        }
    }

    public ImageTouchView getCurrentView() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mCurrentView : (ImageTouchView) ipChange.ipc$dispatch("getCurrentView.()Lcom/taobao/sns/views/image/ImageTouchView;", new Object[]{this});
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("onInterceptTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, ev})).booleanValue();
        } else if (this.mCurrentView == null) {
            return false;
        } else {
            // An exception from the view's queries or from the superclass is caught and reported
            // as no interception.
            try {
                // When pagerCanScroll() is false, the superclass may intercept only if
                // viewCanMove() is true; otherwise the superclass decides directly.
                if (!this.mCurrentView.pagerCanScroll()) {
                    if (this.mCurrentView.viewCanMove()) {
                        return super.onInterceptTouchEvent(ev);
                    }
                    return false;
                }
                try {
                    return super.onInterceptTouchEvent(ev);
                } catch (Exception e) {
                    return false;
                }
            } catch (Exception ex) {
                return false;
            }
        }
    }

    // Lets hot-patch code reach the superclass implementations.
    public static Object ipc$super(ImageViewPager instance, String methodName, Object... args) {
        // Only one method-name hash is recognised, routed to the superclass onInterceptTouchEvent
        // with args[0] as the event; any other name raises InstantReloadException.
        try {
            if (methodName.hashCode() != -407533570) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/views/image/ImageViewPager"));
            }
            return Boolean.valueOf(instance.super$onInterceptTouchEvent((MotionEvent) args[0]));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Casting to T lets any Throwable, checked or not, escape without a throws clause; the return
     * type only allows writing throw rethrow$(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Bridge so the static ipc$super can run ViewPager's version on an instance.
     */
    private boolean super$onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
