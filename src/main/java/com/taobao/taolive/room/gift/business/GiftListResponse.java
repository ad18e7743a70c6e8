/*
 * Parsed reply of the gift list request. getData returns a GiftListObject holding an app key, a
 * campaign id and the gifts as GiftViewModel items. RewardPointBusiness and RewardTaskBusiness
 * take a campaign id and an app key under the same names in their constructors.
 */
package com.taobao.taolive.room.gift.business;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.gift.viewmodel.GiftViewModel;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftListResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until a reply is parsed, and returned as is by getData.
     */
    public GiftListObject data;

    @Override
    public Object getData() {
        IpChange change = $ipChange;
        if (change!=null) {
            return (Object)change.ipc$dispatch("getData.()Ljava/lang/Object;",new Object[]{this});
        }

        return data;
    }

    public static Object ipc$super(GiftListResponse response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/gift/business/GiftListResponse"));
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static class GiftListObject implements INetDataObject, Serializable {
        public static transient volatile IpChange $ipChange;
        public String appKey;
        public String campaignId;
        /**
         * Each entry is a GiftViewModel of the kind RewardTaskBusiness.createRewardTask reads for
         * its task id, price and combo count.
         */
        public ArrayList<GiftViewModel> itemList;
    }

}
