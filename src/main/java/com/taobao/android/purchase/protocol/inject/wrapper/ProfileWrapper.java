/*
 * Forwards purchase-flow timing marks and analytics events to one injected ProfileProtocol held in
 * a static field. Each method checks that field first and does nothing when it is null, so callers
 * can report without knowing whether profiling is wired in. The watch methods come in start/end
 * pairs around the build-order and create-order phases, and the commit methods pass single events
 * and their data through.
 */
package com.taobao.android.purchase.protocol.inject.wrapper;

import android.content.Context;

import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.inject.definition.ProfileProtocol;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.HashMap;

public class ProfileWrapper {

    /**
     * Shared by all methods and never assigned in this class, so it stays null, and all reports
     * are dropped, until something outside sets it.
     */
    @ExternalInject
    public static ProfileProtocol profiler;

    /**
     * Marks the start of the build-order load phase; watchBuildOrderLoadEnd closes it.
     */
    public static void watchBuildOrderLoadStart() {
        if (profiler != null) {
            profiler.watchBuildOrderLoadStart();
        }
    }

    public static void watchBuildOrderLoadEnd() {
        if (profiler != null) {
            profiler.watchBuildOrderLoadEnd();
        }
    }

    /**
     * Start of the build-order init phase; watchBuildOrderInitEnd is its matching end mark.
     */
    public static void watchBuildOrderInitStart() {
        if (profiler != null) {
            profiler.watchBuildOrderInitStart();
        }
    }

    public static void watchBuildOrderInitEnd() {
        if (profiler != null) {
            profiler.watchBuildOrderInitEnd();
        }
    }

    /**
     * The wrapper's "Request" names map onto the protocol's "Query" methods, so a request
     * start/end pair reports as watchBuildOrderQueryStart/End.
     */
    public static void watchBuildOrderRequestStart() {
        if (profiler != null) {
            profiler.watchBuildOrderQueryStart();
        }
    }

    public static void watchBuildOrderRequestEnd() {
        if (profiler != null) {
            profiler.watchBuildOrderQueryEnd();
        }
    }

    /**
     * Start of a build-order refresh; watchBuildOrderRefreshEnd is its matching end mark.
     */
    public static void watchBuildOrderRefreshStart() {
        if (profiler != null) {
            profiler.watchBuildOrderRefreshStart();
        }
    }

    public static void watchBuildOrderRefreshEnd() {
        if (profiler != null) {
            profiler.watchBuildOrderRefreshEnd();
        }
    }

    /**
     * The create-order marks mirror the build-order ones: Load, Generate and Request pairs, each
     * sent on as Start then End.
     */
    public static void watchCreateOrderLoadStart() {
        if (profiler != null) {
            profiler.watchCreateOrderLoadStart();
        }
    }

    public static void watchCreateOrderLoadEnd() {
        if (profiler != null) {
            profiler.watchCreateOrderLoadEnd();
        }
    }

    public static void watchCreateOrderGenerateStart() {
        if (profiler != null) {
            profiler.watchCreateOrderGenerateStart();
        }
    }

    public static void watchCreateOrderGenerateEnd() {
        if (profiler != null) {
            profiler.watchCreateOrderGenerateEnd();
        }
    }

    /**
     * As with build order, Request becomes Query on the protocol side.
     */
    public static void watchCreateOrderRequestStart() {
        if (profiler != null) {
            profiler.watchCreateOrderQueryStart();
        }
    }

    public static void watchCreateOrderRequestEnd() {
        if (profiler != null) {
            profiler.watchCreateOrderQueryEnd();
        }
    }

    /**
     * Success events take no data; failure events carry an error code and message.
     */
    public static void commitBuildOrderSuccessEvent() {
        if (profiler != null) {
            profiler.commitBuildOrderSuccessEvent();
        }
    }

    public static void commitCreateOrderSuccessEvent() {
        if (profiler != null) {
            profiler.commitCreateOrderSuccessEvent();
        }
    }

    public static void commitBuildOrderFailureEvent(
            String errorCode,
            String errorMessage) {
        // A failure with a null code or null message is dropped silently, so the protocol never
        // receives a null for either.
        if (profiler != null && errorCode != null && errorMessage != null) {
            profiler.commitBuildOrderFailedEvent(errorCode, errorMessage);
        }
    }

    public static void commitCreateOrderFailureEvent(
            String errorCode,
            String errorMessage) {
        if (profiler != null && errorCode != null && errorMessage != null) {
            profiler.commitCreateOrderFailedEvent(errorCode, errorMessage);
        }
    }

    public static void commitChangeShipAddressEvent() {
        if (profiler != null) {
            profiler.commitChangeShipAddressEvent();
        }
    }

    public static void commitClickBackButtonEvent() {
        if (profiler != null) {
            profiler.commitClickBackButtonEvent();
        }
    }

    public static void commitDatePickerClickedEvent() {
        if (profiler != null) {
            profiler.commitDatePickerClickedEvent();
        }
    }

    /**
     * The engine is passed as given, with no null check of its own.
     */
    public static void commitClickConfirmButtonEvent(BuyEngine engine) {
        if (profiler != null) {
            profiler.commitClickConfirmButtonEvent(engine);
        }
    }

    /**
     * Enter and leave events take the same pageType, which is passed through unchanged.
     */
    public static void commitEnterPageEvent(Context context, int pageType) {
        if (profiler != null) {
            profiler.commitEnterPageEvent(context, pageType);
        }
    }

    public static void commitLeavePageEvent(Context context, int pageType) {
        if (profiler != null) {
            profiler.commitLeavePageEvent(context, pageType);
        }
    }

    /**
     * The map is handed over as is, so later changes the caller makes to it may be seen by the
     * protocol.
     */
    public static void commitCtrlEvent(String actionType, HashMap<String, Object> dataMap) {
        if (profiler != null) {
            profiler.commitCtrlEvent(actionType, dataMap);
        }
    }

    /**
     * Only the profiler is null-checked; the event and map may still be null.
     */
    public static void commitEvent(PurchaseEvent event, HashMap<String, Object> dataMap) {
        if (profiler != null) {
            profiler.commitEvent(event, dataMap);
        }
    }

    /**
     * All four strings go through unchanged, without the null checks used by the failure events
     * above.
     */
    public static void commitTradeFail(String type, String errorMessage, String argg, String args) {
        if (profiler != null) {
            profiler.commitTradeFail(type, errorMessage, argg, args);
        }
    }

    /**
     * Forwarded like the rest and takes no arguments.
     */
    public static void dump() {
        if (profiler != null) {
            profiler.dump();
        }
    }

}
