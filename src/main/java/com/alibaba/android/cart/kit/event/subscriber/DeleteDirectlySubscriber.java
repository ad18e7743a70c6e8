/*
 * Handles a cart event that deletes items at once, with no confirmation dialog. The event
 * parameter is either a single ItemComponent, which CartUIBusiness.getItemDeleteList expands into
 * a delete list, or a ready List of items. deleteItems picks module code 707 for flagged single
 * items and 702 otherwise. It sends the list through CartModuleWrapper only when the network is
 * available, and it always posts a tracking event. DeleteListener then clears allowed query
 * caches, broadcasts a refresh and rebuilds the engine on success; on error it toasts the server
 * message and refreshes.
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
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.CartRefreshUtils;
import com.alibaba.android.cart.kit.utils.CartUIBusiness;
import com.alibaba.android.cart.kit.utils.Network;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.List;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * <b>desc</b>:直接删除购物车宝贝
 */
public class DeleteDirectlySubscriber extends AbsCartSubscriber {

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_MESSAGE = "key_message";

    /**
     * Overwritten on each handled event and read later by DeleteListener when the response
     * arrives.
     */
    public Activity mContext;
    public AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;

    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        // Any non-null parameter returns SUCCESS, including one that is neither an ItemComponent
        // nor a List, which triggers no request.
        if (event.getParam() != null) {
            mEngine = event.getEngine();
            mContext = mEngine.getContext();

            if (event.getParam() instanceof ItemComponent) {
                ItemComponent component = (ItemComponent) event.getParam();
                checkItems(component);
            } else if (event.getParam() instanceof List) {
                // A list parameter is always sent with the flag false, so lists use code 702.
                List<ItemComponent> items = (List<ItemComponent>) event.getParam();
                deleteItems(mContext, items, false);
            }
            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }

    protected void checkItems(ItemComponent component) {
        if (component == null) {
            return;
        }
        // The flag needs both conditions. For example, an invalid item whose title is null is not
        // flagged and is deleted with 702.
        boolean isOpt = false;
        if ((CartUIBusiness.isInvalidItem(component) || CartUIBusiness.isOldJhsPreheatItem(component))
                && component.getTitle() != null) {
            isOpt = true;
        }

        // The component is expanded into its delete list before sending, so a single selection may
        // remove more than one item.
        List<ItemComponent> items = CartUIBusiness.getItemDeleteList(component);
        deleteItems(mContext, items, isOpt);
    }

    protected void deleteItems(final Activity context,final List<ItemComponent> items,final boolean isInvalidItem) {
        // A null or empty list, or a missing context, returns silently with no toast and no
        // tracking.
        if (items == null || items.size() < 1 || context == null) {
            return;
        }

        if (items.size() == 0) {
            ACKWidgetFactory.showToast(context, R.string.c_, Toast.LENGTH_SHORT);
        } else {
            // Unflagged deletes use 702; flagged single items use 707.
            int moduleCode = 702;
            if (isInvalidItem) {
                moduleCode = 707;
            }

            // Without a network only a toast appears; the tracking event below is still posted.
            if (!Network.available(mContext)) {
                ACKWidgetFactory.showToast(mContext, R.string.c9, Toast.LENGTH_SHORT);
            } else {
                new CartModuleWrapper(mEngine, moduleCode, new DeleteListener(mEngine.getCartFrom()))
                        .request(items);
            }

            // Posted whether or not the request was actually sent.
            UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine,
                    UserTrackKey.UT_DELETE_DIALOG_SUBMIT_BUTTON_CLICK)
                    .build());
        }
    }

    /**
     * Non-static inner class that reads the outer mContext and mEngine at response time.
     */
    public class DeleteListener extends AbsCartModule.CartTradeModuleListener {

        public DeleteListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        @Override
        public void onSystemErrorExt(int i, MtopResponse mtopResponse, Object o, CartMessage cartMessage) {
            handleError(cartMessage);
        }

        @Override
        public void onSuccessExt(int code, MtopResponse response, BaseOutDo baseOutDo, Object tag, DataProcessResult message) {
            // Cached cart query data is removed only when the engine for this cart source allows
            // it; the refresh broadcast and rebuild then run either way.
            if (CartEngineForMtop.getInstance(cartFrom).allowClearCache()) {
                CartEngineForMtop.getInstance(cartFrom).removeAllCartQueryCache(mContext.getApplicationContext());
            }

            CartRefreshUtils.sendCartRefreshBroadCast(mContext, cartFrom);
            mEngine.rebuild(true);
        }

        @Override
        public void onErrorExt(int i, MtopResponse mtopResponse, Object o, CartMessage cartMessage) {
            handleError(cartMessage);
        }

        /**
         * Shared by system and business errors: the toast appears only for a non-empty message,
         * and the engine always refreshes.
         */
        private void handleError(CartMessage message) {
            if (message != null && !TextUtils.isEmpty(message.getErrorMessage())) {
                ACKWidgetFactory.showToast(mContext, message.getErrorMessage(), Toast.LENGTH_SHORT);
            }

            mEngine.refresh();
        }

        /**
         * Cache and pre-success hooks do nothing; only the final callbacks act.
         */
        @Override
        public void onCachedBefore(MtopCacheEvent event, BaseOutDo baseOutDo, Object tag) {
        }

        @Override
        public void onCachedExt(MtopCacheEvent event, BaseOutDo baseOutDo, Object tag, DataProcessResult result) {
        }

        @Override
        public void onSuccessBefore(int code, MtopResponse response, BaseOutDo baseOutDo, Object tag) {
        }
    }
}
