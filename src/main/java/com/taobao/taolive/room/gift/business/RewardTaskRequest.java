package com.taobao.taolive.room.gift.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.Map;

/**
 * Request for a reward task (a gift sent) for an order id; the fields below API_NAME and its flags are the parameters.
 */
public class RewardTaskRequest implements INetDataObject {
    public String API_NAME = "mtop.taobao.livex.reward.task.create";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String activityId;
    public String appkey;
    public Map<String, String> bizMap;
    public String campaignId;
    public String outOrderId;
    public String talentId;
    public String userId;
}
