/*
 * Routes user tracking events for the cart page to the page track listener that is registered for
 * each event's engine. onHandleEvent accepts an event only when it carries a context, and then
 * hands it to doHandleEvent. doHandleEvent looks up the listener through UserTrackManager and
 * gives it a chance to intercept the event. A common event goes to one generic callback; any other
 * event is matched by its UserTrackKey to one dedicated listener method. The class holds no state,
 * so every call reads what it needs from the event and from the manager lookup.
 */
package com.alibaba.android.cart.kit.track.subscriber;

import com.alibaba.android.cart.kit.track.AbsTrackSubscriber;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.track.listener.AbsPageTrackListener;
import com.taobao.android.trade.event.EventResult;

/**
 * Subscriber for page-level tracking events; all routing logic lives in the static doHandleEvent,
 * so it can be reused without an instance of this subscriber.
 */
public class PageSubscriber extends AbsTrackSubscriber {

    /**
     * The only check made here is that the context is non-null. SUCCESS is returned whenever that
     * check passes, even if doHandleEvent then returns without calling any listener because the
     * key or listener is missing, or because the key has no case in its switch.
     */
    @Override
    protected EventResult onHandleEvent(UserTrackEvent event) {
        // Every listener callback takes the context as its first argument, so an event without one
        // is refused before any lookup is done.
        if (event.getContext() != null) {
            doHandleEvent(event);
            return EventResult.SUCCESS;
        }
        // FAILURE reports that the event was not handled; no listener is looked up or called on
        // this path.
        return EventResult.FAILURE;
    }

    /**
     * Dispatch order is fixed: null checks, then intercept, then the common callback, then the
     * per-key switch. Each step that handles the event returns, so at most one listener method is
     * called besides intercept. This method does not check the context itself, so a direct caller
     * must supply one if the listener relies on it.
     */
    public static void doHandleEvent(UserTrackEvent event) {
        UserTrackKey userTrackKey = event.getUserTrackKey();
        // The listener is resolved per engine on every call, so different engines can receive
        // their events on different listeners. A later registration change takes effect on the
        // next event.
        AbsPageTrackListener pageTrackListener = UserTrackManager.getPageTrackListener(event.getEngine());
        // Both checks must come before intercept. A null listener cannot be called. A null key
        // would make the enum switch below throw a NullPointerException. In either case the event
        // is dropped silently.
        if (userTrackKey == null || pageTrackListener == null) return;
        // A listener that returns true from intercept consumes the event. Neither commonPageTrack
        // nor any key-specific method runs for it, even for common events.
        if (pageTrackListener.intercept(event.getContext(), userTrackKey, event.getParam(), event.getExtras())) {
            return;
        }
        // Common events skip the switch entirely, whatever their key, so a common event is never
        // delivered to its dedicated method.
        if (event.isCommon()) {
            // Unlike the per-key callbacks below, the generic callback receives the UserTrackKey
            // itself rather than its trackName string. The listener can therefore still tell which
            // key fired.
            pageTrackListener.commonPageTrack(event.getContext(), userTrackKey, event.getParam(), event.getExtras());
            return;
        }
        // Each case forwards the same context, param and extras plus the key's trackName. Keys
        // with no case here fall out of the switch with no call, since there is no default branch.
        // Adding a new key therefore needs both a case here and a matching listener method, unless
        // the key is only ever sent as a common event.
        switch (userTrackKey) {
            case UT_PULL_DOWN_TO_REFRESH:
                // Passing userTrackKey.trackName, not the enum, means the listener works with the
                // plain tracking name string for per-key events.
                pageTrackListener.pullDownToRefresh(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                // Every case ends in break. Without it, control would fall through and also fire
                // the next case's listener method for the same event.
                break;
            case UT_PULL_UP_TO_LOAD_MORE:
                pageTrackListener.pullUpToLoadMore(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_ACTIONBAR_TITLE_DOUBLE_CLICK:
                pageTrackListener.actionBarTitleDoubleClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_ACTIONBAR_EDIT_ALL_CHECKED:
                // Checked and unchecked states are separate keys with separate methods, so the
                // listener receives no boolean for the new state.
                pageTrackListener.actionBarEditAllChecked(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_ACTIONBAR_EDIT_ALL_UNCHECK:
                pageTrackListener.actionBarEditAllUncheck(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_SHOP_CHECKBOX_CHECKED:
                pageTrackListener.shopCheckBoxChecked(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_SHOP_CHECKBOX_UNCHECK:
                pageTrackListener.shopCheckBoxUncheck(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_SHOP_EDIT_BUTTON_CLICK:
                // The shop cases below all follow the same pattern, with each key's trackName
                // forwarded to a method named after the key.
                pageTrackListener.shopEditButtonClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_SHOP_COUPON_BUTTON_CLICK:
                pageTrackListener.shopCouponButtonClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_SHOP_COUPON_DIALOG_ITEM_CLICK:
                pageTrackListener.shopCouponDialogItemClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_SHOP_COUPON_DIALOG_ITEM_GET_SUCCESS:
                pageTrackListener.shopCouponDialogItemGetSuccess(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_SHOP_GOTO_SHOP_PAGE:
                pageTrackListener.shopGotoShopPage(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_CHECKBOX_CHECKED:
                pageTrackListener.goodsCheckBoxChecked(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_CHECKBOX_UNCHECK:
                pageTrackListener.goodsCheckBoxUncheck(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_EDIT_STATUS_SKU_CLICK:
                // Keys containing EDIT_STATUS and EDIT_ALL_STATUS are distinct cases that reach
                // distinct methods. A listener that wants the same handling for both must
                // implement both methods.
                pageTrackListener.goodsEditStatusSkuClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_EDIT_ALL_STATUS_SKU_CLICK:
                pageTrackListener.goodsEditAllStatusSkuClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_SHOW_LONG_CLICK_DIALOG:
                pageTrackListener.goodsShowLongClickDialog(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_EDIT_STATUS_ADD_NUMBER_BUTTON_CLICK:
                pageTrackListener.goodsEditStatusAddNumberButtonClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_EDIT_ALL_STATUS_ADD_NUMBER_BUTTON_CLICK:
                pageTrackListener.goodsEditAllStatusAddNumberButtonClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_EDIT_STATUS_DEC_NUMBER_BUTTON_CLICK:
                pageTrackListener.goodsEditStatusDecNumberButtonClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_EDIT_ALL_STATUS_DEC_NUMBER_BUTTON_CLICK:
                pageTrackListener.goodsEditAllStatusDecNumberButtonClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_EDIT_STATUS_SHOW_NUMBER_EDIT_DIALOG:
                // The listener method name shortens NUMBER to Num; search for that spelling when
                // tracing this key.
                pageTrackListener.goodsEditStatusShowNumEditDialog(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_EDIT_ALL_STATUS_SHOW_NUMBER_EDIT_DIALOG:
                pageTrackListener.goodsEditAllStatusShowNumEditDialog(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_EDIT_STATUS_ZERO_NUMBER_DELETE:
                // This key is handled like any other here; the switch adds no check on the
                // quantity value, which can only come through param or extras.
                pageTrackListener.goodsEditStatusZeroNumberDelete(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_EDIT_STATUS_ADD_TO_FAVORITE:
                pageTrackListener.goodsEditStatusAddToFavorite(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_GOTO_DETAIL:
                pageTrackListener.goodsGotoDetail(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_GOTO_SIMILAR:
                pageTrackListener.goodsGotoSimilar(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_INVALID_GOODS_GOTO_DETAIL:
                // Invalid-goods keys have their own methods, separate from the regular goods
                // detail, long-click dialog and similar cases above.
                pageTrackListener.invalidGoodsGotoDetail(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_INVALID_GOODS_SHOW_LONG_CLICK_DIALOG:
                pageTrackListener.invalidGoodsShowLongClickDialog(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_INVALID_GOODS_GOTO_SIMILAR:
                pageTrackListener.invalidGoodsGotoSimilar(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_CLEAR_ALL_INVALID_DIALOG_SUBMIT_CLICK:
                // Submit and cancel of the same dialog are separate keys, so each outcome reaches
                // its own method.
                pageTrackListener.clearAllInvalidDialogSubmitClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_CLEAR_ALL_INVALID_DIALOG_CANCEL_CLICK:
                pageTrackListener.clearAllInvalidDialogCancelClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_CHARGE_ALL_CHECKBOX_CHECKED:
                pageTrackListener.chargeAllCheckBoxChecked(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_CHARGE_ALL_CHECKBOX_UNCHECK:
                pageTrackListener.chargeAllCheckBoxUncheck(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_CHARGE_GOTO_SUBMIT:
                // The charge cases that follow forward the event unchanged, like all other cases.
                // Any details the listener needs must already be in param or extras.
                pageTrackListener.chargeGotoSubmit(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_CHARGE_GOTO_GROUP_SUBMIT:
                pageTrackListener.chargeGotoGroupSubmit(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_CHARGE_PAY:
                pageTrackListener.chargePay(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_CHARGE_GROUP_SUBMIT_DIALOG_ITEM_CLICK:
                pageTrackListener.chargeGroupSubmitDialogItemClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_CHARGE_ADD_TO_FAVORITE:
                pageTrackListener.chargeAddToFavorite(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_CHARGE_EDIT_STATUS_DELETE_BUTTON_CLICK:
                // The method name is written as it stands in the listener, so keep its exact
                // capitalization when renaming or overriding it.
                pageTrackListener.chargeEditStatusDeleteButtonCLick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_CHARGE_GOTO_SHARE:
                pageTrackListener.chargeGotoShare(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_CHARGE_DISCOUNT_INTRO:
                pageTrackListener.chargeDiscountIntro(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_DELETE_GOODS_ON_LONG_CLICK_DIALOG:
                // Deleting goods is tracked under three keys, one each for the long-click dialog,
                // the edit status and the edit-all status, and each has its own method.
                pageTrackListener.deleteGoodsOnLongClickDialog(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_DELETE_GOODS_ON_EDIT_STATUS:
                pageTrackListener.deleteGoodsOnEditStatus(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_DELETE_GOODS_ON_EDIT_ALL_STATUS:
                pageTrackListener.deleteGoodsOnEditAllStatus(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_EDIT_STATUS_SKU_EDIT:
                // The key ends in SKU_EDIT but the listener method ends in SkuConfirmed. The key
                // and method names do not match one to one here.
                pageTrackListener.goodsEditStatusSkuConfirmed(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOODS_EDIT_ALL_STATUS_SKU_EDIT:
                pageTrackListener.goodsEditAllStatusSkuConfirmed(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_RECOMMEND_ITEM_CLICK:
                // RECOMMEND keys map to methods prefixed recommendGoods, so searching by key name
                // alone will not find them.
                pageTrackListener.recommendGoodsItemClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_RECOMMEND_CART_ICON_CLICK:
                pageTrackListener.recommendGoodsCartIconClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_RECOMMEND_ADD_CART_SUCCESS:
                pageTrackListener.recommendGoodsAddCartSuccess(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_DELETE_INVALID_GOODS_ON_LONG_CLICK_DIALOG:
                pageTrackListener.deleteInvalidGoodsOnLongClickDialog(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_DELETE_DIALOG_SUBMIT_BUTTON_CLICK:
                // These dialog button keys carry no indication of which delete flow opened the
                // dialog. That information can only arrive through param or extras.
                pageTrackListener.deleteDialogSubmitButtonClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_DELETE_DIALOG_CANCEL_BUTTON_CLICK:
                pageTrackListener.deleteDialogCancelButtonClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_SHOW_GROUP_PROMOTION_DIALOG:
                pageTrackListener.showGroupPromotionDialog(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_TSM_COUDAN_CLICK:
                // The method name for this key does not follow the key's TSM prefix, unlike the
                // SHOP_COUDAN cases right after it.
                pageTrackListener.tmallCoudanClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_SHOP_COUDAN_CLICK:
                pageTrackListener.shopCoudanClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_SHOP_COUDAN_EXPOSURE:
                // Exposure events use the same call shape as click events; only the key and method
                // differ.
                pageTrackListener.shopCoudanExposure(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_BANNER_GOTO_URL:
                pageTrackListener.bannerGotoUrl(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_BANNER_CLOSE_BUTTON_CLICK:
                pageTrackListener.bannerCloseButtonClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_BANNER_EXPOSURE:
                // The banner keys cover navigation, closing and exposure, each mapped to its own
                // method.
                pageTrackListener.bannerExposure(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_TABBAR_CART_TAB_CLICK:
                pageTrackListener.tabbarCartTabClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GOTO_HOME_PAGE:
                pageTrackListener.gotoHomePage(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_USE_NATIVE_WAYS_SUBMITORDER:
                // The key spelling Submitorder is carried into the method name unchanged.
                pageTrackListener.useNativeWaysSubmitorder(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_MODEL_NORMAL:
                // The normal and double-eleven model keys reach separate methods, just as the
                // checked and unchecked pairs do.
                pageTrackListener.modelNormal(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_MODEL_DOUBLE11:
                pageTrackListener.modelDouble11(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GUESS_LIKE_TOAST_EXPOSURE:
                pageTrackListener.guessLikeToastExposure(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_GUESS_LIKE_TOAST_CLICK:
                // Exposure and click for the same toast are separate keys and separate methods.
                pageTrackListener.guessLikeToastClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UC_CROSS_SHOP_SHOW_PROMOTION:
                // Keys with the UC prefix are dispatched exactly like the UT ones. The method name
                // adds H5 for this key, and UNFOLD_BAR maps to UnfoldShopBar.
                pageTrackListener.crossShopShowH5Promotion(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UC_CROSS_SHOP_UNFOLD_BAR:
                pageTrackListener.crossShopUnfoldShopBar(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UC_CROSS_SHOP_ENTRANCE_EXPOSURE:
                pageTrackListener.crossShopEntranceExposure(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_DISCOUNT_DETAIL_EXPO:
                // The key ends in EXPO, while the method spells out Exposure.
                pageTrackListener.discountDetailExposure(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_DISCOUNT_DETAIL_OPEN:
                pageTrackListener.discountDetailOpen(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_DISCOUNT_DETAIL_CLOSE:
                pageTrackListener.discountDetailClose(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UC_CROSS_SHOP_ITEM_EXPOSURE:
                // This cross-shop key sits apart from its siblings above. Case order has no effect
                // here, because each enum label appears once and selects only its own branch.
                pageTrackListener.crossShopItemExposure(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_VENUS_WITHIN_MAX_CHECK_COUNT:
                // The within-limit and exceeded-limit outcomes are separate keys. The limit value
                // itself is not passed by this class and can only be read from param or extras.
                pageTrackListener.venusWithinMaxCheckCount(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_VENUS_EXCEED_MAX_CHECK_COUNT:
                pageTrackListener.venusExceedMaxCheckCount(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_ADD_FAV_DIALOG_SUBMIT_BUTTON_CLICK:
                pageTrackListener.addFavDialogSubmitButtonClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
            case UT_ADD_FAV_DIALOG_CANCEL_BUTTON_CLICK:
                // This is the last mapped key; any key after it in the enum with no case here is
                // dropped by this switch.
                pageTrackListener.addFavDialogCancelButtonClick(event.getContext(), userTrackKey.trackName, event.getParam(), event.getExtras());
                break;
        }
    }
}
