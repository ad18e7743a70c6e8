/*
 * Sends a check-items request for the given components with a loading indicator for the
 * CHECK_ITEMS scene. It hands each request a new CheckItemsListener, whose success and error
 * callbacks forward to the module listener, report to the network tracker and dismiss the loading
 * indicator. On either error path, the footer is also switched to the calculation-error style and
 * the cart is rebuilt. CheckItemsAyncModule reuses this listener as the proxy behind its own
 * wrapper.
 */
package com.alibaba.android.cart.kit.module;

import com.alibaba.android.cart.kit.CartGlobal;
import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartModule;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.protocol.trigger.IACKSwitch;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartQueryType;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeCheckCartItemListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 查询购物车商品组件
 */

public class CheckItemsModule extends AbsCartModule<List<Component>> {

    public static final String TAG = "CheckItemsModule";

    public CheckItemsModule(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine, AbsCartModule.CartTradeModuleListener cartTradeModuleListener) {
        super(engine, cartTradeModuleListener);
    }

    /**
     * Shows the loading indicator before sending; each of the listener's three Ext callbacks
     * dismisses it.
     */
    @Override
    public void startDR(List<Component> components) {
        if (UserTrackManager.getNetTrackListener(mEngine) != null) {
            UserTrackManager.getNetTrackListener(mEngine).checkItemsStart();
        }

        showLoading(IACKSwitch.Scene.CHECK_ITEMS);

        // Every call gets its own listener, so responses are not filtered against one another
        // here.
        CartEngineForMtop.getInstance(mEngine.getCartFrom()).checkCartItems(CartQueryType.QUERYTYPE_ALL,
                components,
                new CheckItemsListener(mEngine.getCartFrom()),
                mContext,
                CartGlobal.INSTANCE.getTtid(),
                mEngine.getCartFrom().convert2mtop().getValue(),
                mEngine.getBizCode(),
                mEngine.getDivisionCode(false),
                true);
    }

    /**
     * An inner class, so its callbacks act on the enclosing module's engine, listener and loading
     * state.
     */
    public class CheckItemsListener extends TradeCheckCartItemListener {

        public CheckItemsListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        @Override
        public void refreshFooterComponentInfo() {
            CartLogProfiler.e(CheckItemsModule.TAG, "refreshFooterComponentInfo");

            // When mVenusManager supports it, the check status of all shop and check-all
            // components is refreshed instead of the default footer refresh.
            if (mVenusManager.support()) {
                ComponentBizUtil.refreshAllShopAndCheckAllComponentCheckStatus(cartFrom);
            } else {
                super.refreshFooterComponentInfo();
            }
        }

        @Override
        public void onErrorExt(int i, MtopResponse mtopResponse, Object o, CartMessage cartMessage) {
            if (mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onErrorExt(i, mtopResponse, o, cartMessage);
            }

            // An error is reported to the tracker only when a response object exists, because the
            // report needs its code and message.
            if (mtopResponse != null && UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).checkItemsError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }

            // The error footer is drawn before the loading indicator is dismissed.
            showDiscountCalcError();

            dismissLoading(IACKSwitch.Scene.CHECK_ITEMS);
        }

        @Override
        public void onSystemErrorExt(int i, MtopResponse mtopResponse, Object o, CartMessage cartMessage) {
            if (mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onSystemErrorExt(i, mtopResponse, o, cartMessage);
            }

            if (mtopResponse != null && UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).checkItemsError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }

            showDiscountCalcError();

            dismissLoading(IACKSwitch.Scene.CHECK_ITEMS);
        }

        @Override
        public void onSuccessExt(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            if (mCartTradeModuleListener != null) {
                // The module listener's extra final argument is passed as null.
                mCartTradeModuleListener.onSuccessExt(i, mtopResponse, baseOutDo, o, null);
            }

            if (UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).checkItemsSuccess(false);
            }

            dismissLoading(IACKSwitch.Scene.CHECK_ITEMS);
        }
    }

    /**
     * 当优惠计算失败时,直接展示失败样式
     */
    public void showDiscountCalcError() {
        // Shared by both error callbacks.
        CartLogProfiler.e(TAG, "showDiscountCalcError");

        // Switches the footer to the dynamic-calculation error state and then rebuilds, so the
        // change is displayed.
        ComponentBizUtil.showDynamicCalcErrorFooter(mEngine.getCartFrom());
        mEngine.rebuild(4, true);
    }
}
