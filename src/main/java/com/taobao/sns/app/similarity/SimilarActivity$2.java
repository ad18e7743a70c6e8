/*
 * A scroll listener for SimilarActivity's list. It shows the back-to-top button once scrolling
 * settles away from the first row, and hides it when the first row is the first one visible.
 */
package com.taobao.sns.app.similarity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class SimilarActivity$2 extends RecyclerView.OnScrollListener {
    public static transient volatile IpChange $ipChange;
    /**
     * This reads the activity's mLayoutManager and mBackToTop, which are set in createContentView
     * before this listener is added.
     */
    public final SimilarActivity activity;

    public SimilarActivity$2(SimilarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        IpChange change = SimilarActivity$2.$ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onScrollStateChanged.(Landroidx/recyclerview/widget/RecyclerView;I)V", new Object[]{this, recyclerView, Integer.valueOf(newState)});
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        // 空闲状态
        if (newState == 0) {
            // The button's visibility changes only when scrolling stops, so during a drag or a
            // fling it keeps its last state. Example: a first visible position of 5 shows the
            // button, and 0 hides it.
            if (this.activity.mLayoutManager.findFirstVisibleItemPosition() > 0) {
                this.activity.mBackToTop.setVisibility(View.VISIBLE);
            } else {
                this.activity.mBackToTop.setVisibility(View.INVISIBLE);
            }
        }
    }

    // Routes patched code to the superclass implementation, keyed by the hash of the method signature.
    public static Object ipc$super(SimilarActivity$2 instance, String methodSignature, Object... args) {
        try {
            if (methodSignature.hashCode() != 1361287682) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/sns/app/similarity/SimilarActivity$2"));
            }
            // newState was boxed as an Integer when it was dispatched, so it arrives as a Number
            // and is unboxed here.
            instance.super$onScrollStateChanged((RecyclerView) args[0], ((Number) args[1]).intValue());
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * This lets the static ipc$super reach the parent implementation, which a static method cannot
     * call through super.
     */
    private void super$onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
