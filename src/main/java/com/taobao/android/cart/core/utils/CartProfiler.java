/*
 * Routes cart timing and success/failure reporting calls to one externally injected
 * CartProfilerProtocol held in a static field. Each static method forwards its arguments unchanged
 * to the same-named method on that object. Each one does nothing while the field is null, so
 * callers may invoke these hooks before any injection, or without one. Start and end hooks come in
 * pairs (load, creation, first query, resume, UI update, forced and non-forced query), and the
 * profiler receives them in the order callers issue them. The page-name fields are plain mutable
 * statics shared by all callers.
 */
package com.taobao.android.cart.core.utils;

import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;

import mtopsdk.mtop.domain.MtopResponse;

public class CartProfiler {
    /**
     * Page names used for event and click tracking. Because they are not final, any code can
     * reassign them, and every later reader sees the change.
     */
    public static String sEventTrackPageName = "Page_ShoppingCart";
    public static String sClickTrackPageName = "ShoppingCart";
    public static int sCartEventId;

    /**
     * Marked for external injection. It stays null until set, and a later assignment replaces the
     * target for every following call.
     */
    @ExternalInject
    public static CartProfilerProtocol profiler;

    public static void cartLoadStart(boolean fistEnter) {
        if (profiler != null) {
            profiler.cartLoadStart(fistEnter);
        }
    }

    public static void cartLoadEnd(boolean isCache, boolean showSucces) {
        if (profiler != null) {
            profiler.cartLoadEnd(isCache,showSucces);
        }
    }

    /**
     * Passes the raw network response through untouched; whether it is inspected or kept depends
     * on the injected implementation.
     */
    public static void watchMtopNetWork(MtopResponse response, boolean update) {
        if (profiler != null) {
            profiler.watchMtopNetWork(response,update);
        }
    }

    public static void cartonCreatStart() {
        if (profiler != null) {
            profiler.cartonCreatStart();
        }
    }

    public static void cartonCreatEnd() {
        if (profiler != null) {
            profiler.cartonCreatEnd();
        }
    }

    public static void cartFirstQueryStart() {
        if (profiler != null) {
            profiler.cartFirstQueryStart();
        }
    }

    public static void cartFirstQueryEnd() {
        if (profiler != null) {
            profiler.cartFirstQueryEnd();
        }
    }

    public static void cartOnResumeStart() {
        if (profiler != null) {
            profiler.cartOnResumeStart();
        }
    }

    public static void cartOnResumeEnd() {
        if (profiler != null) {
            profiler.cartOnResumeEnd();
        }
    }

    public static void cartUpdateUIStart(boolean forceUpdate) {
        if (profiler != null) {
            profiler.cartUpdateUIStart(forceUpdate);
        }
    }

    public static void cartUpdateUIEnd(boolean forceUpdate) {
        if (profiler != null) {
            profiler.cartUpdateUIEnd(forceUpdate);
        }
    }

    public static void cartdoForceQueryStart(boolean forceUpdate) {
        if (profiler != null) {
            profiler.cartdoForceQueryStart(forceUpdate);
        }
    }

    public static void cartdoForceQueryEnd(boolean fistEnter) {
        if (profiler != null) {
            profiler.cartdoForceQueryEnd(fistEnter);
        }
    }

    public static void cartdoNotForceQueryStart(boolean forceUpdate) {
        if (profiler != null) {
            profiler.cartdoNotForceQueryStart(forceUpdate);
        }
    }

    public static void cartdoNotForceQueryEnd(boolean fistEnter) {
        if (profiler != null) {
            profiler.cartdoNotForceQueryEnd(fistEnter);
        }
    }

    /**
     * Forwards the processed cart data together with the isCache flag exactly as given.
     */
    public static void cartdataCB(DataProcessResult dataProcessResult, boolean isCache) {
        if (profiler != null) {
            profiler.cartdataCB(dataProcessResult,isCache);
        }
    }

    /**
     * Forwards a dump request; what gets output depends entirely on the injected profiler.
     */
    public static void dump() {
        if (profiler != null) {
            profiler.dump();
        }
    }

    public static void commitSuccessShowCart() {
        if (profiler != null) {
            profiler.commitSuccessShowCart();
        }
    }

    public static void commitSuccessUpdateCart() {
        if (profiler != null) {
            profiler.commitSuccessUpdateCart();
        }
    }

    public static void commitSuccessQueryData() {
        if (profiler != null) {
            profiler.commitSuccessQueryData();
        }
    }

    public static void commitFailQueryData() {
        if (profiler != null) {
            profiler.commitFailQueryData();
        }
    }

    /**
     * The failure hooks carry their code in the method name rather than as an argument, so a new
     * code needs a new method both here and on the protocol.
     */
    public static void commitFailShowCart70001() {
        if (profiler != null) {
            profiler.commitFailShowCart70001();
        }
    }

    public static void commitFailUpdateCart70021() {
        if (profiler != null) {
            profiler.commitFailUpdateCart70021();
        }
    }

    public static void commitFailUpdateCart70022() {
        if (profiler != null) {
            profiler.commitFailUpdateCart70022();
        }
    }

    public static void commitFailUpdateCart70023() {
        if (profiler != null) {
            profiler.commitFailUpdateCart70023();
        }
    }

    public static void commitFailUpdateCart70024() {
        if (profiler != null) {
            profiler.commitFailUpdateCart70024();
        }
    }


}
