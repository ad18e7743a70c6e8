/*
 * Holds the SendComments payload of a send-comment reply. getData overrides the NetBaseOutDo
 * accessor with a narrower return type, and setData stores the payload. Each accessor hands off to
 * ipc$dispatch whenever the static $ipChange is set.
 */
package com.taobao.taolive.sdk.business.interact.comment;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.model.common.SendComments;

public class SendCommentsResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until setData runs; getData returns whatever was last assigned.
     */
    private SendComments data;

    @Override
    public SendComments getData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.data;
        }
        // The cast expects a SendComments or null from the handler; anything else raises
        // ClassCastException.
        return (SendComments) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/sdk/model/common/SendComments;", new Object[]{this});
    }

    public void setData(SendComments data2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reference assignment only; a second call overwrites the first.
            this.data = data2;
        } else {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/sdk/model/common/SendComments;)V", new Object[]{this, data2});
        }
    }

    // Instant Reload super-call hook; no super method is dispatchable, so every name fails.
    public static Object ipc$super(SendCommentsResponse response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/sdk/business/interact/comment/SendCommentsResponse"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
