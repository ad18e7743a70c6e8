/*
 * Sends a request to toggle a shop's folding bar when a cart event carries a FoldingBarComponent,
 * then reacts to the response through an inner listener. onHandleEvent first checks the network,
 * then stores the event's engine and its context in fields, and sends the request through a
 * CartModuleWrapper with request type 710. On success the listener may clear the cached cart query
 * data, resets the footer through resetAllUnCheck, and rebuilds the engine. On error it shows any
 * server message and refreshes. The listener reads the subscriber's fields when the response
 * arrives, so a later event handled by the same instance replaces the engine and context it uses.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartModule;
import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.module.CartModuleWrapper;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.utils.Network;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartStructure;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FoldingBarComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FooterComponent;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 切换收拢状态
 */

public class UnfoldShopBarSubscriber extends AbsCartSubscriber {

    /**
     * Stays null until an event with a non-null param arrives; resetAllUnCheck and the listener
     * callbacks dereference it without checking.
     */
    public AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;
    public Activity mContext;

    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        // The offline check runs before the param check, so with no network the event fails with a
        // toast even when its param is null.
        if (!Network.available(event.getContext())) {
            ACKWidgetFactory.showToast(event.getContext(), R.string.c9, Toast.LENGTH_SHORT);
            return EventResult.FAILURE;
        }
        if (null != event.getParam()) {
            this.mEngine = event.getEngine();
            this.mContext = this.mEngine.getContext();
            // The param must be a FoldingBarComponent; any other type throws ClassCastException
            // here.
            FoldingBarComponent component = (FoldingBarComponent) event.getParam();
            // Each event builds a new wrapper and listener, and the listener is bound to the
            // engine's current cart source.
            CartModuleWrapper toggleModule = new CartModuleWrapper(this.mEngine, 710, new UnfoldShopBarListener(this.mEngine.getCartFrom()));
            toggleModule.request(component);
            // SUCCESS only means the request was sent; its outcome arrives later through the
            // listener.
            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }

    /**
     * Takes the first non-null footer entry whose tag maps to ComponentTag.FOOTER. If the cart
     * structure, its footer list or such an entry is missing, nothing changes. Otherwise it
     * unchecks select-all, clears cross-shop promotions and blanks the total discount and post
     * titles.
     */
    public void resetAllUnCheck() {
        CartStructure mCartStructureNew = CartEngineForMtop.getInstance(mEngine.getCartFrom()).getCartStructureData();
        FooterComponent footer = null;
        if (mCartStructureNew != null && mCartStructureNew.getFooter() != null && mCartStructureNew.getFooter().size() > 0) {
            for (Component component : mCartStructureNew.getFooter()) {
                if (component != null) {
                    if (ComponentTag.getComponentTagByDesc(component.getTag()) == ComponentTag.FOOTER) {
                        footer = (FooterComponent) component;
                        break;
                    }
                }
            }
        }
        if (footer != null) {
            footer.getCheckAll().setChecked(false, true);
            footer.cleanDynamicCrossShopPromotions();
            footer.getPay().setTotalDiscountTitle("");
            footer.getPay().setPostTitle("");
        }
    }

    public class UnfoldShopBarListener extends AbsCartModule.CartTradeModuleListener {

        public UnfoldShopBarListener(CartFrom from) {
            super(from);
        }

        @Override
        public void onSuccessBefore(int requestType, MtopResponse response, BaseOutDo data, Object baseModule) {

        }

        @Override
        public void onSuccessExt(int requestType, MtopResponse response, BaseOutDo data, Object baseModule, DataProcessResult result) {
            // Cached cart queries are removed only when the engine allows it, using the
            // application context rather than the activity.
            if (CartEngineForMtop.getInstance(mEngine.getCartFrom()).allowClearCache()) {
                CartEngineForMtop.getInstance(mEngine.getCartFrom()).removeAllCartQueryCache(mContext.getApplicationContext());
            }

            // The footer is reset before the rebuild, so the rebuilt view shows the cleared
            // selection and totals.
            resetAllUnCheck();
            mEngine.rebuild(true);
        }

        @Override
        public void onCachedBefore(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object baseModule) {

        }

        @Override
        public void onCachedExt(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object baseModule, DataProcessResult result) {

        }

        /**
         * A toast appears only for a non-empty message, but refresh always runs so the view is
         * redrawn after any failure.
         */
        private void handleError(CartMessage errorMsg) {
            if (null != errorMsg && !TextUtils.isEmpty(errorMsg.getErrorMessage())) {
                ACKWidgetFactory.showToast(mContext, errorMsg.getErrorMessage(), Toast.LENGTH_SHORT);
            }
            mEngine.refresh();
        }

        /**
         * System errors and business errors go through the same handling.
         */
        @Override
        public void onSystemErrorExt(int requestType, MtopResponse response, Object baseModule, CartMessage errorMsg) {
            handleError(errorMsg);
        }

        @Override
        public void onErrorExt(int requestType, MtopResponse response, Object baseModule, CartMessage errorMsg) {
            handleError(errorMsg);
        }
    }
}
