/*
 * Response type for the state update, with no payload: it declares no data field, and getData
 * returns null unless the $ipChange hook supplies a value.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class LinkLiveUpdateStateResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;

    public LinkLiveUpdateStateResponse() {
    }

    public static Object ipc$super(LinkLiveUpdateStateResponse response, String name, Object... args) {
        try {
            name.hashCode();
            // Always throws, because no method name is matched; the exception escapes unchecked
            // through rethrow$.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/taolive/room/business/linklive/LinkLiveUpdateStateResponse"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @Override
    public Object getData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ipChange.ipc$dispatch("getData.()Ljava/lang/Object;", new Object[]{this});
        }
        // Without a hook the result is always null, so no payload can be read through this type.
        return null;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
