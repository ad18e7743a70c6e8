/* Stand-in for the cart SDK's promotion-submit event (outside SDK): a step run before checkout (applying the
   best coupons, say) that tells its listener when it is done. */
package com.alibaba.android.alicart.core.promotionsubmit.event;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public abstract class BaseEvent {

    public interface EventListener {
        void onFinished(JSONObject result);
    }

    protected final EventListener mListener;

    protected BaseEvent(EventListener listener) {
        mListener = listener;
    }

    public abstract void runEvent(Context context, JSONObject params);

    protected void finish(JSONObject result) {
        if (mListener != null) {
            mListener.onFinished(result);
        }
    }
}
