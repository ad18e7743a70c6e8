/*
 * Carries the reply to the cancel-subscribe request that SubscribeBusiness.cancelSubscribe starts,
 * and exposes its payload as VideoCancelSubscribeResponseData. getData overrides the inherited
 * accessor with this narrower type, and setData stores into the same private field that getData
 * returns. While $ipChange is null both accessors touch the field directly; otherwise they forward
 * to ipc$dispatch.
 */
package com.taobao.taolive.room.business.subscribe;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class VideoCancelSubscribeResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    private VideoCancelSubscribeResponseData data;

    @Override
    public VideoCancelSubscribeResponseData getData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.data;
        }
        return (VideoCancelSubscribeResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/subscribe/VideoCancelSubscribeResponseData;", new Object[]{this});
    }

    public void setData(VideoCancelSubscribeResponseData videoCancelSubscribeResponseData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = videoCancelSubscribeResponseData;
        } else {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/subscribe/VideoCancelSubscribeResponseData;)V", new Object[]{this, videoCancelSubscribeResponseData});
        }
    }

    /**
     * The switch has only a default branch, so any name passed in throws InstantReloadException
     * reporting the name, its hash code and this class's internal path.
     */
    public static Object ipc$super(VideoCancelSubscribeResponse videoCancelSubscribeResponse, String methodName, Object... args) {
        String className = "com/taobao/taolive/room/business/subscribe/VideoCancelSubscribeResponse";
        switch (methodName.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{methodName, Integer.valueOf(methodName.hashCode()), className}));
        }
    }
}
