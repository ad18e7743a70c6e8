/*
 * Holds the three tracking listeners an engine uses (net, page and performance), which
 * UserTrackManager's getters read back. Each setter checks its argument with
 * Preconditions.checkNotNull before storing it and returns this, so calls can be chained. A
 * listener that was never set stays null.
 */
package com.alibaba.android.cart.kit.track;

import androidx.annotation.NonNull;

import com.alibaba.android.cart.kit.track.listener.AbsNetTrackListener;
import com.alibaba.android.cart.kit.track.listener.AbsPageTrackListener;
import com.alibaba.android.cart.kit.track.listener.AbsPerformanceTrackListener;
import com.alibaba.android.cart.kit.utils.Preconditions;

public class UserTrackListener {

    private AbsNetTrackListener mNetTrackListener;
    private AbsPageTrackListener mPageTrackListener;
    private AbsPerformanceTrackListener mPerformanceTrackListener;

    /**
     * Returns null until setNetTrackListener is called, and UserTrackManager.getNetTrackListener
     * passes that null on to its caller.
     */
    public AbsNetTrackListener getNetTrackListener() {
        return mNetTrackListener;
    }

    /**
     * Returning this lets the net, page and performance setters be chained in one expression when
     * an engine is configured.
     */
    public UserTrackListener setNetTrackListener(@NonNull AbsNetTrackListener netTrackListener) {
        Preconditions.checkNotNull(netTrackListener, "AbsNetTrackListener must not be null!");
        mNetTrackListener = netTrackListener;
        return this;
    }

    public AbsPageTrackListener getPageTrackListener() {
        return mPageTrackListener;
    }

    public UserTrackListener setPageTrackListener(@NonNull AbsPageTrackListener pageTrackListener) {
        Preconditions.checkNotNull(pageTrackListener, "AbsPageTrackListener must not be null!");
        mPageTrackListener = pageTrackListener;
        return this;
    }

    public AbsPerformanceTrackListener getPerformanceTrackListener() {
        return mPerformanceTrackListener;
    }

    public UserTrackListener setPerformanceTrackListener(@NonNull AbsPerformanceTrackListener performanceTrackListener) {
        Preconditions.checkNotNull(performanceTrackListener, "AbsPerformanceTrackListener must not be null!");
        mPerformanceTrackListener = performanceTrackListener;
        return this;
    }

}
