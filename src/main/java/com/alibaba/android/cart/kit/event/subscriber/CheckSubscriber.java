/*
 * Handles a check or uncheck cart event. When the engine for this cart source uses remote
 * checking, the selected components go straight to the server. Otherwise the code counts all
 * checked valid items and works out a local result. A request is sent only when the device is
 * online, a supported VenusManager sets a positive cap, and the count stays within that cap. In
 * every other local case it shows an error footer, or clears the footer pay titles when nothing is
 * checked, and then rebuilds or refreshes the engine. CheckListener rebuilds the engine after both
 * success and failure.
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
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.module.CartModuleWrapper;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.Network;
import com.alibaba.android.cart.kit.venus.VenusManager;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartStructure;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FooterComponent;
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
 * 勾选商品事件订阅者
 */
public class CheckSubscriber extends AbsCartSubscriber {

    /**
     * Activity of the engine from the latest handled event, used by toasts in both the subscriber
     * and CheckListener.
     */
    public Activity mContext;
    /**
     * Engine from the latest event; CheckListener reads this field when the response arrives.
     */
    public AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;

    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        // A null param returns FAILURE without touching the fields.
        if (event.getParam() != null) {
            mEngine = event.getEngine();
            mContext = mEngine.getContext();
            List<Component> components = (List<Component>)event.getParam();

            // The remote path skips all local counting and the rebuild or refresh below; the
            // engine is updated only by CheckListener.
            if (CartEngineForMtop.getInstance(mEngine.getCartFrom()).isRemoteCheck()) {
                doCheckRequest(components);
            } else {

                List<ItemComponent> itemCheckedComponent = CartEngineForMtop.getInstance(mEngine.getCartFrom()).getAllCheckedValidItemComponents();

                // A null list counts as zero and leads to the footer-clearing branch.
                int checkedCount = itemCheckedComponent == null ? 0 : itemCheckedComponent.size();

                if (checkedCount > 0) {
                    // When offline there is a toast and an error footer but no request, and the
                    // flow still reaches the rebuild or refresh below.
                    if (!Network.available(mContext)) {
                        ACKWidgetFactory.showToast(mContext, R.string.c9, Toast.LENGTH_SHORT);
                        ComponentBizUtil.showDynamicCalcErrorFooter(mEngine.getCartFrom());
                    } else {
                        VenusManager venusManager = mEngine.getService(VenusManager.class);
                        // With no service or no support, no request is sent and only the local
                        // rebuild or refresh happens.
                        if (venusManager != null && venusManager.support()) {
                            int maxCheckCount = venusManager.getMaxCheckCount();
                            // A cap of zero or less also sends no request.
                            if (maxCheckCount > 0) {
                                // For example, with a cap of 50, 50 checked items are within it
                                // and 51 exceed it; either way the cap is tracked as the event
                                // param.
                                boolean withinMaxCheckCount = maxCheckCount >= checkedCount;
                                UserTrackManager.postEvent(
                                    UserTrackEvent.Builder.page(mEngine, withinMaxCheckCount ? UserTrackKey.UT_VENUS_WITHIN_MAX_CHECK_COUNT : UserTrackKey.UT_VENUS_EXCEED_MAX_CHECK_COUNT)
                                        .putParam(maxCheckCount)
                                        .build()
                                );

                                if (withinMaxCheckCount) {
                                    doCheckRequest(components);
                                    // The early return skips the rebuild or refresh at the bottom,
                                    // because CheckListener rebuilds the engine when the response
                                    // arrives.
                                    return EventResult.SUCCESS;
                                } else {
                                    // Over the cap it shows the error footer and posts the
                                    // promotion-count tips event, but only if the engine has an
                                    // event center.
                                    ComponentBizUtil.showDynamicCalcErrorFooter(mEngine.getCartFrom());
                                    EventCenter eventCenter = mEngine.getEventCenter();
                                    if (eventCenter != null) {
                                        eventCenter.postEvent(CartEvent.of(EventDefs.EVENT_BIZ_SHOW_PROMOTION_COUNT_TIPS, mEngine));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // With nothing checked, the footer's cross-shop promotions and totals are
                    // reset locally and no request is sent.
                    FooterComponent footerComponent = getFooterComponent();
                    if (footerComponent != null) {
                        footerComponent.cleanDynamicCrossShopPromotions();
                        footerComponent.reloadPay();
                        // The pay object is fetched after reloadPay, and both titles are then set
                        // to empty strings.
                        footerComponent.getPay().setTotalDiscountTitle("");
                        footerComponent.getPay().setPostTitle("");
                    }
                }

                // Chooses between a full rebuild and a refresh from the degrade flag for this cart
                // source.
                if (ComponentBizUtil.degradeGroupPromotionAndShopPromotion(mEngine.getCartFrom())) {
                    mEngine.rebuild(true);
                } else {
                    mEngine.refresh();
                }

            }

            return EventResult.SUCCESS;
        }

        return EventResult.FAILURE;
    }

    /**
     * Returns the first non-null footer entry whose tag maps to FOOTER. It returns null when there
     * is no structure, the footer list is missing or empty, or nothing matches. The cast relies on
     * that tag.
     */
    private FooterComponent getFooterComponent() {
        CartStructure cartStructure = CartEngineForMtop.getInstance(mEngine.getCartFrom()).getCartStructureData();

        if (cartStructure != null && cartStructure.getFooter() != null && cartStructure.getFooter().size() > 0) {
            List<Component> footerList = cartStructure.getFooter();

            for (Component component : footerList) {
                if (component == null) {
                    continue;
                }
                if (ComponentTag.getComponentTagByDesc(component.getTag()) == ComponentTag.FOOTER) {
                    return (FooterComponent) component;
                }
            }
        }
        return null;
    }

    /**
     * A null or empty list is ignored without feedback, and when offline only a toast is shown;
     * the request uses code 709 and a new listener each time.
     */
    private void doCheckRequest(List<Component> components) {
        if (components != null && components.size() > 0) {
            if(!Network.available(mContext)){
                ACKWidgetFactory.showToast(mContext, R.string.c9, Toast.LENGTH_SHORT);
            }else{
                CartModuleWrapper moduleWrapper = new CartModuleWrapper(mEngine, 709, new CheckListener(mEngine.getCartFrom()));
                moduleWrapper.request(components);
            }
        }
    }

    public class CheckListener extends AbsCartModule.CartTradeModuleListener {

        public CheckListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        @Override
        public void onSuccessExt(int what, MtopResponse response, BaseOutDo data, Object tag, DataProcessResult result) {
            // The engine is rebuilt from the server result.
            CheckSubscriber.this.mEngine.rebuild(true);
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
         * Unlike the favourites listener, there is no rollback here: it shows a toast when the
         * message has text, then always rebuilds.
         */
        private void handleError(CartMessage message) {
            if (null != message && !TextUtils.isEmpty(message.getErrorMessage())) {
                ACKWidgetFactory.showToast(CheckSubscriber.this.mContext, message.getErrorMessage(), Toast.LENGTH_SHORT);
            }
            CheckSubscriber.this.mEngine.rebuild(true);
        }

        /**
         * These cache and pre-success hooks do nothing, so only the final success or error
         * callbacks update the cart.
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
