/*
 * Handles a cart event that switches an item's SKU. It checks the network, reads the item id and
 * SKU id from the event's map parameter, and takes the item component previously stored in the
 * engine's IStorage. When the item matches and the SKU really changes, it sends a request through
 * CartModuleWrapper and posts a tracking event on a later turn of the Handler's looper.
 * UpdateSkuListener receives the server result: success broadcasts a cart refresh, failure shows
 * the message and rolls back, and both then rebuild the engine. Both paths use mEngine and
 * mContext, which each handled event overwrites.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartModule;
import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.EditMode;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IStorage;
import com.alibaba.android.cart.kit.module.CartModuleWrapper;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.CartRefreshUtils;
import com.alibaba.android.cart.kit.utils.Network;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 更新商品Sku的订阅者.
 */
public class UpdateSkuSubscriber extends AbsCartSubscriber {
    public static final String PARAM_KEY_ITEM_ID = "item_id";
    public static final String PARAM_KEY_SKU_ID = "sku_id";
    /**
     * Set from each handled event and read later by UpdateSkuListener callbacks, so a callback
     * sees the engine of the most recent event.
     */
    public AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;
    public Context mContext;

    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        mEngine = event.getEngine();
        mContext = event.getContext();
        // Without a network the request is never sent; a short toast from a string resource is
        // shown and the event fails.
        if (!Network.available(mContext)) {
            ACKWidgetFactory.showToast(event.getContext(), R.string.c9, Toast.LENGTH_SHORT);
            return EventResult.FAILURE;
        }

        // Any parameter that is not a Map, including null, fails the event.
        if (event.getParam() instanceof Map) {
            Map<String, Object> param = (Map<String, Object>) event.getParam();
            String itemId = (String) param.get(PARAM_KEY_ITEM_ID);
            String skuId = (String) param.get(PARAM_KEY_SKU_ID);
            // An empty or missing SKU id becomes "0", so the comparison below always has a
            // non-null string to call equalsIgnoreCase on.
            if (TextUtils.isEmpty(skuId)) {
                skuId = "0";
            }
            // Without an item id there is nothing to match the stored component against.
            if (TextUtils.isEmpty(itemId)) {
                return EventResult.FAILURE;
            }

            IStorage storage = mEngine.getService(IStorage.class);
            ItemComponent itemComponent = null;
            if (storage != null) {
                // The stored component is removed, not just read, so this event consumes it
                // whether or not the update goes ahead.
                itemComponent = (ItemComponent) storage.remove("current_item_component");
            }

            //itemId是同一个并且sku不同,才可以修改
            if (itemComponent != null &&
                itemId.equalsIgnoreCase(itemComponent.getItemId()) &&
                !skuId.equalsIgnoreCase(itemComponent != null && itemComponent.getSku() != null ? itemComponent.getSku().getSkuId() : null)) {
                // Reached only when the item ids match ignoring case and skuId differs from the
                // current SKU's id. A component with no SKU gives null, which never equals skuId,
                // so it counts as a change. The new SKU id is written into the component before it
                // is sent as request type 706.
                itemComponent.setSkuId(skuId);
                new CartModuleWrapper(event.getEngine(), 706, new UpdateSkuListener(event.getEngine().getCartFrom())).request(itemComponent);
                final ItemComponent finalItemComponent = itemComponent;
                // Tracking runs after this method returns, on the current thread's looper; storage
                // is non-null here because itemComponent could only come from it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The edit mode is also consumed; any other mode, or none, posts no
                        // tracking event.
                        EditMode editMode = (EditMode) storage.remove("current_item_component_editmode");
                        if (editMode == EditMode.EDIT) {
                            UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_GOODS_EDIT_STATUS_SKU_EDIT)
                                                                             .putParam(finalItemComponent)
                                                                             .build());
                        } else if (editMode == EditMode.EDIT_ALL) {
                            UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_GOODS_EDIT_ALL_STATUS_SKU_EDIT).
                                    putParam(finalItemComponent).build());
                        }
                    }
                });
                return EventResult.SUCCESS;
            } else {
                return EventResult.FAILURE;
            }
        } else {
            return EventResult.FAILURE;
        }
    }


    /**
     * Inner class, so its callbacks use the outer subscriber's mContext and mEngine as they stand
     * when the response arrives.
     */
    public class UpdateSkuListener extends AbsCartModule.SimpleTradeModuleListener {
        public UpdateSkuListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        @Override
        public void onErrorExt(int requestType, MtopResponse response, Object baseOutDo, CartMessage errorMessage) {
            super.onErrorExt(requestType, response, baseOutDo, errorMessage);
            // Business errors and system errors end the same way, through handleError.
            handleError(errorMessage);
        }

        @Override
        public void onSystemErrorExt(int requestType, MtopResponse response, Object baseOutDo, CartMessage errorMessage) {
            super.onSystemErrorExt(requestType, response, baseOutDo, errorMessage);
            handleError(errorMessage);
        }

        @Override
        public void onSuccessExt(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object tag, DataProcessResult dataProcessResult) {
            super.onSuccessExt(requestType, response, baseOutDo, tag, dataProcessResult);
            //更新sku成功，发送刷新购物车的广播
            CartRefreshUtils.sendCartRefreshBroadCast(mContext, cartFrom);
            // The engine is rebuilt after the broadcast, the same final step as the error path.
            mEngine.rebuild(true);
        }

        private void handleError(CartMessage errorMessage) {
            // The toast appears only for a non-empty server message; the rollback and rebuild
            // below run even when the message is null.
            if (errorMessage != null && !TextUtils.isEmpty(errorMessage.getErrorMessage())) {
                ACKWidgetFactory.showToast(mContext, errorMessage.getErrorMessage(), Toast.LENGTH_SHORT);
            }
            // Rollback goes through the CartEngine instance for this engine's cart source, and
            // only then is the engine rebuilt.
            CartEngine.getInstance(mEngine.getCartFrom()).executRollBack();
            mEngine.rebuild(true);
        }
    }
}
