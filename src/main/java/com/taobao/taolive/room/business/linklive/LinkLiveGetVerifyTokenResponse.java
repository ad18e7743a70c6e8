/*
 * Wraps the token reply payload as a LinkLiveGetVerifyTokenResponseData. getData overrides
 * NetBaseOutDo's accessor with this narrower type, and setData stores the value. Both methods
 * route through the $ipChange hook when one is installed, so the field is touched only on the
 * normal path.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class LinkLiveGetVerifyTokenResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;

    /**
     * Null until setData assigns it. getData returns it as is, so readers must allow for null.
     */
    private LinkLiveGetVerifyTokenResponseData data;

    public LinkLiveGetVerifyTokenResponse() {
    }

    @Override
    public LinkLiveGetVerifyTokenResponseData getData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (LinkLiveGetVerifyTokenResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/linklive/LinkLiveGetVerifyTokenResponseData;", new Object[]{this});
        }
        // When the hook is absent, the stored field is returned directly with no copy or check.
        return this.data;
    }

    public void setData(LinkLiveGetVerifyTokenResponseData data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/linklive/LinkLiveGetVerifyTokenResponseData;)V", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    public static Object ipc$super(LinkLiveGetVerifyTokenResponse response, String name, Object... args) {
        try {
            name.hashCode();
            // No method name matches, so this always throws. The caught exception comes back out
            // unchecked through rethrow$.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/taolive/room/business/linklive/LinkLiveGetVerifyTokenResponse"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
