/*
 * Creates a reward task with two chained requests. createRewardTask stores the task details and
 * asks a new CreateOrderIdBusiness for an order id, with this object as its listener. When the id
 * arrives in onSuccess, a RewardTaskRequest is built from the stored fields plus the id and
 * started on this object's own base, so its reply goes to the outer listener. Errors from the
 * order id step are logged and forwarded to that listener. The fields are shared between the two
 * steps, so a second createRewardTask call before the first id returns replaces them.
 */
package com.taobao.taolive.room.gift.business;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.gift.viewmodel.GiftViewModel;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建打赏任务
 *
 * <p>
 * 驱动订单号创建
 * </p>
 */
public class RewardTaskBusiness extends BaseDetailBusiness implements INetworkListener {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "RewardTaskBusiness";

    private String campaignId;
    private String appkey;
    private String activityId;

    /**
     * Returns the task id of the gift from the last createRewardTask call, or null before the
     * first call.
     */
    public String getActivityId(){
        IpChange change = $ipChange;
        if (change!=null) {
            return (String)change.ipc$dispatch("getActivityId.()Ljava/lang/String;",new Object[]{this});
        }

        return activityId;
    }

    private String talentId;
    /**
     * Extra business fields built by createRewardTask and sent unchanged as the task request's
     * bizMap.
     */
    private Map<String,String> bizMap;
    public RewardTaskBusiness(String campaignId, String appkey, INetworkListener listener) {
        super(listener);
        this.campaignId = campaignId;
        this.appkey = appkey;
    }

    /**
     * rewardPoint and its customGiftInfoModel must be non-null, because both are dereferenced
     * here. Nothing goes to the reward task service until the order id comes back.
     */
    public void createRewardTask(String groupChatId,String talentId,GiftViewModel rewardPoint){
        IpChange change = $ipChange;
        if (change!=null) {
            change.ipc$dispatch("createRewardTask.(Ljava/lang/String;Ljava/lang/String;Lcom/taobao/taolive/room/gift/viewmodel/GiftViewModel;)V",new Object[]{this,groupChatId,talentId,rewardPoint});
            return;
        }

        this.talentId = talentId;
        activityId = rewardPoint.taskId;
        // The count includes this send, so a totalSendCount of 4 puts "5" into comboNum.
        int comboNum = rewardPoint.customGiftInfoModel.totalSendCount + 1; //总连击数,现有+1
        bizMap = new HashMap<>();
        // Numbers are stored in the map as strings by concatenating them with an empty string, as
        // is the price below.
        bizMap.put("comboNum",""+comboNum);
        bizMap.put("groupChatNum",groupChatId);
        bizMap.put("senderNick",GardeLixAdapters.getLoginAdapter().getNick());
        bizMap.put("price",""+rewardPoint.getPrice());

        // This step listens on this object rather than on the outer listener, so its reply comes
        // to onSuccess below.
        CreateOrderIdBusiness createOrderIdBusiness = new CreateOrderIdBusiness(this);
        createOrderIdBusiness.createId();
    }

    @Override
    public void onSuccess(int requestType, NetResponse response, NetBaseOutDo retBaseDO, Object mSeriTag) {
        IpChange change = $ipChange;
        if (change!=null) {
            change.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V",new Object[]{this,new Integer(requestType),response,retBaseDO,mSeriTag});
            return;
        }

        // Only an order id reply continues the chain; any other response type is passed to the
        // outer listener as an error.
        if (retBaseDO instanceof CreateOrderIdResponse) {
            CreateOrderIdResponse createOrderIdResponse = (CreateOrderIdResponse)retBaseDO;
            RewardTaskRequest request = new RewardTaskRequest();
            request.campaignId = campaignId;
            request.appkey = appkey;
            request.activityId = activityId;
            request.bizMap = bizMap;
            request.talentId = talentId;
            request.userId = GardeLixAdapters.getLoginAdapter().getUserId();
            // getData is cast to the payload type, so a reply without data throws
            // NullPointerException here.
            request.outOrderId = ((CreateOrderIdResponse.CreateOrderIdObject)createOrderIdResponse.getData()).result;
            // The request is started on this business, so its RewardTaskResponse goes to the
            // listener given to the constructor, not back to onSuccess.
            startRequest(1,request,RewardTaskResponse.class,true);
        } else {
            // mIRemoteListener holds the outer listener from the constructor and is checked for
            // null before each forward.
            if(mIRemoteListener != null){
                mIRemoteListener.onError(requestType,response,this);
            }
        }
    }

    @Override
    public void onError(int requestType, NetResponse response, Object mSeriTag) {
        IpChange change = $ipChange;
        if (change!=null) {
            change.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V",new Object[]{this,new Integer(requestType),response,mSeriTag});
            return;
        }

        // Only logs the failure, and requires response to be non-null for the retcode and message.
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "CreateOrderIdBusiness error -- retcode = " + response.getRetCode() + " retMsg = " + response.getRetMsg());
        if(mIRemoteListener != null){
            mIRemoteListener.onError(requestType,response,this);
        }
    }

    @Override
    public void onSystemError(int requestType, NetResponse response, Object mSeriTag) {
        IpChange change = $ipChange;
        if (change!=null) {
            change.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V",new Object[]{this,new Integer(requestType),response,mSeriTag});
            return;
        }

        // System errors are forwarded as system errors, not folded into onError.
        TLiveAdapter.getInstance().getTLogAdapter().logi(TAG, "CreateOrderIdBusiness syserror -- retcode = " + response.getRetCode() + " retMsg = " + response.getRetMsg());
        if(mIRemoteListener != null){
            mIRemoteListener.onSystemError(requestType,response,this);
        }
    }

    public static Object ipc$super(RewardTaskBusiness business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/gift/business/RewardTaskBusiness"));
        } catch (Throwable e) {
            throw rethrow$(e);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
