/*
 * Holds the parsed reply of the CPC item-click query as a single data object behind a getter and a
 * setter, and the getter overrides NetBaseOutDo's. CpcItemClickQueryBusiness names this class when
 * it starts its request. Both accessors defer to the $ipChange hook when one is installed.
 * Otherwise they read or write the private field.
 */
package com.taobao.taolive.room.business.cpc;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class CpcItemClickQueryResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Stays null until setData is called, and getData returns it without substituting a default.
     */
    private CpcItemClickQueryResponseData data;

    @Override // com.taobao.taolive.sdk.adapter.network.NetBaseOutDo
    public CpcItemClickQueryResponseData getData() {
        IpChange ipChange = $ipChange;
        // With a hook present, the dispatched result is cast to the data type, so a hook returning
        // any other type fails here with ClassCastException.
        return ipChange instanceof IpChange ? (CpcItemClickQueryResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/cpc/CpcItemClickQueryResponseData;", new Object[]{this}) : this.data;
    }

    public void setData(CpcItemClickQueryResponseData cpcItemClickQueryResponseData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/cpc/CpcItemClickQueryResponseData;)V", new Object[]{this, cpcItemClickQueryResponseData});
        } else {
            // Replaces any earlier value, and null is accepted.
            this.data = cpcItemClickQueryResponseData;
        }
    }

    public static Object ipc$super(CpcItemClickQueryResponse response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Always reached, because no method name is matched, so every call ends in
            // InstantReloadException.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/cpc/CpcItemClickQueryResponse"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so checked throwables escape without being declared.
        throw (T) thrown;
    }
}
