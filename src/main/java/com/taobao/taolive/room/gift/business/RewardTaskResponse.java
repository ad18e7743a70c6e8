/*
 * Parsed reply of the reward task request. getData returns a RewardResultObject whose result is a
 * RewardResult with a point value, an exchange order id and an activity id, all held as strings.
 * RewardTaskBusiness passes this reply straight to its outer listener, which reads these fields.
 */
package com.taobao.taolive.room.gift.business;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

import java.io.Serializable;

public class RewardTaskResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until a reply is parsed, and returned as is by getData.
     */
    public RewardTaskResponse.RewardResultObject data;

    @Override
    public Object getData() {
        IpChange change = $ipChange;
        if (change!=null) {
            return (Object)change.ipc$dispatch("getData.()Ljava/lang/Object;",new Object[]{this});
        }

        return data;
    }

    public static Object ipc$super(RewardTaskResponse response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/gift/business/RewardTaskResponse"));
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class RewardResultObject implements INetDataObject, Serializable {
        public static transient volatile IpChange $ipChange;
        public RewardTaskResponse.RewardResult result;
    }

    public static class RewardResult implements INetDataObject, Serializable {
        public static transient volatile IpChange $ipChange;
        /**
         * Unlike the long counts in RewardPointResponse, this is a String and has to be parsed
         * before any arithmetic.
         */
        public String point;
        public String exchangeOrderId;
        public String activityId;
    }

}
