/*
 * Holds the parsed payload of a follow detail reply. getData overrides the base accessor to return
 * the narrower FollowDetailResponseData type, and setData stores the value. Both accessors hand
 * the call to the static $ipChange hook when it is set, passing this and any argument with a
 * signature string. ipc$super and rethrow$ only build and raise an error for an unknown method
 * key.
 */
package com.taobao.taolive.room.business.account;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class FollowDetailResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Stays null until setData is called, and getData returns it as stored.
     */
    private FollowDetailResponseData data;

    @Override
    public FollowDetailResponseData getData() {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            return this.data;
        }
        return (FollowDetailResponseData) change.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/account/FollowDetailResponseData;", new Object[]{this});
    }

    public void setData(FollowDetailResponseData followDetailResponseData) {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            this.data = followDetailResponseData;
        } else {
            change.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/account/FollowDetailResponseData;)V", new Object[]{this, followDetailResponseData});
        }
    }

    /**
     * Always throws InstantReloadException with the key, its hash code and this class path,
     * because no key is matched.
     */
    public static Object ipc$super(FollowDetailResponse response, String methodKey, Object... args) {
        try {
            methodKey.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodKey, Integer.valueOf(methodKey.hashCode()), "com/taobao/taolive/room/business/account/FollowDetailResponse"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without wrapping it in a checked exception
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked, so the caller receives the same throwable object.
        throw (T) thrown;
    }
}
