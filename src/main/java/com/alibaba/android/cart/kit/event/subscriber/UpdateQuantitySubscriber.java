/*
 * Sends a quantity update for the ItemComponent carried by a cart event, then reacts to the
 * response through an inner listener. onHandleEvent stores the event's engine and context in
 * fields and sends the request through a CartModuleWrapper with request type 704. On success the
 * listener broadcasts a cart refresh for its cart source and refreshes the engine. On error it
 * shows any server message, calls executRollBack on the CartEngine for that source, then
 * refreshes. No network check is made before the request is sent.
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
import com.alibaba.android.cart.kit.utils.CartRefreshUtils;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class UpdateQuantitySubscriber extends AbsCartSubscriber {

    /**
     * Set on each event with a non-null param and read later by the listener callbacks, so a newer
     * event changes what an earlier pending response uses.
     */
    public AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;
    public Activity mContext;

    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        // A null param returns FAILURE without sending anything. A param that is not an
        // ItemComponent throws ClassCastException at the cast below.
        if (null != event.getParam()) {
            this.mEngine = event.getEngine();
            this.mContext = this.mEngine.getContext();
            updateQuantity((ItemComponent) event.getParam());
            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }

    private void updateQuantity(ItemComponent component) {
        // A new wrapper and listener are built per call, and the listener gets the engine's
        // current cart source.
        CartModuleWrapper updateModule = new CartModuleWrapper(this.mEngine, 704, new UpdateQuantityListener(mEngine.getCartFrom()));
        updateModule.request(component);
    }

    public class UpdateQuantityListener extends AbsCartModule.CartTradeModuleListener {

        public UpdateQuantityListener(CartFrom from) {
            super(from);
        }

        @Override
        public void onSuccessBefore(int requestType, MtopResponse response, BaseOutDo data, Object baseModule) {

        }

        @Override
        public void onSuccessExt(int requestType, MtopResponse response, BaseOutDo data, Object baseModule, DataProcessResult result) {
            // cartFrom is the source handed to the base listener in the constructor, so the
            // broadcast and the refresh target the same cart.
            CartRefreshUtils.sendCartRefreshBroadCast(mContext, cartFrom);
            mEngine.refresh();
        }

        @Override
        public void onCachedBefore(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object baseModule) {

        }

        @Override
        public void onCachedExt(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object baseModule, DataProcessResult result) {

        }

        /**
         * The rollback runs before the refresh, so the redrawn view shows the rolled-back data
         * rather than the failed change. A toast appears only when the message is non-empty.
         */
        private void handleError(CartMessage errorMsg) {
            if (null != errorMsg && !TextUtils.isEmpty(errorMsg.getErrorMessage())) {
                ACKWidgetFactory.showToast(mContext, errorMsg.getErrorMessage(), Toast.LENGTH_SHORT);
            }
            CartEngine.getInstance(cartFrom).executRollBack();
            mEngine.refresh();
        }

        /**
         * System errors and business errors share the same rollback path.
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
