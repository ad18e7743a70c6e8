/*
 * Requests a new order id by sending an empty CreateOrderIdRequest through the base business
 * class. The reply is parsed as a CreateOrderIdResponse and handed to the listener given at
 * construction. RewardTaskBusiness uses this class as the first step of a reward task and passes
 * itself as that listener.
 */
package com.taobao.taolive.room.gift.business;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * 创建订单号
 */
public class CreateOrderIdBusiness extends BaseDetailBusiness {
    /**
     * When a patch object is set here, each method hands its call to the patch and skips its own
     * body.
     */
    public static transient volatile IpChange $ipChange;
    public CreateOrderIdBusiness(INetworkListener listener) {
        super(listener);
    }

    public void createId(){
        IpChange change = $ipChange;
        if (change!=null) {
            change.ipc$dispatch("createId.()V",new Object[]{this});
            return;
        }

        // The listener receives request type 1 back as requestType, and the reply class tells it
        // which response this is.
        startRequest(1,new CreateOrderIdRequest(),CreateOrderIdResponse.class);
    }

    public static Object ipc$super(CreateOrderIdBusiness business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // No method name is matched, so every call ends by throwing InstantReloadException.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/gift/business/CreateOrderIdBusiness"));
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Declaring a RuntimeException return type lets callers write "throw rethrow$(e)", so the
        // compiler sees the path end.
        throw (T) thrown;
    }

}
