/*
 * Queries the reward points of the logged-in user for one campaign. The campaign id and app key
 * are set at construction. Each queryRewardPoint call builds a RewardPointRequest from them, adds
 * the current login user id and starts it. The reply reaches the listener as a
 * RewardPointResponse.
 */
package com.taobao.taolive.room.gift.business;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * 查询奖励点数
 */
public class RewardPointBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;
    /**
     * This field and appkey are public and mutable, so a change made before the next
     * queryRewardPoint call goes out with that request.
     */
    public String campaignId;
    public String appkey;
    public RewardPointBusiness(String campaignId, String appkey, INetworkListener listener) {
        super(listener);
        this.campaignId = campaignId;
        this.appkey = appkey;
    }

    public void queryRewardPoint(){
        IpChange change = $ipChange;
        if (change!=null) {
            change.ipc$dispatch("queryRewardPoint.()V",new Object[]{this});
            return;
        }

        RewardPointRequest request = new RewardPointRequest();
        request.appkey = appkey;
        request.campaignId = campaignId;
        // Every query from this class sends point type 1.
        request.pointType = 1;
        // The user id is read when the request is sent, so a login change between calls takes
        // effect on the next query.
        request.userId = GardeLixAdapters.getLoginAdapter().getUserId();
        startRequest(1,request,RewardPointResponse.class);
    }

    public static Object ipc$super(RewardPointBusiness business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/gift/business/RewardPointBusiness"));
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
