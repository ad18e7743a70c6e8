/*
 * Fires a token request with no parameters, built from a fresh LinkLiveGetVerifyTokenRequest. The
 * reply is parsed as LinkLiveGetVerifyTokenResponse and delivered to the listener passed to the
 * constructor. Each call to getVerifyToken starts a new request, and nothing here tracks earlier
 * ones.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class LinkLiveGetVerifyTokenBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public LinkLiveGetVerifyTokenBusiness(INetworkListener listener) {
        super(listener);
    }

    public void getVerifyToken() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getVerifyToken.()V", new Object[]{this});
        } else {
            // A new request object is built on every call, so no request state carries over
            // between calls.
            startRequest(0, new LinkLiveGetVerifyTokenRequest(), LinkLiveGetVerifyTokenResponse.class);
        }
    }

    public static Object ipc$super(LinkLiveGetVerifyTokenBusiness business, String name, Object... args) {
        try {
            name.hashCode();
            // Unconditionally throws an InstantReloadException naming the unknown method, because
            // no name is matched. rethrow$ lets it escape without a throws clause.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/taolive/room/business/linklive/LinkLiveGetVerifyTokenBusiness"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
