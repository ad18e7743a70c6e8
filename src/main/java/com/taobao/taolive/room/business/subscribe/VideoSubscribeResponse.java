/*
 * Carries the reply to the subscribe request that SubscribeBusiness.subscribe starts, and types
 * its payload as VideoSubscribeResponseData. getData returns, and setData replaces, the same
 * private field, and getData narrows the inherited accessor's return type. When the static
 * $ipChange hook is non-null, each accessor routes through it instead, passing this as the first
 * dispatch argument.
 */
package com.taobao.taolive.room.business.subscribe;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class VideoSubscribeResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    private VideoSubscribeResponseData data;

    @Override
    public VideoSubscribeResponseData getData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.data;
        }
        // The hook's return value is cast to VideoSubscribeResponseData, so a hook returning any
        // other type makes this call throw ClassCastException.
        return (VideoSubscribeResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/subscribe/VideoSubscribeResponseData;", new Object[]{this});
    }

    public void setData(VideoSubscribeResponseData videoSubscribeResponseData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = videoSubscribeResponseData;
        } else {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/subscribe/VideoSubscribeResponseData;)V", new Object[]{this, videoSubscribeResponseData});
        }
    }

    public static Object ipc$super(VideoSubscribeResponse videoSubscribeResponse, String methodName, Object... args) {
        String className = "com/taobao/taolive/room/business/subscribe/VideoSubscribeResponse";
        switch (methodName.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{methodName, Integer.valueOf(methodName.hashCode()), className}));
        }
    }
}
