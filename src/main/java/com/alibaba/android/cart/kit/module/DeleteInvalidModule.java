/*
 * Sends the given components to the MTOP cart engine's invalid-item batch delete and follows the
 * request until it ends. startDR records a start event, shows the DELETE_ITEMS loading state and
 * fires the request with a DeleteInvalidListener. Each of the listener's three outcome callbacks
 * forwards the result to the module's trade listener, records tracking, dismisses that same
 * loading state and reports to Umbrella. The loading shown in startDR is cleared only by these
 * callbacks, so each outcome path must keep its dismissLoading call.
 */
package com.alibaba.android.cart.kit.module;

import com.alibaba.android.cart.kit.CartGlobal;
import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartModule;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.protocol.trigger.IACKSwitch;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.TraceInfoUtils;
import com.alibaba.android.cart.kit.utils.UmbrellaUtils;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartQueryType;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeBatchDelBagListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The module input is the list of components to delete; it goes to the engine unchanged, with no
 * null or empty check here.
 */
public class DeleteInvalidModule extends AbsCartModule<List<Component>> {
    public static final String TAG = "DeleteInvalidModule";

    public DeleteInvalidModule(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>>
                                       engine, CartTradeModuleListener cartTradeModuleListener) {
        super(engine, cartTradeModuleListener);
    }

    /**
     * The start event is tracked and loading is shown before the request goes out, because the
     * listener callbacks later dismiss this same DELETE_ITEMS scene.
     */
    @Override
    public void startDR(List<Component> errorInvalidItems) {
        // 埋点开始
        if (UserTrackManager.getNetTrackListener(mEngine) != null) {
            UserTrackManager.getNetTrackListener(mEngine).deleteInvalidStart();
        }

        showLoading(IACKSwitch.Scene.DELETE_ITEMS);

        // Uses QUERYTYPE_ALL and takes the cart source, its mtop value, the biz code and the
        // division code from the engine. The last argument is always
        // needAllCheckedComponents(false), unlike DeleteItemModule, which may pass true for a
        // single checked item.
        CartEngineForMtop.getInstance(mEngine.getCartFrom()).deleteInvalidItemCarts(CartQueryType.QUERYTYPE_ALL, errorInvalidItems, new DeleteInvalidListener(mEngine.getCartFrom()), mContext, CartGlobal.INSTANCE.getTtid(), mEngine.getCartFrom().convert2mtop().getValue(), mEngine.getBizCode(), mEngine.getDivisionCode(false), mVenusManager.needAllCheckedComponents(false));
    }

    /**
     * An inner class, so its callbacks can reach the enclosing module's engine, Venus manager,
     * trade listener and loading helpers.
     */
    public class DeleteInvalidListener extends TradeBatchDelBagListener {

        public DeleteInvalidListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        /**
         * With Venus support, shop and check-all states are recomputed for this listener's
         * cartFrom instead of running the parent's footer refresh.
         */
        @Override
        public void refreshFooterComponentInfo() {
            CartLogProfiler.e(TAG, "refreshFooterComponentInfo");
            //底部栏组件刷新
            if (mVenusManager.support()) {
                ComponentBizUtil.refreshAllShopAndCheckAllComponentCheckStatus(cartFrom);
            } else {
                super.refreshFooterComponentInfo();
            }
        }

        @Override
        public void onErrorExt(int requestType, MtopResponse response, Object data, CartMessage
                cartMessage) {
            if (mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onErrorExt(requestType, response, data, cartMessage);
            }

            // 埋点事件
            if (response != null && UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).deleteInvalidError(response.getRetCode(), response.getRetMsg());
            }
            // Dismissed before the null check, so a null response still clears the loading state.
            dismissLoading(IACKSwitch.Scene.DELETE_ITEMS);

            // The Umbrella report reads the response's code, message and trace ids, so it is
            // skipped when there is no response.
            if (response == null) {
                return;
            }

            // 错误报警
            UmbrellaUtils.commitUpdateBagFail(response.getRetCode(), response.getRetMsg(), TraceInfoUtils.getTraceIds(response));
        }

        /**
         * Same sequence as onErrorExt, kept separate so the trade listener receives system errors
         * through its own callback.
         */
        @Override
        public void onSystemErrorExt(int requestType, MtopResponse response, Object data,
                        CartMessage cartMessage) {
            if (mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onSystemErrorExt(requestType, response, data,
                                cartMessage);
            }

            // 埋点事件
            if (response != null && UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).deleteInvalidError(response.getRetCode(), response.getRetMsg());
            }
            dismissLoading(IACKSwitch.Scene.DELETE_ITEMS);

            if (response == null) {
                return;
            }

            // 错误报警
            UmbrellaUtils.commitUpdateBagFail(response.getRetCode(), response.getRetMsg(), TraceInfoUtils.getTraceIds(response));
        }

        /**
         * Success tracking passes false, and the response goes straight to the trace-id lookup for
         * the Umbrella success report.
         */
        @Override
        public void onSuccessExt(int requestType, MtopResponse response, BaseOutDo
                baseOutDo, Object data) {
            if (mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onSuccessExt(requestType, response, baseOutDo, data, null);
            }

            // 埋点事件
            if (UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).deleteInvalidSuccess(false);
            }

            dismissLoading(IACKSwitch.Scene.DELETE_ITEMS);

            UmbrellaUtils.commitUpdateBagSuccess(TraceInfoUtils.getTraceIds(response));
        }
    }
}
