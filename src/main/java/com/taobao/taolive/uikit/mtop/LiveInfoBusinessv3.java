/*
 * Issues the third-version live-detail request. getLiveInfo fills a LiveDetailNewRequestv3 with
 * the live id, a fixed source, the caller's type and a fixed version string, then starts it
 * through the inherited startRequest with request type 1. The reply is parsed into
 * LiveInfoResponsev2, the same class the second version uses. Cancelling any earlier request and
 * holding the listener stay with the base class.
 */
package com.taobao.taolive.uikit.mtop;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

public class LiveInfoBusinessv3 extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public LiveInfoBusinessv3(IRemoteBaseListener listener) {
        super(listener);
    }

    public void getLiveInfo(String liveId, String type) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LiveDetailNewRequestv3 liveDetailNewRequestv3 = new LiveDetailNewRequestv3();
            liveDetailNewRequestv3.liveId = liveId;
            liveDetailNewRequestv3.source = "WEITAO";
            liveDetailNewRequestv3.type = type;
            // The version is a fixed string here; callers have no way to set it.
            liveDetailNewRequestv3.version = "1";
            // Reuses LiveInfoResponsev2, so second- and third-version results are read through the
            // same getters.
            startRequest(1, liveDetailNewRequestv3, LiveInfoResponsev2.class);
            return;
        }
        ipChange.ipc$dispatch("getLiveInfo.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, liveId, type});
    }

    /**
     * Always throws: no method name matches, and the InstantReloadException is caught and rethrown
     * unchanged through rethrow$.
     */
    public static Object ipc$super(LiveInfoBusinessv3 business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/uikit/mtop/LiveInfoBusinessv3"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
