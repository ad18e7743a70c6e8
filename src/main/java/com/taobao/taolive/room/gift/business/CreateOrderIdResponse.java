/*
 * Holds the parsed reply of the order id request. The network layer fills data, and callers read
 * it back through getData as a CreateOrderIdObject that carries the new id in result.
 * RewardTaskBusiness casts getData() to that type and sends result as the outer order id of its
 * reward task request.
 */
package com.taobao.taolive.room.gift.business;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

import java.io.Serializable;

public class CreateOrderIdResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Stays null until a reply is parsed; getData returns it unchanged, so a null reaches callers
     * as null.
     */
    public CreateOrderIdObject data;

    @Override
    public Object getData() {
        IpChange change = $ipChange;
        if (change!=null) {
            return (Object)change.ipc$dispatch("getData.()Ljava/lang/Object;",new Object[]{this});
        }

        return data;
    }

    public static Object ipc$super(CreateOrderIdResponse response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/gift/business/CreateOrderIdResponse"));
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class CreateOrderIdObject implements INetDataObject, Serializable {
        public static transient volatile IpChange $ipChange;
        /**
         * The order id created by the server, which RewardTaskBusiness copies into outOrderId
         * without a null check.
         */
        public String result;
    }

}
