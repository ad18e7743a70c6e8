/*
 * Starts the remote calls behind the promotion list: queryPromotion fetches a seller's promotions,
 * and takePromotion claims one, sending a bonus request when type is "1" and a coupon request
 * otherwise. Each builds a request object, registers the caller's listener, sets a retry count of
 * 0 and starts it with a request code. The methods are static and keep no state, so results arrive
 * only through the listener. When the $ipChange hook is set, calls are forwarded to it instead.
 */
package com.alibaba.android.cart.kit.extra.promotion;

import com.alibaba.android.cart.kit.extra.promotion.request.GetShopBonusRequest;
import com.alibaba.android.cart.kit.extra.promotion.request.GetShopCouponResquest;
import com.alibaba.android.cart.kit.extra.promotion.request.QueryPromotionRequest;
import com.alibaba.android.cart.kit.extra.promotion.response.GetShopBonusResponse;
import com.alibaba.android.cart.kit.extra.promotion.response.GetShopCouponResponse;
import com.alibaba.android.cart.kit.extra.promotion.response.QueryPromotionResponse;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

public class CartPromotionBusiness {
    public static transient volatile IpChange $ipChange;
    /**
     * Request codes given to startRequest, so a listener shared by both calls can tell query
     * results from take results.
     */
    public static final int REQ_QUERY_PROMOTION = 0;

    public static final int REQ_TAKE_PROMOTION = 1;

    /**
     * Only TYPE_BONES is tested; TYPE_RED_PACKET, any other value and null all take the coupon
     * path.
     */
    public static final String TYPE_BONES = "1";
    public static final String TYPE_RED_PACKET = "2";

    public static void queryPromotion(String sid,
                               String sellerId,
                               IRemoteBaseListener listener){
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The methods are static, so the argument array holds no instance, only the
            // parameters.
            ipChange.ipc$dispatch("queryPromotion.(Ljava/lang/String;Ljava/lang/String;Lcom/taobao/tao/remotebusiness/IRemoteBaseListener;)V", new Object[]{sid, sellerId, listener});
            return;
        }
        QueryPromotionRequest requestHolder = new QueryPromotionRequest();
        requestHolder.setSid(sid);
        requestHolder.setSellerId(sellerId);

        // Only the query attaches sellerId as request context; the take requests below attach
        // none.
        RemoteBusiness.build(requestHolder).registeListener(listener)
                .retryTime(0)
                .reqContext(sellerId)
                .startRequest(REQ_QUERY_PROMOTION, QueryPromotionResponse.class);
    }

    /**
     * @param type 1-赏金，2-红包
     */
    public static void takePromotion(String sid,
                             String activityId,
                             String sellerId,
                             String type,
                             IRemoteBaseListener listener){
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("takePromotion.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/tao/remotebusiness/IRemoteBaseListener;)V", new Object[]{sid, activityId, sellerId, type, listener});
            return;
        }

        // Calling equals on the constant means a null type falls through to the coupon branch
        // without throwing.
        if(TYPE_BONES.equals(type)) {
            GetShopBonusRequest requestHolder = new GetShopBonusRequest();
            requestHolder.setActivityId(activityId);
            requestHolder.setSellerId(sellerId);
            requestHolder.setSid(sid);

            // Bonus and coupon claims share REQ_TAKE_PROMOTION; only the response class differs
            // between them.
            RemoteBusiness.build(requestHolder)
                    .registeListener(listener)
                    .retryTime(0)
                    .startRequest(REQ_TAKE_PROMOTION, GetShopBonusResponse.class);
        }else {
            GetShopCouponResquest requestHolder = new GetShopCouponResquest();
            requestHolder.setActivityId(activityId);
            requestHolder.setSellerId(sellerId);
            requestHolder.setSid(sid);
            //领取来源
            requestHolder.setApplyChannel(103);

            RemoteBusiness.build(requestHolder)
                    .registeListener(listener)
                    .retryTime(0)
                    .startRequest(REQ_TAKE_PROMOTION, GetShopCouponResponse.class);
        }
    }
}
