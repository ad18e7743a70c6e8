/*
 * Maps a component's status description to one of three display states, treating anything
 * unrecognised as NORMAL.
 */
package com.taobao.wireless.trade.mbuy.sdk.co;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public enum ComponentStatus {

    NORMAL,
    DISABLE,
    HIDDEN;

    public static transient volatile IpChange $ipChange;

    public static ComponentStatus getComponentStatusByDesc(String componentStatusDesc){

        IpChange ipChange_ = $ipChange;
        if (ipChange_ != null && ipChange_ instanceof IpChange) {
            return (ComponentStatus)ipChange_.ipc$dispatch("getComponentStatusByDesc.(Ljava/lang/String;)Lcom/taobao/wireless/trade/mbuy/sdk/co/ComponentStatus;", new Object[]{componentStatusDesc});
        }
        // Null, empty and any unmatched text all fall back to NORMAL.
        if(componentStatusDesc == null || componentStatusDesc.isEmpty()){
            return NORMAL;
        }

        // Matching is exact and case-sensitive, so "Hidden" or " hidden" yields NORMAL.
        if("disable".equals(componentStatusDesc)){
            return DISABLE;
        } else if("hidden".equals(componentStatusDesc)){
            return HIDDEN;
        }

        return NORMAL;
    }

    // Instant-reload hook: no super method is known, so every lookup fails.
    public static Object ipc$super(ComponentStatus status, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/wireless/trade/mbuy/sdk/co/ComponentStatus"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable, checked or not, leaves unchanged.
        // The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
