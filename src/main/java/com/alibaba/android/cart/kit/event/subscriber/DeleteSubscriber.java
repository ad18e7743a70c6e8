/*
 * Handles a cart delete event by asking the user to confirm and then sending the delete request
 * for the chosen items. A single ItemComponent is first expanded into its delete list and flagged
 * as invalid or not, while a List param is used as given. deleteItems builds the dialog text from
 * caller extras, resource strings or the engine's pre-sell and priority-buy tips. On confirm it
 * checks the network and sends the request through CartModuleWrapper, and DeleteListener then
 * refreshes the cart or reports the error. mEngine and mContext are set by onHandleEvent and read
 * later by the dialog callbacks and the listener, so an event must be handled before any of those
 * run.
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
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.module.CartModuleWrapper;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.protocol.widget.IACKAlertDialog;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.CartRefreshUtils;
import com.alibaba.android.cart.kit.utils.CartUIBusiness;
import com.alibaba.android.cart.kit.utils.Network;
import com.alibaba.android.cart.kit.utils.SafeString;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DeleteSubscriber extends AbsCartSubscriber {

    public static final String KEY_TITLE = "key_title";
    public static final String KEY_MESSAGE = "key_message";

    /**
     * Engine of the most recent event; each handled event overwrites it, and the dialog callbacks
     * and DeleteListener read it when they fire.
     */
    public AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;

    /**
     * Activity taken from mEngine; used for strings, toasts, the network check and the refresh
     * broadcast.
     */
    public Activity mContext;

    @Override
    protected EventResult onHandleEvent(final CartEvent event) {
        // A null param returns FAILURE before either field is assigned.
        if (event.getParam() != null) {
            mEngine = event.getEngine();
            mContext = mEngine.getContext();

            Map<String, Object> params = event.getExtras();
            boolean isCombo = false;
            if (params != null) {
                Object combo = params.get("isCombo");
                if (combo != null && combo instanceof Boolean) {
                    // Only a real Boolean extra counts, so the String "true" leaves isCombo false.
                    isCombo = Boolean.parseBoolean(combo.toString());
                }
            }

            String title = null;
            String message = null;
            // Title and message pass through SafeString.get; an empty result falls back to the
            // computed defaults in deleteItems.
            if (event.getExtras() != null) {
                title = SafeString.get(event.getExtras().get(KEY_TITLE));
                message = SafeString.get(event.getExtras().get(KEY_MESSAGE));
            }

            // A param that is neither an ItemComponent nor a List shows no dialog but still
            // returns SUCCESS.
            if (event.getParam() instanceof ItemComponent) {
                checkItems((ItemComponent) event.getParam(), isCombo, title, message);
            } else if (event.getParam() instanceof List) {
                @SuppressWarnings("unchecked")
                List<ItemComponent> itemComponents = (List<ItemComponent>) event.getParam();
                // The list path always passes isInvalid as false, so these items use the normal
                // request type.
                deleteItems(mContext, itemComponents, false, isCombo, title, message);
            }

            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }

    protected void checkItems(final ItemComponent itemComponent, final boolean isCombo, final String title, final String message) {
        if (itemComponent != null) {
            // The item counts as invalid only if it is invalid or an old preheat item and also has
            // a non-null title.
            boolean isInvalidItem = (CartUIBusiness.isInvalidItem(itemComponent) || CartUIBusiness.isOldJhsPreheatItem(itemComponent))
                    && itemComponent.getTitle() != null;
            // CartUIBusiness decides which components are deleted together with this item.
            List<ItemComponent> deleteList = CartUIBusiness.getItemDeleteList(itemComponent);
            deleteItems(mContext, deleteList, isInvalidItem, isCombo, title, message);
        }
    }

    protected void deleteItems(Activity context, final List<ItemComponent> deleteList, boolean isInvalid, final boolean isCombo, String title, String message) {
        // A null or empty list or a null context shows nothing.
        if (deleteList != null
                && deleteList.size() >= 1
                && context != null) {
            final int deleteCount = deleteList.size();
            if (deleteCount == 0) {
                ACKWidgetFactory.showToast(context, R.string.c_, 0);
                return;
            }
            String titleRes = mContext.getString(R.string.cl);
            // With 3 valid items the formatted resource gets "3". With 3 invalid items the
            // invalid-items text is used. With exactly one item the singular text is used whatever
            // isInvalid is.
            String message2Res = deleteCount > 1 ? (isInvalid ? context.getString(R.string.b9) : String.format(context.getString(R.string.ba), String.valueOf(deleteCount))) : context.getString(R.string.b_);

            // the first pre-sell or priority-buy item found decides the tips
            boolean isPreSellItem = false;
            boolean isPriorityItem = false;
            // Scanning stops at the first match, so for [priority-buy, pre-sell] the priority-buy
            // tips win because that item comes first.
            for (ItemComponent item : deleteList) {
                if (CartBizUtil.isPreSellItem(item)) {
                    isPreSellItem = true;
                    isPriorityItem = false;
                    break;
                } else if (CartBizUtil.isPriorityBuyItem(item)) {
                    isPriorityItem = true;
                    break;
                }
            }

            // Tips from the engine for this cart source replace the resource defaults, but
            // non-empty caller extras still take precedence below.
            if (isPreSellItem) {
                titleRes = CartEngineForMtop.getInstance(mEngine.getCartFrom()).getDeleteTipsOfTitlePreSell();
                message2Res = CartEngineForMtop.getInstance(mEngine.getCartFrom()).getDeleteTipsOfContentPreSell();
            } else if (isPriorityItem) {
                titleRes = CartEngineForMtop.getInstance(mEngine.getCartFrom()).getDeleteTipsOfTitlePriorityBuy();
                message2Res = CartEngineForMtop.getInstance(mEngine.getCartFrom()).getDeleteTipsOfContentPriorityBuy();
            }
            final String titleDef = !TextUtils.isEmpty(title) ? title : titleRes;
            final String messageDef = !TextUtils.isEmpty(message) ? message : message2Res;
            // Final copy so the anonymous listener can capture it.
            final boolean isInvalidFinal = isInvalid;

            final IACKAlertDialog alertDialog = ACKWidgetFactory.newAlertDialog(context);
            alertDialog.setMessage(messageDef);
            alertDialog.setTitle(titleDef);
            alertDialog.setPositiveName(R.string.bi);
            alertDialog.setNegativeName(R.string.au);
            alertDialog.setOnAlertListener(new IACKAlertDialog.SimpleOnAlertListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    super.onPositiveClick(dialog);
                    // request type of the delete call; invalid items use their own type
                    int biz = 702;
                    if (isInvalidFinal){
                        biz = 707;
                    }
                    // When offline, only a toast is shown and no request is sent; the submit
                    // tracking event below is still posted.
                    if (!Network.available(mContext)){
                        ACKWidgetFactory.showToast(mContext,R.string.c9,Toast.LENGTH_SHORT);
                    }else {
                        // Each confirm builds a new wrapper, and DeleteListener receives that
                        // request's outcome.
                        new CartModuleWrapper(mEngine, biz, new DeleteListener(mEngine.getCartFrom())).request(deleteList);
                    }
                    UserTrackManager.postEvent(
                            UserTrackEvent
                                    .Builder.page(mEngine, UserTrackKey.UT_DELETE_DIALOG_SUBMIT_BUTTON_CLICK)
                                    .putParam(deleteList)
                                    .build()
                    );
                }

                @Override
                public void onNegativeClick(DialogInterface dialog) {
                    super.onNegativeClick(dialog);
                    // Cancel only records tracking; nothing is deleted.
                    UserTrackManager.postEvent(
                            UserTrackEvent
                                    .Builder.page(mEngine, UserTrackKey.UT_DELETE_DIALOG_CANCEL_BUTTON_CLICK)
                                    .putParam(deleteList)
                                    .build()
                    );
                }
            });
            alertDialog.show();
        }
    }


    /**
     * Inner class that reads the enclosing mEngine and mContext when a callback fires, not when it
     * was created, so a later delete event changes what these callbacks use.
     */
    public class DeleteListener extends AbsCartModule.CartTradeModuleListener {
        public DeleteListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        @Override
        public void onSuccessExt(int type, MtopResponse response, BaseOutDo baseOutDo, Object o, DataProcessResult dataProcessResult) {
            // The query cache is cleared only when the engine for this cart source allows it, so
            // the reload does not serve stale items.
            if (CartEngineForMtop.getInstance(cartFrom).allowClearCache()) {
                CartEngineForMtop.getInstance(cartFrom).removeAllCartQueryCache(mContext.getApplicationContext());
            }
            CartRefreshUtils.sendCartRefreshBroadCast(mContext,cartFrom);
            // After the refresh broadcast, a back-to-top event is posted and then the engine is
            // rebuilt with true.
            CartEvent cartEvent = CartEvent.Builder.of(EventDefs.EVENT_BIZ_BACK_TO_LIST_TOP, mEngine).build();
            mEngine.getEventCenter().postEvent(cartEvent);
            mEngine.rebuild(true);
        }

        @Override
        public void onErrorExt(int type, MtopResponse response, Object o, CartMessage message) {
            handleError(message);
        }

        @Override
        public void onSystemErrorExt(int type, MtopResponse response, Object o, CartMessage message) {
            handleError(message);
        }

        /**
         * The server's error text is toasted only when present; the cart is refreshed either way
         * so the list matches the server again.
         */
        private void handleError(CartMessage message){
            if (message != null
                    && !TextUtils.isEmpty(message.getErrorMessage())) {
                ACKWidgetFactory.showToast(mContext, message.getErrorMessage(), Toast.LENGTH_SHORT);
            }
            mEngine.refresh();
        }

        /**
         * The cache and pre-success hooks do nothing; only the success and error callbacks act.
         */
        @Override
        public void onCachedBefore(MtopCacheEvent event, BaseOutDo baseOutDo, Object o) {
        }

        @Override
        public void onCachedExt(MtopCacheEvent event, BaseOutDo baseOutDo, Object o, DataProcessResult dataProcessResult) {
        }

        @Override
        public void onSuccessBefore(int type, MtopResponse response, BaseOutDo baseOutDo, Object o) {
        }
    }
}
