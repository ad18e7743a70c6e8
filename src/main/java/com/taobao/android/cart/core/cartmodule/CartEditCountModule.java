/*
 * Updates the quantity of one ItemComponent by wrapping it in a one-element list and sending
 * request code 704 through the inherited doRequest, then calls super.doRequest(object). Each
 * request gets its own listener bound to that component. On either kind of failure, the listener
 * calls resetOriginData on the component before forwarding, so the item's locally edited data is
 * rolled back. On any outcome it then releases the component reference.
 */
package com.taobao.android.cart.core.cartmodule;

import android.app.Activity;

import com.taobao.android.cart.core.business.CartRequestOperate;
import com.taobao.android.cart.core.utils.CartProfiler;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeUpdateBagCountListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 更新商品数量模块
 */
public class CartEditCountModule extends CartModule {

    /**
     * 构造方法
     *
     * @param activity
     * @param cartRequestOperate
     */
    public CartEditCountModule(Activity activity, CartRequestOperate cartRequestOperate) {
        super(activity, cartRequestOperate);
    }

    @Override
    public void doRequest(Object object) {
        // Only an ItemComponent triggers a request; any other argument is ignored, with no super
        // call.
        if (object instanceof ItemComponent) {
            ItemComponent component = (ItemComponent) object;
            // The request layer expects a list, so the single item is wrapped in a new one-element
            // list.
            List<Component> components = new ArrayList<Component>();
            components.add(component);

            // 704: 更新商品数量请求
            doRequest(704, new CartUpdateCountListener(component), null, components);
            super.doRequest(object);

        }
    }

    /**
     * A new instance per request ties each response to the component it was sent for, so
     * overlapping requests do not reset each other's items.
     */
    private class CartUpdateCountListener extends TradeUpdateBagCountListener {
        /**
         * Set at construction and cleared to null after the first callback; a later callback on
         * the same listener would find null and skip the reset.
         */
        private ItemComponent mCurrentItemComponent;

        public CartUpdateCountListener(ItemComponent itemComponent) {
            mCurrentItemComponent = itemComponent;
        }

        @Override
        public void onSuccessExt(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
            CartProfiler.commitSuccessUpdateCart();
            if(mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onSuccessExt(mRequestType, response, baseOutDo, requestContext, null);
            }

            // Dropped after success as well, so the listener does not keep the component alive.
            mCurrentItemComponent = null;
        }

        @Override
        public void onErrorExt(int requestType, MtopResponse response, Object requestContext, CartMessage message) {
            CartProfiler.commitFailUpdateCart70023();
            // 这里只是对数据进行修复
            if (mCurrentItemComponent != null) {
                // The reset happens before forwarding, so the module listener sees the item's
                // restored data.
                mCurrentItemComponent.resetOriginData();
            }
            if(mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onErrorExt(mRequestType, response, requestContext, message);
            }
            // Cleared after forwarding, so the module listener still runs while the reference is
            // held.
            mCurrentItemComponent = null;
        }

        @Override
        public void onSystemErrorExt(int requestType, MtopResponse response, Object requestContext, CartMessage message) {
            CartProfiler.commitFailUpdateCart70023();
            // 这里只是对数据进行修复
            if (mCurrentItemComponent != null) {
                // System errors roll back the item the same way as business errors.
                mCurrentItemComponent.resetOriginData();
            }
            if(mCartTradeModuleListener != null)
                mCartTradeModuleListener.onSystemErrorExt(mRequestType, response, requestContext, message);
            // Releases the component after a system error as well.
            mCurrentItemComponent = null;
        }
    }

}
