/*
 * Handles a cart event carrying a list of components by asking the user, in an alert dialog, to
 * confirm removing them. On confirm it sends the list through CartModuleWrapper with module code
 * 707, and it posts a user-tracking event for either button. When any component is a priority-buy
 * item, the dialog texts come from CartEngineForMtop; otherwise, or when those texts are empty,
 * they come from string resources. CleanInvalidListener handles the response. On success it may
 * drop cached cart queries, broadcasts a cart refresh and rebuilds the engine; on error it toasts
 * the server message and refreshes. mEngine and mContext are set per event and read later by the
 * callbacks.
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
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.List;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * <b>Desc</b> 清理失效宝贝你<br>
 */
public class ClearInvalidSubscriber extends AbsCartSubscriber {

    /**
     * Overwritten by each handled event and read later by the dialog callbacks and
     * CleanInvalidListener, so they refer to the most recently handled event.
     */
    public Activity mContext;
    public AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;

    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        // A null parameter returns FAILURE with no dialog. Any other parameter is treated as the
        // component list and returns SUCCESS, even when the list turns out empty and no dialog is
        // shown.
        if (event.getParam() != null) {
            mEngine = event.getEngine();
            mContext = mEngine.getContext();
            List<Component> deleteList = (List<Component>) event.getParam();

            clearInvalidGoods(mContext, deleteList);

            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }

    /**
     * 显示清空失效宝贝dialog
     */
    private void clearInvalidGoods(Activity context, final List<Component> deleteList) {
        // A null or empty list shows nothing.
        if (deleteList != null && deleteList.size() != 0) {
            String deleteTitle = null;
            String deleteMessage = null;
            boolean showTuanGouDialog = false;
            // One priority-buy component is enough to switch to the priority-buy texts, so the
            // loop stops at the first match.
            for (Component component : deleteList) {
                if (CartBizUtil.isPriorityBuyItem(component)) {
                    showTuanGouDialog = true;
                    break;
                }
            }

            if (showTuanGouDialog) {
                deleteTitle = CartEngineForMtop.getInstance(mEngine.getCartFrom()).getDeleteTipsOfTitlePriorityBuy();
                deleteMessage = CartEngineForMtop.getInstance(mEngine.getCartFrom()).getDeleteTipsOfContentPriorityBuy();
            }

            // Title and message fall back separately. For example, a non-empty priority-buy title
            // with an empty priority-buy message shows the engine's title with the resource
            // message; with no priority-buy item both stay null and both come from resources.
            if (TextUtils.isEmpty(deleteTitle)) {
                deleteTitle = context.getString(R.string.bc);
            }
            if (TextUtils.isEmpty(deleteMessage)) {
                deleteMessage = context.getString(R.string.bb);
            }

            IACKAlertDialog dialog = ACKWidgetFactory.newAlertDialog(context);
            dialog.setTitle(deleteTitle);
            dialog.setMessage(deleteMessage);

            dialog.setPositiveName(R.string.bi);
            dialog.setNegativeName(R.string.au);

            // Each button posts its own tracking key together with the list that was shown.
            dialog.setOnAlertListener(new IACKAlertDialog.SimpleOnAlertListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    super.onPositiveClick(dialog);

                    // Without a network only a toast appears and no request is sent, but the
                    // submit click is still tracked below.
                    if (!Network.available(mContext)) {
                        ACKWidgetFactory.showToast(mContext, R.string.c9, Toast.LENGTH_SHORT);
                    } else {
                        // The final deleteList captured by this callback is the list the dialog
                        // was built for, so the request removes exactly those components.
                        new CartModuleWrapper(mEngine, 707, new CleanInvalidListener(mEngine.getCartFrom()))
                                .request(deleteList);
                    }

                    UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine,
                            UserTrackKey.UT_CLEAR_ALL_INVALID_DIALOG_SUBMIT_CLICK)
                            .putParam(deleteList)
                            .build());
                }

                @Override
                public void onNegativeClick(DialogInterface dialog) {
                    super.onNegativeClick(dialog);
                    UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine,
                            UserTrackKey.UT_CLEAR_ALL_INVALID_DIALOG_CANCEL_CLICK)
                            .putParam(deleteList)
                            .build());
                }
            });

            dialog.show();
        }
    }

    /**
     * Non-static inner class: it reads the outer mContext and mEngine when the response arrives,
     * not when the request was made.
     */
    public class CleanInvalidListener extends AbsCartModule.CartTradeModuleListener {

        public CleanInvalidListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        @Override
        public void onSystemErrorExt(int i, MtopResponse mtopResponse, Object o, CartMessage cartMessage) {
            handleError(cartMessage);
        }

        @Override
        public void onSuccessExt(int code, MtopResponse response, BaseOutDo baseOutDo, Object tag, DataProcessResult message) {
            // Cached cart query data is removed only when the engine for this cart source allows
            // clearing.
            if (CartEngineForMtop.getInstance(cartFrom).allowClearCache()) {
                CartEngineForMtop.getInstance(cartFrom).removeAllCartQueryCache(mContext.getApplicationContext());
            }

            // Other listeners are notified through the broadcast first, then this engine rebuilds
            // its own view.
            CartRefreshUtils.sendCartRefreshBroadCast(mContext, cartFrom);
            mEngine.rebuild(true);

        }

        @Override
        public void onErrorExt(int i, MtopResponse mtopResponse, Object o, CartMessage cartMessage) {
            handleError(cartMessage);
        }

        /**
         * System and business errors share this path. The toast appears only for a non-empty
         * server message, while the refresh always runs.
         */
        private void handleError(CartMessage message) {
            if (message != null && !TextUtils.isEmpty(message.getErrorMessage())) {
                ACKWidgetFactory.showToast(mContext, message.getErrorMessage(), Toast.LENGTH_SHORT);
            }

            mEngine.refresh();
        }

        /**
         * The cache and pre-success hooks are intentionally empty; only the final success and
         * error callbacks act.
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
