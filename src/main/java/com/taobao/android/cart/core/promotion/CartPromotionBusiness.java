/*
 * Builds and starts the promotion network requests, each registered with the caller's listener and
 * sent with the retry count set to 0. The int passed to startRequest is REQ_QUERY_PROMOTION or
 * REQ_TAKE_PROMOTION, and CartPromotion compares requestType against these constants to tell the
 * responses apart.
 */
package com.taobao.android.cart.core.promotion;

import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopclass.com.taobao.mtop.cart.getshopbonus.GetShopBonusRequest;
import mtopclass.com.taobao.mtop.cart.getshopbonus.GetShopBonusResponse;
import mtopclass.com.taobao.mtop.cart.getshopcoupon.GetShopCouponResponse;
import mtopclass.com.taobao.mtop.cart.getshopcoupon.GetShopCouponResquest;
import mtopclass.com.taobao.mtop.cart.querypromotion.QueryPromotionRequest;
import mtopclass.com.taobao.mtop.cart.querypromotion.QueryPromotionResponse;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.intf.MtopBuilder;

public class CartPromotionBusiness {
    //领取红包
    public static final String TYPE_BONES = "1";
    //领取优惠劵
    public static final String TYPE_COUPON = "2";


    public static final int REQ_QUERY_PROMOTION = 0;
    public static final int REQ_TAKE_PROMOTION = 1;


    public static void queryPromotion(String sid, String sellerId, final MtopListener listener) {
        QueryPromotionRequest request = new QueryPromotionRequest();
        request.setSid(sid);
        request.setSellerId(sellerId);

        MtopBuilder mtopBuilder = RemoteBusiness.build(request).registeListener(listener);
        mtopBuilder.retryTime(0);
        // Sends the seller id along as request context so the listener can stamp it onto each
        // returned promotion.
        mtopBuilder.reqContext(sellerId);
        ((RemoteBusiness) mtopBuilder).startRequest(REQ_QUERY_PROMOTION, QueryPromotionResponse.class);
    }

    /**
     * Both branches report with REQ_TAKE_PROMOTION, so a listener cannot tell a bonus from a
     * coupon by request type.
     */
    public static void takePromotion(String sid, String activityId, String sellerId,String type, final MtopListener listener) {
        // Type "1" goes to the bonus request; any other value, null included, is sent as a coupon
        // request.
        if(TYPE_BONES.equals(type)){
            GetShopBonusRequest request = new GetShopBonusRequest();
            request.setActivityId(activityId);
            request.setSellerId(sellerId);
            request.setSid(sid);
            MtopBuilder mtopBuilder = RemoteBusiness.build(request).registeListener(listener);
            mtopBuilder.retryTime(0);
            ((RemoteBusiness) mtopBuilder).startRequest(REQ_TAKE_PROMOTION, GetShopBonusResponse.class);
        }else{
            GetShopCouponResquest request = new GetShopCouponResquest();
            request.setActivityId(activityId);
            request.setSellerId(sellerId);
            request.setSid(sid);
            request.setApplyChannel(103);
            MtopBuilder mtopBuilder = RemoteBusiness.build(request).registeListener(listener);
            mtopBuilder.retryTime(0);
            ((RemoteBusiness) mtopBuilder).startRequest(REQ_TAKE_PROMOTION, GetShopCouponResponse.class);
        }

    }
}
