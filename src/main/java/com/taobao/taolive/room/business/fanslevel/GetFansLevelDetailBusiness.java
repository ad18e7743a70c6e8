/*
 * Requests fans-level detail for one anchor, user and live room. getFansLevelDetail proceeds only
 * when anchorId, userId and liveId are all non-empty. It then copies them into a
 * GetFansLevelDetailRequest and starts it, with GetFansLevelDetailResponse as the reply type.
 * Results go to the listener given to the constructor via BaseDetailBusiness. An installed
 * $ipChange hook takes over the call before any check runs.
 */
package com.taobao.taolive.room.business.fanslevel;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class GetFansLevelDetailBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public GetFansLevelDetailBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void getFansLevelDetail(String anchorId, String userId, String liveId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getFansLevelDetail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, anchorId, userId, liveId});
        } else if (!TextUtils.isEmpty(anchorId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(liveId)) {
            GetFansLevelDetailRequest getFansLevelDetailRequest = new GetFansLevelDetailRequest();
            getFansLevelDetailRequest.anchorId = anchorId;
            getFansLevelDetailRequest.userId = userId;
            getFansLevelDetailRequest.liveId = liveId;
            // Reached only after all three ids have passed the guard above.
            startRequest(0, getFansLevelDetailRequest, GetFansLevelDetailResponse.class);
        }
    }

    public static Object ipc$super(GetFansLevelDetailBusiness business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Always throws, because no method name is matched here.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/fanslevel/GetFansLevelDetailBusiness"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Erasure turns the cast into a plain rethrow of the original throwable.
        throw (T) thrown;
    }
}
