/*
 * Parsed reply of the reward point query. getData returns a RewardPointObject, and its result
 * holds a RewardPoint with two counts, point and total. Unlike the payloads of the other responses
 * here, neither nested class implements Serializable.
 */
package com.taobao.taolive.room.gift.business;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class RewardPointResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until a reply is parsed, and returned unchanged by getData.
     */
    public RewardPointObject data;

    @Override
    public Object getData() {
        IpChange change = $ipChange;
        if (change!=null) {
            return (Object)change.ipc$dispatch("getData.()Ljava/lang/Object;",new Object[]{this});
        }

        return data;
    }

    public static Object ipc$super(RewardPointResponse response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/gift/business/RewardPointResponse"));
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class RewardPointObject implements INetDataObject {
        public static transient volatile IpChange $ipChange;
        public RewardPoint result;
    }

    public static class RewardPoint implements INetDataObject {
        public static transient volatile IpChange $ipChange;
        /**
         * Kept as numbers here, whereas RewardTaskResponse carries its point as a String.
         */
        public long point;
        public long total;
    }

}
