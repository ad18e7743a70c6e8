/*
 * Holds the gateway request for drawing a single seller coupon. The request fixes its API and
 * version 1.0 when it is built and returns the response JSON unchanged as its result.
 */
package telnenor.com.unwdetail.ext.wrapper;

import com.alibaba.fastjson.JSONObject;

import telnenor.com.unwbase.net.ApiInfo;
import telnenor.com.unwbase.net.RxMtopRequest;

public class UNWDrawSingleCouponSubscriber {

    public static class DrawCouponRequest extends RxMtopRequest<JSONObject> {
        public static final ApiInfo API_DRAW_COUPON = new ApiInfo("mtop.etao.fe.seller.coupon.draw", "1.0", true, true);

        public DrawCouponRequest() {
            setApiInfo(API_DRAW_COUPON);
        }

        @Override
        public JSONObject decodeResult(JSONObject jsonObject) {
            return jsonObject;
        }
    }
}
