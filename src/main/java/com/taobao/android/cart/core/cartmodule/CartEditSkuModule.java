/*
 * Implements the cart's change-item-SKU request as a CartModule subclass. doRequest stores the
 * given CartGoodsComponent and sends request type 706 with that item's ItemComponent as the only
 * component. It then calls the base doRequest so the module listener's onDoOperate runs.
 * EditSkuListener receives the result and forwards it to the module listener. On error or system
 * error it first resets the matching item in the engine's cart data back to its original data.
 */
package com.taobao.android.cart.core.cartmodule;

import android.app.Activity;

import com.taobao.android.cart.core.business.CartRequestOperate;
import com.taobao.android.cart.core.utils.CartProfiler;
import com.taobao.cart.protocol.business.CartUIBusiness;
import com.taobao.cart.protocol.model.CartGoodsComponent;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartStructure;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeUpdateCartSkuListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 修改sku模块
 */
public class CartEditSkuModule extends CartModule {
    /**
     * Item whose SKU is being changed, set by doRequest or setCurrentComponent; it stands in for
     * the base mCurrentComponent, which this class never sets.
     */
    private CartGoodsComponent mCurrentSkuComponent;

    public CartEditSkuModule(Activity context,
                             CartRequestOperate cartRequestOperate) {
        super(context, cartRequestOperate);
    }

    /**
     * On failure this listener restores the item it was created for in the engine's cart data
     * before forwarding. On success it only forwards, using mRequestType, which doRequest sets to 706.
     */
    private class EditSkuListener extends TradeUpdateCartSkuListener {
        /**
         * Copied when the listener is built, so a later doRequest or setCurrentComponent does not
         * change which item this request resets on failure.
         */
        private final CartGoodsComponent mCurrentSkuComponent = CartEditSkuModule.this.mCurrentSkuComponent;

        @Override
        public void onSuccessExt(int type, MtopResponse response, BaseOutDo baseOutDo, Object o) {
            CartProfiler.commitSuccessUpdateCart();

            if (mCartTradeModuleListener != null) {
                // Passes the module's mRequestType rather than the type argument, so the module
                // listener sees 706 as set in doRequest.
                mCartTradeModuleListener.onSuccessExt(CartEditSkuModule.this.mRequestType, response, baseOutDo, o, null);
            }
        }

        @Override
        public void onErrorExt(int requestType, MtopResponse mtopResponse, Object o, CartMessage cartMessage) {
            // The same failure counter is recorded for both onErrorExt and onSystemErrorExt.
            CartProfiler.commitFailUpdateCart70024();

            /**
             * 失败后，需要重置数据
             */
            if (mCurrentSkuComponent != null && mCurrentSkuComponent.getItemComponent() != null) {
                // The item is looked up by id in the engine's current cart data, not through the
                // held component. If the engine holds no cart data, the reset is skipped.
                CartStructure cartStructure = CartEngineForMtop.getInstance().getCartStructureData();
                if (cartStructure != null) {
                    ItemComponent itemComponent = CartUIBusiness.getItemComponentByItemId(cartStructure.getBody(), mCurrentSkuComponent.getItemComponent().getItemId());
                    if (itemComponent != null) {
                        // Only the copy held in the engine's cart body is reset; the held
                        // CartGoodsComponent itself is not touched here.
                        itemComponent.resetOriginData();
                    }
                }
            }

            if (mCartTradeModuleListener != null) {
                // Unlike onSuccessExt and onSystemErrorExt, this forwards the requestType it was
                // given, not mRequestType.
                mCartTradeModuleListener.onErrorExt(requestType, mtopResponse, o, cartMessage);
            }
        }

        @Override
        public void onSystemErrorExt(int requestType, MtopResponse mtopResponse, Object o, CartMessage cartMessage) {
            CartProfiler.commitFailUpdateCart70024();

            /**
             * 失败后，需要重置数据
             */
            if (mCurrentSkuComponent != null && mCurrentSkuComponent.getItemComponent() != null) {
                // Same reset as in onErrorExt. A null cart structure skips the reset.
                CartStructure cartStructure = CartEngineForMtop.getInstance().getCartStructureData();
                if (cartStructure != null) {
                    ItemComponent itemComponent = CartUIBusiness.getItemComponentByItemId(cartStructure.getBody(), mCurrentSkuComponent.getItemComponent().getItemId());
                    if (itemComponent != null) {
                        itemComponent.resetOriginData();
                    }
                }
            }

            if (mCartTradeModuleListener != null) {
                // Forwards mRequestType, so a system error is reported with the module's own
                // request type.
                mCartTradeModuleListener.onSystemErrorExt(CartEditSkuModule.this.mRequestType, mtopResponse, o, cartMessage);
            }
        }
    }


    @Override
    public void doRequest(Object object) {
        // Any other argument, including null, is ignored: no request is sent and onDoOperate is
        // not called.
        if (object instanceof CartGoodsComponent) {
            // Must be assigned before new EditSkuListener() below, because the listener copies
            // this field when it is constructed.
            mCurrentSkuComponent = (CartGoodsComponent) object;
            List<Component> list = new ArrayList<Component>();
            list.add(mCurrentSkuComponent.getItemComponent());
            // 706: update cart sku request
            doRequest(706, new EditSkuListener(), null, list);
            // Runs after the request has been handed to CartRequestOperate; it only notifies the
            // module listener through onDoOperate.
            super.doRequest(object);
        }
    }

    @Override
    public void setCurrentComponent(Component component) {
        // A component that is not a CartGoodsComponent throws ClassCastException; null is accepted
        // and clears the item.
        mCurrentSkuComponent = (CartGoodsComponent) component;
    }

    @Override
    public CartGoodsComponent getCurrentComponent() {
        // Returns the narrowed field, so the base mCurrentComponent stays null for this module.
        return mCurrentSkuComponent;
    }
}
