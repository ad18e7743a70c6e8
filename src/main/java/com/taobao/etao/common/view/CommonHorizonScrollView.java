/*
 * A horizontal scroll view that keeps two optional indicator views in step with its scroll
 * position. After each scroll change, the left view is shown only while there is content to the
 * left, and the right view only while there is content to the right. Callers register the views
 * with the setters. The patch hook and ipc$super let a patch reroute calls and still reach the
 * superclass onScrollChanged.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class CommonHorizonScrollView extends HorizontalScrollView {
    public static transient volatile IpChange $ipChange;
    /**
     * Visibility is only updated in onScrollChanged, so until the first scroll this view keeps
     * whatever visibility the caller gave it.
     */
    private View mLeftView;
    private View mRightView;

    public CommonHorizonScrollView(Context context) {
        this(context, null);
    }

    public CommonHorizonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftView(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mLeftView = v;
        } else {
            ipChange.ipc$dispatch("setLeftView.(Landroid/view/View;)V", new Object[]{this, v});
        }
    }

    public void setRightView(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mRightView = v;
        } else {
            ipChange.ipc$dispatch("setRightView.(Landroid/view/View;)V", new Object[]{this, v});
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onScrollChanged(l, t, oldl, oldt);
            View view = this.mLeftView;
            if (view != null) {
                // Direction -1 asks whether the view can scroll toward the start. 0 and 8 are
                // View.VISIBLE and View.GONE.
                view.setVisibility(ViewCompat.canScrollHorizontally(this, -1) ? 0 : 8);
            }
            View view2 = this.mRightView;
            if (view2 != null) {
                // Direction 1 checks the end side; each view is handled on its own, so either view
                // may be null.
                view2.setVisibility(ViewCompat.canScrollHorizontally(this, 1) ? 0 : 8);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onScrollChanged.(IIII)V", new Object[]{this, Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(oldl), Integer.valueOf(oldt)});
    }

    // Entry point for the patch runtime to reach super methods by their hashed signature.
    public static Object ipc$super(CommonHorizonScrollView view, String methodName, Object... args) {
        try {
            // Only one hashed name is handled; any other name ends in an InstantReloadException,
            // which the catch rethrows unchanged.
            if (methodName.hashCode() != 1004220751) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/common/view/CommonHorizonScrollView"));
            }
            // The four arguments arrive boxed and are unboxed through Number before going to the
            // superclass implementation.
            view.super$onScrollChanged(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
                    ((Number) args[2]).intValue(), ((Number) args[3]).intValue());
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static method cannot call super directly, so this instance method gives ipc$super a way to
     * run the superclass onScrollChanged.
     */
    private void super$onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
