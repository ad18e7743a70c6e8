/*
 * Follows and unfollows an account: subscribe and cancelSubscribe each build a one-field request
 * carrying the account id and start it through the inherited startRequest, naming the matching
 * response class. The two calls pass 0 and 1 as startRequest's first argument, so each request
 * kind carries its own value. Both methods check the static $ipChange hook first and, when it is
 * set, forward the call there instead of building a request.
 */
package com.taobao.taolive.room.business.subscribe;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class SubscribeBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public SubscribeBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void subscribe(long accountId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoSubscribeRequest videoSubscribeRequest = new VideoSubscribeRequest();
            videoSubscribeRequest.accountId = accountId;
            startRequest(0, videoSubscribeRequest, VideoSubscribeResponse.class);
            return;
        }
        ipChange.ipc$dispatch("subscribe.(J)V", new Object[]{this, Long.valueOf(accountId)});
    }

    public void cancelSubscribe(long accountId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoCancelSubscribeRequest videoCancelSubscribeRequest = new VideoCancelSubscribeRequest();
            videoCancelSubscribeRequest.accountId = accountId;
            // Uses 1 rather than subscribe's 0; changing either value would make the two request
            // kinds pass the same first argument to startRequest.
            startRequest(1, videoCancelSubscribeRequest, VideoCancelSubscribeResponse.class);
            return;
        }
        ipChange.ipc$dispatch("cancelSubscribe.(J)V", new Object[]{this, Long.valueOf(accountId)});
    }

    public static Object ipc$super(SubscribeBusiness subscribeBusiness, String methodName, Object... args) {
        String className = "com/taobao/taolive/room/business/subscribe/SubscribeBusiness";
        switch (methodName.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{methodName, Integer.valueOf(methodName.hashCode()), className}));
        }
    }
}
