/*
 * Starts a link-live session request carrying a reason and a topic. The reply is parsed into
 * LinkLiveStartResponse and reported to the constructor's listener. Both inputs are checked before
 * anything is sent.
 */
package com.taobao.taolive.room.business.linklive;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class LinkLiveStartBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public LinkLiveStartBusiness(INetworkListener listener) {
        super(listener);
    }

    public void startLinkLive(String reason, String topic) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startLinkLive.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, reason, topic});
        } else if (!TextUtils.isEmpty(reason) && !TextUtils.isEmpty(topic)) {
            LinkLiveStartRequest linkLiveStartRequest = new LinkLiveStartRequest();
            linkLiveStartRequest.reason = reason;
            linkLiveStartRequest.topic = topic;
            // A fresh request per call carries only the two checked strings.
            startRequest(0, linkLiveStartRequest, LinkLiveStartResponse.class);
        }
    }

    public static Object ipc$super(LinkLiveStartBusiness business, String name, Object... args) {
        try {
            name.hashCode();
            // Always ends in an exception because no name is matched; rethrow$ rethrows it
            // unchecked.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/taolive/room/business/linklive/LinkLiveStartBusiness"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
