/*
 * Handles an add-to-bag cart event: it checks connectivity, validates the item ID and quantity in
 * a Map parameter, and sends the map through a CartModuleWrapper built with code 708 and an
 * AddToBagListener. On success the listener clears the cart query cache when allowed, posts the
 * add-success and back-to-list-top events, shows a toast, broadcasts a cart refresh and re-queries
 * the cart; on either error callback it toasts the message from the response. onHandleEvent stores
 * the engine and its Activity in fields that the inner listener reads back at callback time, so
 * the most recently handled event decides which engine and context a pending callback uses.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartModule;
import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.module.CartModuleWrapper;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.utils.CartRefreshUtils;
import com.alibaba.android.cart.kit.utils.Network;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.Map;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AddBagSubscriber extends AbsCartSubscriber {

    /**
     * Set from the engine on each handled event with a non-null parameter; the listener uses it
     * for toasts, cache clearing and the refresh broadcast.
     */
    public Activity mContext;
    /**
     * Keys read from the Map parameter; the whole map is passed to the request, so any other
     * entries go along with it.
     */
    public static final String PARAM_KEY_ITEM_ID = "itemId";
    public static final String PARAM_KEY_QUANTITY = "quantity";
    public static final String PARAM_KEY_SKU_ID = "skuId";
    public AbsCartEngine mEngine;

    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        // Offline: show a short toast and fail before the parameter or the fields are touched.
        if (!Network.available(event.getContext())) {
            ACKWidgetFactory.showToast(event.getContext(), R.string.c9, Toast.LENGTH_SHORT);
            return EventResult.FAILURE;
        }
        // A null parameter fails; any other parameter counts as success, even one that is not a
        // Map or fails validation, in which case no request is sent.
        if (event.getParam() != null) {
            mEngine = event.getEngine();
            mContext = mEngine.getContext();
            if (event.getParam() instanceof Map) {
                Map<String, String> params = (Map<String, String>) event.getParam();
                String itemId = params.get(PARAM_KEY_ITEM_ID);
                String quantity = params.get(PARAM_KEY_QUANTITY);
                // Both values must be non-empty and quantity must be all digits, e.g. "2" passes
                // while "-1" or "1.5" is dropped silently; "0" also passes, since no numeric range
                // is checked.
                if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(quantity) && TextUtils.isDigitsOnly(quantity)) {
                    // The engine's cart source goes to the listener's super constructor; the
                    // callbacks use a cartFrom field to pick the CartEngineForMtop instance and
                    // the target of the refresh broadcast.
                    new CartModuleWrapper(this.mEngine, 708, new AddToBagListener(this.mEngine.getCartFrom()))
                            .request(params);
                }
            }
            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }

    /**
     * Callbacks for the add request; as an inner class it reads the outer subscriber's mEngine and
     * mContext when each callback runs rather than capturing them at creation.
     */
    public class AddToBagListener extends AbsCartModule.CartTradeModuleListener {
        public static transient volatile IpChange $ipChange;

        public AddToBagListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        @Override
        public void onSuccessBefore(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            // When the $ipChange hook is set the call is forwarded to it; this callback has no
            // other body, so it otherwise does nothing.
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("onSuccessBefore.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, o});
            }
        }

        @Override
        public void onSuccessExt(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj,
                                 DataProcessResult dataProcessResult) {
            // When the hook is set it receives the arguments and the body below is skipped
            // entirely.
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("onSuccessExt.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;Lcom/taobao/wireless/trade/mcart/sdk/co/business/DataProcessResult;)V", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, obj, dataProcessResult});
                return;
            }

            //刷新购物车
            if (CartEngineForMtop.getInstance(this.cartFrom).allowClearCache()) {
                CartEngineForMtop.getInstance(this.cartFrom).removeAllCartQueryCache(
                        AddBagSubscriber.this.mContext.getApplicationContext());
            }

            // Posts the bare success ID first, then a built back-to-list-top event carrying the
            // engine; both go through the same engine's event center.
            AddBagSubscriber.this.mEngine.getEventCenter().postEvent(EventDefs.EVENT_BIZ_ADD_BAG_SUCCESS);

            CartEvent event = CartEvent.Builder.of(EventDefs.EVENT_BIZ_BACK_TO_LIST_TOP, AddBagSubscriber.this.mEngine)
                    .build();
            AddBagSubscriber.this.mEngine.getEventCenter().postEvent(event);

            // The success toast uses a string resource, while the error callbacks show text taken
            // from the response.
            ACKWidgetFactory.showToast(AddBagSubscriber.this.mContext,
                    AddBagSubscriber.this.mContext.getString(R.string.c0), Toast.LENGTH_SHORT);
            // Announce the refresh by broadcast for this cart source, then re-query the cart
            // through the engine.
            CartRefreshUtils.sendCartRefreshBroadCast(AddBagSubscriber.this.mContext, this.cartFrom);
            AddBagSubscriber.this.mEngine.queryCart(true);
        }

        @Override
        public void onErrorExt(int i, MtopResponse mtopResponse, Object obj, CartMessage cartMessage) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("onErrorExt.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;Lcom/taobao/wireless/trade/mcart/sdk/co/service/CartMessage;)V", new Object[]{this, new Integer(i), mtopResponse, obj, cartMessage});
                return;
            }

            // Shows the message carried in cartMessage as a short toast; no retry, cache change or
            // re-query happens on this path.
            ACKWidgetFactory.showToast(AddBagSubscriber.this.mContext, cartMessage.getErrorMessage(),
                    Toast.LENGTH_SHORT);
        }

        @Override
        public void onSystemErrorExt(int i, MtopResponse mtopResponse, Object obj, CartMessage cartMessage) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("onSystemErrorExt.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;Lcom/taobao/wireless/trade/mcart/sdk/co/service/CartMessage;)V", new Object[]{this, new Integer(i), mtopResponse, obj, cartMessage});
                return;
            }

            // System errors get the same toast as business errors.
            ACKWidgetFactory.showToast(AddBagSubscriber.this.mContext, cartMessage.getErrorMessage(),
                    Toast.LENGTH_SHORT);
        }

        @Override
        public void onCachedBefore(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object obj) {
            // Cached responses do nothing apart from the hook, so only a network success changes
            // the cart.
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("onCachedBefore.(Lmtopsdk/mtop/common/MtopCacheEvent;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, mtopCacheEvent, baseOutDo, obj});
            }
        }

        @Override
        public void onCachedExt(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object obj,
                                DataProcessResult dataProcessResult) {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                ipChange.ipc$dispatch("onCachedExt.(Lmtopsdk/mtop/common/MtopCacheEvent;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;Lcom/taobao/wireless/trade/mcart/sdk/co/business/DataProcessResult;)V", new Object[]{this, mtopCacheEvent, baseOutDo, obj, dataProcessResult});
            }
        }

        /**
         * No method name is ever matched, so every call throws InstantReloadException naming the
         * method, its hash code and this class.
         */
        public static Object ipc$super(AddToBagListener listener, String methodName, Object... args) {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/android/cart/kit/event/subscriber/AddBagSubscriber$AddToBagListener"));
        }
    }
}
