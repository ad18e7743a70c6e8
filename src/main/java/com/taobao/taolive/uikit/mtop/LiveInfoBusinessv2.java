/*
 * Issues the second-version live-detail request. getLiveInfo fills a LiveDetailNewRequestv2 with
 * the live id, a fixed source and the caller's type, then starts it through the inherited
 * startRequest with request type 1. The reply is parsed into LiveInfoResponsev2, which adds a card
 * template alongside the video data. The base class cancels any earlier request first.
 */
package com.taobao.taolive.uikit.mtop;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

public class LiveInfoBusinessv2 extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public LiveInfoBusinessv2(IRemoteBaseListener listener) {
        super(listener);
    }

    public void getLiveInfo(String liveId, String type) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LiveDetailNewRequestv2 liveDetailNewRequestv2 = new LiveDetailNewRequestv2();
            liveDetailNewRequestv2.liveId = liveId;
            liveDetailNewRequestv2.source = "WEITAO";
            // Unlike the first version, the caller's type is forwarded in the request.
            liveDetailNewRequestv2.type = type;
            startRequest(1, liveDetailNewRequestv2, LiveInfoResponsev2.class);
            return;
        }
        ipChange.ipc$dispatch("getLiveInfo.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, liveId, type});
    }

    /**
     * Always throws: no method name matches, and the InstantReloadException is caught and rethrown
     * unchanged through rethrow$.
     */
    public static Object ipc$super(LiveInfoBusinessv2 business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/uikit/mtop/LiveInfoBusinessv2"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
