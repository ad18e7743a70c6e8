package com.taobao.taolive.room.gift.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Request for the viewer's reward points for a gift campaign; the fields below API_NAME and its flags are the parameters.
 */
public class RewardPointRequest implements INetDataObject {
    public String API_NAME = "mtop.taobao.livex.reward.point.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String appkey;
    public String campaignId;
    public int pointType;
    public String userId;
}
