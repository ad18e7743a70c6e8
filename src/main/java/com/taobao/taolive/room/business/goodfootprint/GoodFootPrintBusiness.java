/*
 * Sends one network request carrying a seller id and expects the reply to be parsed into
 * GoodFootPrintResponse. The result reaches the INetworkListener given to the constructor through
 * the request machinery inherited from BaseDetailBusiness. Each method first checks the static
 * $ipChange hook, and when a hook is installed it forwards the call there instead of running its
 * own body.
 */
package com.taobao.taolive.room.business.goodfootprint;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class GoodFootPrintBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public GoodFootPrintBusiness(INetworkListener listener) {
        super(listener);
    }

    public void getFootPrint(String sellerId) {
        // The volatile hook is read once into a local, so the check and the dispatch use the same
        // object; a null field fails instanceof and the normal body runs.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getFootPrint.(Ljava/lang/String;)V", new Object[]{this, sellerId});
            return;
        }
        GoodFootPrintRequest goodFootPrintRequest = new GoodFootPrintRequest();
        goodFootPrintRequest.sellerId = sellerId;
        startRequest(0, goodFootPrintRequest, GoodFootPrintResponse.class);
    }

    public static Object ipc$super(GoodFootPrintBusiness business, String name, Object... args) {
        try {
            name.hashCode();
            // This always throws: no method name is matched, so the exception naming the method
            // and its hash code is thrown, caught and passed back out unchecked by rethrow$.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/taolive/room/business/goodfootprint/GoodFootPrintBusiness"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
