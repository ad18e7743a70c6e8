/*
 * Sends the chosen cart components to the favourites list through CartEngineForMtop and handles
 * the reply. startDR reports the start to tracking, works out a check-status flag from the Venus
 * manager, shows the ADD_FAVORITE loading state and fires the request with a fresh
 * AddFavoriteListener. Each of the listener's three callbacks first forwards to the module's trade
 * listener, then reports tracking, dismisses the same loading scene and records a success or
 * failure through UmbrellaUtils. On either kind of failure it also jumps the list to the top and
 * re-queries the cart when the network is available.
 */
package com.alibaba.android.cart.kit.module;

import com.alibaba.android.cart.kit.CartGlobal;
import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartModule;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.protocol.trigger.IACKSwitch;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.Network;
import com.alibaba.android.cart.kit.utils.TraceInfoUtils;
import com.alibaba.android.cart.kit.utils.UmbrellaUtils;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartQueryType;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeBagToFavorListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 加入收藏夹模块
 */
public class AddFavoriteModule extends AbsCartModule<List<Component>> {
    public static final String TAG = "AddFavoriteModule";

    public AddFavoriteModule(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine,
                             CartTradeModuleListener listener) {
        super(engine, listener);
    }

    @Override
    public void startDR(List<Component> params) {
        // The start is reported before the empty-input check, so a call with no components is
        // still tracked as a start.
        if (UserTrackManager.getNetTrackListener(mEngine) != null) {
            UserTrackManager.getNetTrackListener(mEngine).addFavoriteStart();
        }
        // Null or empty input returns before showLoading, so no loading state is left to dismiss
        // and no listener callback follows.
        if (params == null || params.size() == 0) {
            return;
        }
        // With one component the flag is true only if that item is checked and the checked count
        // is valid; needAllCheckedComponents then has the last word. With several components it
        // always starts from false, so a two-item list passes needAllCheckedComponents(false).
        boolean checkStatus = false;
        if (params.size() == 1) {
            // A single-element list must hold an ItemComponent, because it is cast without a type
            // check.
            ItemComponent itemComponent = (ItemComponent) params.get(0);
            checkStatus = itemComponent.isChecked() && mVenusManager.isValidCheckedCount();
            checkStatus = mVenusManager.needAllCheckedComponents(checkStatus);
        } else {
            checkStatus = mVenusManager.needAllCheckedComponents(false);
        }
        // Every listener callback dismisses this same ADD_FAVORITE scene, which is what closes
        // this loading state.
        super.showLoading(IACKSwitch.Scene.ADD_FAVORITE);
        // The engine instance is picked by the engine's cart source. The query type is
        // QUERYTYPE_ALL, and the computed check-status flag is passed as the last argument.
        CartEngineForMtop.getInstance(mEngine.getCartFrom()).addFavorites(CartQueryType.QUERYTYPE_ALL, params
                , new AddFavoriteListener(mEngine.getCartFrom()), mContext, CartGlobal.INSTANCE.getTtid(), mEngine.getCartFrom().convert2mtop().getValue(), mEngine.getBizCode(), checkStatus);
    }

    /**
     * An inner, non-static class, so the callbacks can read the enclosing module's engine,
     * listener, event center and Venus manager.
     */
    public class AddFavoriteListener extends TradeBagToFavorListener {

        public AddFavoriteListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        @Override
        public void onErrorExt(int i, MtopResponse mtopResponse, Object o, CartMessage cartMessage) {
            if (mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onErrorExt(i, mtopResponse, o, cartMessage);
            }

            // Failure tracking needs the response's return code and message, so it is skipped when
            // the response is null.
            if (mtopResponse != null && UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).addFavoriteError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }
            // When online, the list is sent back to the top and the cart is re-queried, so the
            // view reflects the server after the failed call. When offline, both steps are
            // skipped.
            if (Network.available(mEngine.getContext())) {
                CartEvent cartEvent = CartEvent.Builder.of(EventDefs.EVENT_BIZ_BACK_TO_LIST_TOP, mEngine).build();
                mEngine.getEventCenter().postEvent(cartEvent);
                mEngine.queryCart(true);
            }
            // Loading is dismissed before the null check, so it closes even when no response
            // arrived.
            AddFavoriteModule.this.dismissLoading(IACKSwitch.Scene.ADD_FAVORITE);
            if (mtopResponse == null) {
                return;
            }
            // The failure record uses the return code, message and trace ids of the response,
            // which is why a null response returns just above.
            UmbrellaUtils.commitUpdateBagFail(mtopResponse.getRetCode(),
                mtopResponse.getRetMsg(), TraceInfoUtils.getTraceIds(mtopResponse));
        }

        @Override
        public void onSystemErrorExt(int i, MtopResponse mtopResponse, Object o, CartMessage cartMessage) {
            if (mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onSystemErrorExt(i, mtopResponse, o, cartMessage);
            }
            if (Network.available(mEngine.getContext())) {
                CartEvent cartEvent = CartEvent.Builder.of(EventDefs.EVENT_BIZ_BACK_TO_LIST_TOP, mEngine).build();
                mEngine.getEventCenter().postEvent(cartEvent);
                mEngine.queryCart(true);
            }
            if (mtopResponse != null && UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).addFavoriteError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }
            AddFavoriteModule.this.dismissLoading(IACKSwitch.Scene.ADD_FAVORITE);

            if (mtopResponse == null) {
                return;
            }
            UmbrellaUtils.commitUpdateBagFail(mtopResponse.getRetCode(),
                mtopResponse.getRetMsg(), TraceInfoUtils.getTraceIds(mtopResponse));
        }

        @Override
        public void onSuccessExt(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            if (mCartTradeModuleListener != null) {
                // The trade listener's success method takes a fifth argument, which is passed as
                // null here.
                mCartTradeModuleListener.onSuccessExt(code, mtopResponse, baseOutDo, o, null);
            }
            // Posts the add-favourite success event on the module's event center.
            AddFavoriteModule.this.mEventCenter.postEvent(
                    CartEvent.Builder.of(EventDefs.EVENT_BIZ_ADD_FAVOURITE_SUCCESS, mEngine).build()
            );

            if (UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).addFavoriteSuccess(false);
            }
            AddFavoriteModule.this.dismissLoading(IACKSwitch.Scene.ADD_FAVORITE);
            UmbrellaUtils.commitUpdateBagSuccess(TraceInfoUtils.getTraceIds(mtopResponse));
        }

        @Override
        public void refreshFooterComponentInfo() {
            // When the Venus manager is supported, the shop and check-all components are
            // recomputed through ComponentBizUtil for this cart source. Otherwise the base
            // listener's footer refresh runs.
            if (mVenusManager.support()) {
                ComponentBizUtil.refreshAllShopAndCheckAllComponentCheckStatus(cartFrom);
            } else {
                super.refreshFooterComponentInfo();
            }
        }
    }
}
