/*
 * Sends a state update carrying a status and a topic, parsed into LinkLiveUpdateStateResponse and
 * reported to the constructor's listener. Unlike the start call, no argument is checked, so null
 * or empty values go into the request as given.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class LinkLiveUpdateStateBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public LinkLiveUpdateStateBusiness(INetworkListener listener) {
        super(listener);
    }

    public void updateLinkLive(String status, String topic) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateLinkLive.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, status, topic});
            // The early return stops the normal body from running after the hook has handled the
            // call.
            return;
        }
        // Each call builds its own request, so concurrent updates do not share fields.
        LinkLiveUpdateStateRequest linkLiveUpdateStateRequest = new LinkLiveUpdateStateRequest();
        linkLiveUpdateStateRequest.status = status;
        linkLiveUpdateStateRequest.topic = topic;
        startRequest(0, linkLiveUpdateStateRequest, LinkLiveUpdateStateResponse.class);
    }

    public static Object ipc$super(LinkLiveUpdateStateBusiness business, String name, Object... args) {
        try {
            name.hashCode();
            // No name is matched, so an InstantReloadException is always thrown. rethrow$ passes
            // it on without declaring it.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/taolive/room/business/linklive/LinkLiveUpdateStateBusiness"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
