/*
 * Builds a live-detail request from the identifiers the caller passes in and starts it through the
 * inherited startRequest. The network listener is handed straight to the BaseDetailBusiness
 * constructor. Every public method first reads the static $ipChange. When it is set, the call goes
 * to its ipc$dispatch with a signature string and a boxed argument array, and the local body does
 * not run.
 */
package com.taobao.taolive.sdk.business.detail;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class LiveDetailBusiness extends BaseDetailBusiness {
    /**
     * Shared by all instances and read once per call. While it is null, the local code paths run.
     */
    public static transient volatile IpChange $ipChange;

    public LiveDetailBusiness(INetworkListener networkListener) {
        super(networkListener);
    }

    /**
     * Copies liveId, creatorId, extendJson, timeMovingItemId and sjsdItemId into a fresh
     * LiveDetailRequest, so no request object is ever reused between calls.
     */
    public void getDetail(String liveId, String creatorId, String timeMovingItemId, String sjsdItemId, String extendJson, String previewType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LiveDetailRequest request = new LiveDetailRequest();
            request.liveId = liveId;
            request.creatorId = creatorId;
            request.extendJson = extendJson;
            request.timeMovingItemId = timeMovingItemId;
            request.sjsdItemId = sjsdItemId;
            // startRequest receives the constant 1, the request, and LiveDetailResponse.class, the
            // type whose getData exposes a VideoInfo.
            startRequest(1, request, LiveDetailResponse.class);
            return;
        }
        // Passes this instance and all six arguments in declaration order, matching the descriptor
        // string.
        ipChange.ipc$dispatch("getDetail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, liveId, creatorId, timeMovingItemId, sjsdItemId, extendJson, previewType});
    }

    // Instant Reload super-call hook; no super method is dispatchable, so every name fails.
    public static Object ipc$super(LiveDetailBusiness business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/sdk/business/detail/LiveDetailBusiness"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
