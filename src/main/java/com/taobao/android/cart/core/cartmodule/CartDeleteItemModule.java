/*
 * Deletes cart items by passing a component list as request code 702 through the inherited
 * doRequest, then calls super.doRequest(object). The shared listener records a profiler result and
 * forwards every outcome to mCartTradeModuleListener with this module's mRequestType.
 */
package com.taobao.android.cart.core.cartmodule;

import android.app.Activity;

import com.taobao.android.cart.core.business.CartRequestOperate;
import com.taobao.android.cart.core.utils.CartProfiler;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeBatchDelBagListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 删除商品功能模块
 */
public class CartDeleteItemModule extends CartModule {

    /**
     * One listener instance is reused for every item delete from this module.
     */
    private final TradeBatchDelBagListener mCartDeleteListener = new TradeBatchDelBagListener() {

        @Override
        public void onSuccessExt(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
            CartProfiler.commitSuccessUpdateCart();
            if(mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onSuccessExt(mRequestType, response, baseOutDo, requestContext, null);
            }
        }

        @Override
        public void onErrorExt(int requestType, MtopResponse response, Object requestContext, CartMessage message) {
        	// Business errors and system errors are counted under the same failure counter.
        	CartProfiler.commitFailUpdateCart70021();
            if(mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onErrorExt(mRequestType, response, requestContext, message);
            }
        }

        @Override
        public void onSystemErrorExt(int requestType, MtopResponse response, Object requestContext, CartMessage message) {
        	CartProfiler.commitFailUpdateCart70021();
            if(mCartTradeModuleListener != null)
                mCartTradeModuleListener.onSystemErrorExt(mRequestType, response, requestContext, message);
        }
    };

    /**
     * 构造方法
     *
     * @param activity
     * @param cartRequestOperate
     */
    public CartDeleteItemModule(Activity activity, CartRequestOperate cartRequestOperate) {
        super(activity, cartRequestOperate);
    }

    /**
     * 直接将组件传给购物车delete
     *
     * @param object
     */
    @Override
    public void doRequest(Object object) {
        // Any List is sent, including an empty one; the request layer only skips a null list.
        // Non-List arguments are ignored, with no super call.
        if (object instanceof List) {
            List<Component> components = (List<Component>) object;
            // 702: 删除商品请求
            doRequest(702, mCartDeleteListener, null, components);
            super.doRequest(object);
        }
    }

}
