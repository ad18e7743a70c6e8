/*
 * Sends a list of components to the cart to update their selected state, using request code 710
 * through the inherited doRequest, then calls super.doRequest(object). The listener records a
 * profiler result and forwards every outcome to mCartTradeModuleListener using this module's
 * mRequestType, not the code passed to the callback.
 */
package com.taobao.android.cart.core.cartmodule;

import android.app.Activity;

import com.taobao.android.cart.core.business.CartRequestOperate;
import com.taobao.android.cart.core.utils.CartProfiler;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeCheckCartItemListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 选中或不选中
 */
public class CartCheckItemsModule extends CartModule {

    /**
     * One listener instance is shared by all check-state requests from this module.
     */
    private final TradeCheckCartItemListener mTradeCheckCartItemListener = new TradeCheckCartItemListener() {

        @Override
        public void onSuccessExt(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
            CartProfiler.commitSuccessUpdateCart();
            if(mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onSuccessExt(mRequestType, response, baseOutDo, requestContext, null);
            }
        }

        @Override
        public void onErrorExt(int requestType, MtopResponse response, Object requestContext, CartMessage message) {
            // Business errors and system errors are counted under the same failure counter, which
            // this module shares with the quantity-update module.
            CartProfiler.commitFailUpdateCart70023();
            if(mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onErrorExt(mRequestType, response, requestContext, message);
            }
        }

        @Override
        public void onSystemErrorExt(int requestType, MtopResponse response, Object requestContext, CartMessage message) {
            CartProfiler.commitFailUpdateCart70023();
            if(mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onSystemErrorExt(mRequestType, response, requestContext, message);
            }
        }
    };

    /**
     * 构造方法
     *
     * @param activity
     * @param cartRequestOperate
     */
    public CartCheckItemsModule(Activity activity, CartRequestOperate cartRequestOperate) {
        super(activity, cartRequestOperate);
    }

    /**
     * 将组件传给购物车更新选中状态
     *
     * @param object
     */
    @Override
    public void doRequest(Object object) {
        // Anything other than a List is ignored completely, with neither the request nor the super
        // call. An empty list is still sent.
        if (object instanceof List) {
            List<Component> components = (List<Component>) object;
            // 710: 更新选中状态请求
            if (components != null)
                doRequest(710, mTradeCheckCartItemListener, null, components);
            // Runs after the request is dispatched, for every List argument.
            super.doRequest(object);
        }
    }

}
