/*
 * Issues the first-version live-detail request. getLiveInfo fills a LiveDetailNewRequest with the
 * live id and a fixed source, then hands it to the inherited startRequest with request type 1 and
 * LiveInfoResponse as the response class. The base class holds the listener and cancels any
 * earlier request before this one starts.
 */
package com.taobao.taolive.uikit.mtop;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

public class LiveInfoBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public LiveInfoBusiness(IRemoteBaseListener listener) {
        super(listener);
    }

    public void getLiveInfo(String liveId, String type) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LiveDetailNewRequest liveDetailNewRequest = new LiveDetailNewRequest();
            liveDetailNewRequest.liveId = liveId;
            liveDetailNewRequest.source = "WEITAO";
            // The reply is parsed into LiveInfoResponse, whose data field holds the VideoInfo.
            startRequest(1, liveDetailNewRequest, LiveInfoResponse.class);
            return;
        }
        ipChange.ipc$dispatch("getLiveInfo.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, liveId, type});
    }

    /**
     * Always throws: no method name matches, so the InstantReloadException built here is caught
     * and rethrown unchanged through rethrow$.
     */
    public static Object ipc$super(LiveInfoBusiness business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/uikit/mtop/LiveInfoBusiness"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
