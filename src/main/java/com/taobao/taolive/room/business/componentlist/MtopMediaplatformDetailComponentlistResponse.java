/*
 * Holds the parsed reply of the component-list request as a single data object, read with getData
 * and written with setData. ComponentListBusiness names this class as the response type when it
 * starts the request. getData returns null until setData stores a value, so callers must allow for
 * null. Both accessors run their body only when the static $ipChange hook is null, and otherwise
 * forward to that hook.
 */
package com.taobao.taolive.room.business.componentlist;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class MtopMediaplatformDetailComponentlistResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Stays null until setData is called.
     */
    private MtopMediaplatformDetailComponentlistResponseData data;

    public MtopMediaplatformDetailComponentlistResponseData getData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.data;
        }
        return (MtopMediaplatformDetailComponentlistResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/componentlist/MtopMediaplatformDetailComponentlistResponseData;", new Object[]{this});
    }

    public void setData(MtopMediaplatformDetailComponentlistResponseData mtopMediaplatformDetailComponentlistResponseData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = mtopMediaplatformDetailComponentlistResponseData;
        } else {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/componentlist/MtopMediaplatformDetailComponentlistResponseData;)V", new Object[]{this, mtopMediaplatformDetailComponentlistResponseData});
        }
    }

    // Instant-reload entry point; this class exposes no superclass methods.
    public static Object ipc$super(MtopMediaplatformDetailComponentlistResponse response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // No name can match, so every call throws InstantReloadException, which the catch
            // below rethrows unchanged.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/componentlist/MtopMediaplatformDetailComponentlistResponse"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Throws the given Throwable as-is; the RuntimeException return type only lets callers write
     * throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
