/*
 * Holds the parsed fans-level detail reply as one GetFansLevelDetailData value. It is read through
 * getData, which overrides NetBaseOutDo, and written through setData. GetFansLevelDetailBusiness
 * names this class as its reply type. Both accessors forward to the $ipChange hook when one is
 * set.
 */
package com.taobao.taolive.room.business.fanslevel;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class GetFansLevelDetailResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until setData runs, and getData hands back that null as it is.
     */
    private GetFansLevelDetailData data;

    @Override // com.taobao.taolive.sdk.adapter.network.NetBaseOutDo
    public GetFansLevelDetailData getData() {
        IpChange ipChange = $ipChange;
        // A hook's result is cast to GetFansLevelDetailData, so any other returned type fails here
        // with ClassCastException.
        return ipChange instanceof IpChange ? (GetFansLevelDetailData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/fanslevel/GetFansLevelDetailData;", new Object[]{this}) : this.data;
    }

    public void setData(GetFansLevelDetailData getFansLevelDetailData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/fanslevel/GetFansLevelDetailData;)V", new Object[]{this, getFansLevelDetailData});
        } else {
            // Replaces any earlier value without checking it, null included.
            this.data = getFansLevelDetailData;
        }
    }

    public static Object ipc$super(GetFansLevelDetailResponse response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Unconditionally throws InstantReloadException with the method name, its hash and
            // this class.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/fanslevel/GetFansLevelDetailResponse"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The throwable leaves unchanged, even when it is a checked exception.
        throw (T) thrown;
    }
}
