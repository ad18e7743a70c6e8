/*
 * Abstract base of optional performance callbacks. Most come as start and end pairs around cart
 * loading, UI updates, forced and unforced queries, the first query, and the create and resume
 * phases. Other hooks receive the network response or the data-processing result. A subclass
 * overrides only the hooks it measures.
 */
package com.alibaba.android.cart.kit.track.listener;

import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Performance tracking hooks; every callback does nothing by default.
 */
public abstract class AbsPerformanceTrackListener {

    public void cartLoadStart(boolean isForceStart) {
    }

    public void cartLoadEnd(boolean isForceStart, boolean errorShow) {
    }

    public void cartUpdateUIStart(boolean isForceStart) {
    }

    public void cartUpdateUIEnd(boolean success) {
    }

    public void cartdoNotForceQueryStart(boolean isForceStart) {
    }

    public void cartdoNotForceQueryEnd(boolean success) {
    }

    public void cartdoForceQueryStart(boolean isForceStart) {
    }

    public void cartdoForceQueryEnd(boolean success) {
    }

    public void cartOnCreateStart() {
    }

    public void cartOnCreateEnd() {
    }

    public void cartOnResumeStart() {
    }

    public void cartOnResumeEnd() {
    }

    /**
     * Hands the override the network response along with the force flag that its start hooks also
     * receive.
     */
    public void watchMtopNetWork(MtopResponse mtopResponse, boolean isForce) {
    }

    public void cartdataCB(DataProcessResult result, boolean success) {
    }

    public void commitFailShowCart(String type, String flag) {
    }

    public void cartFirstQueryStart() {
    }

    public void cartFirstQueryEnd() {
    }

    public void dump() {
    }
}
