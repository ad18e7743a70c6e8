/*
 * Holds the start call's parsed payload as a LinkLiveStartResponseData, and exposes it through a
 * getData override narrowed to that type. Both accessors first offer the call to the $ipChange
 * hook, and read or write the private field only when no hook is set.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class LinkLiveStartResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;

    /**
     * Null until setData stores a value; getData returns the last stored value, null included.
     */
    private LinkLiveStartResponseData data;

    public LinkLiveStartResponse() {
    }

    @Override
    public LinkLiveStartResponseData getData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (LinkLiveStartResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/linklive/LinkLiveStartResponseData;", new Object[]{this});
        }
        // Only the unhooked path reaches this line, and it returns the field as stored.
        return this.data;
    }

    public void setData(LinkLiveStartResponseData data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/linklive/LinkLiveStartResponseData;)V", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    public static Object ipc$super(LinkLiveStartResponse response, String name, Object... args) {
        try {
            name.hashCode();
            // Throws every time, because no method name is handled. The exception is caught and
            // rethrown unchecked through rethrow$.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/taolive/room/business/linklive/LinkLiveStartResponse"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
