/*
 * Deletes invalid cart items by sending a non-empty component list as request code 707 through the
 * inherited doRequest, then calls the no-argument super.doRequest(). The shared listener records a
 * profiler success or failure and forwards the outcome to mCartTradeModuleListener with this
 * module's mRequestType.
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
 * 删除Invalid Item功能模块
 */
public class CartDeleteInvalidModule extends CartModule {

    /**
     * One listener instance is reused for every invalid-item delete from this module.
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
        	// Both failure paths use the same counter as the regular item delete module.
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
    public CartDeleteInvalidModule(Activity activity, CartRequestOperate cartRequestOperate) {
        super(activity, cartRequestOperate);
    }

    /**
     * 直接将组件传给购物车delete
     *
     * @param object
     */
    @Override
    public void doRequest(Object object) {
        if (object instanceof List) {
            List<Component> components = (List<Component>) object;
            // An empty list sends nothing and skips the super call. For example, [] does nothing,
            // while [A] sends 707 and then calls super.doRequest().
            if(components.size() > 0) {
                // 删除Invalid商品列表（707: 删除失效商品请求）
                doRequest(707, mCartDeleteListener, null, components);
                // This calls the no-argument super.doRequest(), unlike the regular delete module,
                // which passes the object.
                super.doRequest();
            }
        }
    }

}
