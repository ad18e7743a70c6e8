/*
 * A pull-to-refresh layout built on PtrClassicFrameLayout that puts an ISPtrHeaderView in place of
 * the classic header. Both short constructors chain to the three-argument one, so initView always
 * runs once, after the superclass is set up. The header is registered both as the header view and
 * as a UI handler, so the base layout drives its refresh callbacks. The three setRefresh methods
 * pass text and colors straight to the header. Each method first checks the static $ipChange field
 * and, when it is set, hands the call to ipc$dispatch; ipc$super and super$onMeasure give that
 * path a way back to the superclass onMeasure.
 */
package com.taobao.sns.views.base;

import android.content.Context;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.utils.LocalDisplay;

import in.srain.cube.ptr.PtrClassicFrameLayout;
import in.srain.cube.ptr.PtrFrameLayout;

public class ISPtrFrameLayout extends PtrClassicFrameLayout {
    public static transient volatile IpChange $ipChange;
    private ISPtrHeaderView mHeaderView;

    public ISPtrFrameLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public ISPtrFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ISPtrFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        this.mHeaderView = new ISPtrHeaderView(getContext());
        // -1 is MATCH_PARENT, so the header spans the full width, and its height is 80 dp
        // converted to pixels by LocalDisplay.dp2px.
        PtrFrameLayout.LayoutParams layoutParams = new PtrFrameLayout.LayoutParams(-1, LocalDisplay.dp2px(80.0f));
        this.mHeaderView.setLayoutParams(layoutParams);
        setHeaderView(this.mHeaderView);
        // Setting the view only as the header would show it but give it no state changes; adding
        // it as a PtrUIHandler is what delivers onUIRefreshPrepare, onUIRefreshBegin and the other
        // callbacks to it.
        addPtrUIHandler(this.mHeaderView);
        // This asks the base layout to keep the loading state for at least 1500 ms, even when a
        // refresh ends sooner.
        setLoadingMinTime(1500);
    }

    /**
     * These setters call mHeaderView directly, so they depend on initView having run, which every
     * constructor ensures.
     */
    public void setRefreshText(String text) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setRefreshText.(Ljava/lang/String;)V", new Object[]{this, text});
        } else {
            this.mHeaderView.setTitleTextView(text);
        }
    }

    public void setRefreshTextColor(int i) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setRefreshTextColor.(I)V", new Object[]{this, new Integer(i)});
        } else {
            this.mHeaderView.setTextColor(i);
        }
    }

    public void setRefreshDrawableColor(int i) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setRefreshDrawableColor.(I)V", new Object[]{this, new Integer(i)});
        } else {
            this.mHeaderView.setDrawableColor(i);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
        } else {
            // An Exception thrown while the superclass measures is caught and dropped, so layout
            // goes on instead of ending the app; Errors are not caught and still propagate.
            try {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } catch (Exception unused) {
            }
        }
    }

    public static Object ipc$super(ISPtrFrameLayout layout, String methodName, Object... args) {
        try {
            // This routes a superclass call by the hash of methodName. Only the one hash below is
            // accepted, and it reaches super$onMeasure with both arguments unboxed from Number;
            // any other name throws InstantReloadException.
            if (methodName.hashCode() != 650865254) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/views/base/ISPtrFrameLayout"));
            }
            layout.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
            return null;
        } catch (Throwable undeclared$) {
            // Any throwable, including that exception, leaves unchanged through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * This reaches the superclass onMeasure directly, skipping this class's override and its
     * catch.
     */
    private void super$onMeasure(int p0, int p1) {
        super.onMeasure(p0, p1);
    }
}
