/*
 * Fetches the gift list for one user. queryGiftList builds a GiftListRequest with the user id and
 * starts it through the base business class, and the reply reaches the listener as a
 * GiftListResponse. Each call starts a new request, and nothing is cached here.
 */
package com.taobao.taolive.room.gift.business;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * 获取礼物列表
 */
public class GiftListBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;
    public GiftListBusiness(INetworkListener listener) {
        super(listener);
    }

    public void queryGiftList(String userId){
        IpChange change = $ipChange;
        if (change!=null) {
            change.ipc$dispatch("queryGiftList.(Ljava/lang/String;)V",new Object[]{this,userId});
            return;
        }

        GiftListRequest request = new GiftListRequest();
        // The user id is copied as given, with no check for null or empty values.
        request.userId = userId;
        // Every business in this package sends type 1, so a listener shared between them has to
        // tell replies apart by response class.
        startRequest(1,request,GiftListResponse.class);
    }

    public static Object ipc$super(GiftListBusiness business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // No method name is matched, so this always throws.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/gift/business/GiftListBusiness"));
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
