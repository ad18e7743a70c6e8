/*
 * The pull-to-refresh handler for SimilarActivity. Starting a refresh asks the activity's data
 * model to load the current item id again. Whether a pull may start is decided from the activity's
 * recycler view instead of the content view the frame passes in. The refresh is ended elsewhere,
 * when the result event reaches the activity.
 */
package com.taobao.sns.app.similarity;

import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

public class SimilarActivity$1 extends PtrDefaultHandler {
    public static transient volatile IpChange $ipChange;
    /**
     * This reads the activity's public fields mDataModel, mItemId and mRecyclerView, which
     * createContentView sets before the handler is attached.
     */
    public final SimilarActivity activity;

    public SimilarActivity$1(SimilarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        IpChange change = SimilarActivity$1.$ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onRefreshBegin.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, frame});
            return;
        }
        // The refresh indicator is not stopped here. SimilarActivity.renderItems calls
        // refreshComplete when the result event arrives.
        this.activity.mDataModel.requestData(this.activity.mItemId);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        IpChange change = SimilarActivity$1.$ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("checkCanDoRefresh.(Lin/srain/cube/ptr/PtrFrameLayout;Landroid/view/View;Landroid/view/View;)Z", new Object[]{this, frame, content, header})).booleanValue();
        }
        // mRecyclerView replaces the content argument, so the check uses the list's own scroll
        // position rather than that of its wrapping container.
        return super.checkCanDoRefresh(frame, this.activity.mRecyclerView, header);
    }

    // Routes patched code to the superclass implementation, keyed by the hash of the method signature.
    public static Object ipc$super(SimilarActivity$1 instance, String methodSignature, Object... args) {
        try {
            // Only one signature is routed here. Any other signature throws
            // InstantReloadException.
            if (methodSignature.hashCode() != 930441104) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/sns/app/similarity/SimilarActivity$1"));
            }
            // The arguments arrive as Objects in the order frame, content, header, and are cast
            // back before the parent implementation is called.
            boolean canDoRefresh = instance.super$checkCanDoRefresh((PtrFrameLayout) args[0], (View) args[1], (View) args[2]);
            return Boolean.valueOf(canDoRefresh);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * ipc$super is static and cannot call super itself, so this private instance method exposes
     * the parent's checkCanDoRefresh to it.
     */
    private boolean super$checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return super.checkCanDoRefresh(frame, content, header);
    }
}
