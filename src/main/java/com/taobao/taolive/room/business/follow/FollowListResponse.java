/*
 * Holds a parsed follow-list reply as a network output object whose one data field carries a
 * FollowListResponseData; FollowListBusiness reads the result list from it through getData.
 */
package com.taobao.taolive.room.business.follow;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class FollowListResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;

    /**
     * Stays null until setData runs or the JSON parser fills it, in which case getData returns
     * null.
     */
    private FollowListResponseData data;

    @Override
    public FollowListResponseData getData() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (FollowListResponseData) $ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/follow/FollowListResponseData;", new Object[]{this});
        }
        return data;
    }

    public void setData(FollowListResponseData data) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/follow/FollowListResponseData;)V", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * Always throws an InstantReloadException for the requested methodName, rethrown unchecked
     * through rethrow$.
     */
    public static Object ipc$super(FollowListResponse instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/follow/FollowListResponse"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
