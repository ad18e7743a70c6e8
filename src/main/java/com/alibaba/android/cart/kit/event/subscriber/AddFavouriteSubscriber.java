/*
 * Handles an add-to-favourites cart event: after a network check it stores the event's engine and
 * that engine's activity, then screens the selected components before any request is sent. Any
 * pre-sale item stops the request with a toast. Any priority-buy item first shows a confirm
 * dialog, and only its positive button sends the request. Requests go through a CartModuleWrapper
 * with an AddFavoriteListener, which reads the same two fields when it fires. onHandleEvent must
 * therefore set mEngine and mContext before addToFavourite or doAddFavourites run.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartModule;
import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartBizUtil;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.module.CartModuleWrapper;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.protocol.widget.IACKAlertDialog;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.CartRefreshUtils;
import com.alibaba.android.cart.kit.utils.Network;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.List;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 添加商品收藏事件订阅者
 */
public class AddFavouriteSubscriber extends AbsCartSubscriber {

    /**
     * Activity of the engine from the latest handled event; it is used for toasts, the dialog and
     * the refresh broadcast.
     */
    public Activity mContext;
    /**
     * Engine from the latest handled event; doAddFavourites and the listener callbacks read this
     * field when they run, not a copy taken at request time.
     */
    public AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;

    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        // Uses the event's context because mContext may not be set yet; going offline returns
        // FAILURE and leaves both fields unchanged.
        if (!Network.available(event.getContext())) {
            ACKWidgetFactory.showToast(event.getContext(), R.string.c9, Toast.LENGTH_SHORT);
            return EventResult.FAILURE;
        }

        // A null param returns FAILURE and keeps any fields from an earlier event; otherwise the
        // fields are set first because everything downstream reads them.
        if (event.getParam() != null) {
            mEngine = event.getEngine();
            mContext = mEngine.getContext();
            addToFavourite((List<Component>)event.getParam());
            return EventResult.SUCCESS;
        }

        return EventResult.FAILURE;
    }

    /**
     * With no context it returns without feedback, while a null or empty list shows a toast and
     * sends nothing.
     */
    protected void addToFavourite(final List<Component> list) {
        if (null == mContext) return;
        if (null == list || 0 == list.size()) {
            ACKWidgetFactory.showToast(mContext, mContext.getString(R.string.c_), Toast.LENGTH_SHORT);
            return;
        }

        // The loop stops once both flags are true, because later items cannot change either
        // result.
        boolean isPriorityBuyItem = false;
        boolean isPreSellItem = false;
        for (Component component : list) {
            if (CartBizUtil.isPriorityBuyItem(component)) {
                isPriorityBuyItem = true;
            }

            if (CartBizUtil.isPreSellItem(component)) {
                isPreSellItem = true;
            }

            if (isPriorityBuyItem && isPreSellItem) {
                break;
            }
        }

        // Pre-sale wins over priority-buy, so a list holding both shows only this toast and never
        // the dialog. The tip comes from the engine for this cart source and falls back to a local
        // string when it is null or empty.
        if (isPreSellItem) {
            String tips = CartEngineForMtop.getInstance(mEngine.getCartFrom()).getCannotAdd2FavoritesTipsOfPreSell();
            if (TextUtils.isEmpty(tips)) {
                tips = mContext.getString(R.string.av);
            }
            ACKWidgetFactory.showToast(mContext, tips, Toast.LENGTH_SHORT);
            return;
        }

        // Title and content fall back to local strings independently, so a server title can appear
        // with a local body.
        if (isPriorityBuyItem) {
            String title = CartEngineForMtop.getInstance(mEngine.getCartFrom()).getFavorTipsOfTitlePriorityBuy();
            String content = CartEngineForMtop.getInstance(mEngine.getCartFrom()).getFavorTipsOfContentPriorityBuy();
            if (TextUtils.isEmpty(title)) {
                title = mContext.getString(R.string.bz);
            }
            if (TextUtils.isEmpty(content)) {
                content = mContext.getString(R.string.by);
            }
            ACKWidgetFactory.newAlertDialog(mContext)
                .setTitle(title)
                .setMessage(content)
                .setPositiveName(R.string.bi)
                .setNegativeName(R.string.au)
                .setOnAlertListener(new IACKAlertDialog.SimpleOnAlertListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        // The request is sent before the submit click is tracked, and both use the
                        // list captured by the final parameter.
                        super.onPositiveClick(dialog);
                        doAddFavourites(list);
                        UserTrackManager.postEvent(
                            UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_ADD_FAV_DIALOG_SUBMIT_BUTTON_CLICK)
                                .putParam(list)
                                .build()
                        );
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        super.onNegativeClick(dialog);
                        UserTrackManager.postEvent(
                            UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_ADD_FAV_DIALOG_CANCEL_BUTTON_CLICK)
                                .putParam(list)
                                .build()
                        );
                    }
                })
                .show();
            // Returning here keeps the unconditional request below from running while the dialog
            // waits for a choice.
            return;
        }

        // Reached only when no component is pre-sale or priority-buy.
        doAddFavourites(list);
    }

    /**
     * Each call builds a new wrapper with request code 703 and a fresh listener bound to the
     * engine's cart source; mEngine must already be set.
     */
    public void doAddFavourites(List<Component> list) {

        CartModuleWrapper moduleWrapper = new CartModuleWrapper(mEngine, 703, new AddFavoriteListener(mEngine.getCartFrom()));
        moduleWrapper.request(list);

    }

    public class AddFavoriteListener extends AbsCartModule.CartTradeModuleListener {
        public AddFavoriteListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        @Override
        public void onSuccessExt(int what, MtopResponse response, BaseOutDo data, Object tag, DataProcessResult result) {
            // The cached cart queries are cleared only when the engine allows it, and the
            // application context is used for this.
            if (CartEngineForMtop.getInstance(cartFrom).allowClearCache()) {
                CartEngineForMtop.getInstance(cartFrom).removeAllCartQueryCache(AddFavouriteSubscriber.this.mContext.getApplicationContext());
            }
            // The refresh broadcast is sent before the engine rebuilds itself.
            CartRefreshUtils.sendCartRefreshBroadCast(AddFavouriteSubscriber.this.mContext, this.cartFrom);
            AddFavouriteSubscriber.this.mEngine.rebuild(true);
        }

        @Override
        public void onErrorExt(int what, MtopResponse response, Object tag, CartMessage message) {
            handleError(message);
        }
        @Override
        public void onSystemErrorExt(int what, MtopResponse response, Object tag, CartMessage message) {
            handleError(message);
        }
        /**
         * Business and system errors both end here. The toast appears only for a non-null message
         * with text, but the rollback through CartEngine and the refresh always run, even when the
         * message is null.
         */
        private void handleError(CartMessage message) {
            if (null != message && !TextUtils.isEmpty(message.getErrorMessage())) {
                ACKWidgetFactory.showToast(AddFavouriteSubscriber.this.mContext, message.getErrorMessage(), Toast.LENGTH_SHORT);
            }
            CartEngine.getInstance(cartFrom).executRollBack();
            AddFavouriteSubscriber.this.mEngine.refresh();
        }

        /**
         * These cache and pre-success hooks do nothing, so cached responses cause no cart update.
         */
        @Override
        public void onCachedBefore(MtopCacheEvent event, BaseOutDo data, Object tag) {
        }

        @Override
        public void onCachedExt(MtopCacheEvent event, BaseOutDo data, Object tag, DataProcessResult result) {
        }

        @Override
        public void onSuccessBefore(int what, MtopResponse response, BaseOutDo data, Object tag) {
        }
    }
}
