/* Stand-in for the cart SDK's promotion-submit parser (outside SDK): turns the cart's "couponApply" setting into
   the step to run. The coupon service is the promotion system's, which is not called here: the step finishes at
   once with the setting itself, so checkout goes on. */
package com.alibaba.android.alicart.core.promotionsubmit.helper;

import android.content.Context;

import com.alibaba.android.alicart.core.promotionsubmit.event.BaseEvent;
import com.alibaba.fastjson.JSONObject;

public class EventParser {

    public static BaseEvent parseEvent(JSONObject json, BaseEvent.EventListener listener) {
        return new BaseEvent(listener) {
            @Override
            public void runEvent(Context context, JSONObject params) {
                finish(params);
            }
        };
    }
}
