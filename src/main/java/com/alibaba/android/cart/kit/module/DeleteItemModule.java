/*
 * Deletes chosen cart items through the MTOP cart engine and follows the request until it ends.
 * startDR ignores an empty selection, records a start event, decides whether all checked
 * components join the request, shows the DELETE_ITEMS loading state and fires the request with a
 * DeleteItemListener. Each of the listener's outcome callbacks forwards to the module's trade
 * listener, records tracking, dismisses that loading state and reports to Umbrella. Because
 * loading is shown only after the empty check, an early return never leaves a spinner without a
 * callback to clear it.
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
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeBatchDelBagListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class DeleteItemModule extends AbsCartModule<List<Component>> {
    public static final String TAG = "DeleteItemModule";

    public DeleteItemModule(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine, CartTradeModuleListener cartTradeModuleListener) {
        super(engine, cartTradeModuleListener);
    }

    /**
     * Returns without tracking, loading or a request when the list is null or empty.
     */
    @Override
    public void startDR(List<Component> checks) {
        //check is valid
        if (checks == null || checks.size() == 0) {
            return;
        }

        // 埋点事件
        if (UserTrackManager.getNetTrackListener(mEngine) != null) {
            UserTrackManager.getNetTrackListener(mEngine).deleteItemStart();
        }

        boolean joinCheck;

        // 只删除一个商品时，该商品已勾选且勾选数有效才带上全部勾选组件
        if (checks.size() == 1) {
            // The lone component must be an ItemComponent, or this cast throws ClassCastException.
            ItemComponent firstComponent = (ItemComponent) checks.get(0);
            joinCheck = mVenusManager.needAllCheckedComponents(firstComponent.isChecked() && mVenusManager.isValidCheckedCount());
        } else {
            joinCheck = mVenusManager.needAllCheckedComponents(false);
        }

        showLoading(IACKSwitch.Scene.DELETE_ITEMS);

        // joinCheck is the last argument; the other arguments are taken from the engine the same
        // way as in the invalid-item deletion.
        CartEngineForMtop.getInstance(mEngine.getCartFrom()).deleteCarts(CartQueryType.QUERYTYPE_ALL, checks, new DeleteItemListener(mEngine.getCartFrom()),
                mContext, CartGlobal.INSTANCE.getTtid(), mEngine.getCartFrom().convert2mtop().getValue(), mEngine.getBizCode(), mEngine.getDivisionCode(false), joinCheck);
    }

    /**
     * An inner class, so its callbacks reach the module's engine, Venus manager, trade listener
     * and loading helpers.
     */
    public class DeleteItemListener extends TradeBatchDelBagListener {

        public DeleteItemListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        /**
         * With Venus support, shop and check-all states are refreshed for the engine's current
         * cart source; otherwise the parent's footer refresh runs.
         */
        @Override
        public void refreshFooterComponentInfo() {
            CartLogProfiler.e(TAG, "refreshFooterComponentInfo");
            //底部栏组件刷新
            if (mVenusManager.support()) {
                ComponentBizUtil.refreshAllShopAndCheckAllComponentCheckStatus(mEngine.getCartFrom());
            } else {
                super.refreshFooterComponentInfo();
            }
        }

        @Override
        public void onErrorExt(int requestType, MtopResponse response, Object data, CartMessage cartMessage) {
            if (mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onErrorExt(requestType, response, data, cartMessage);
            }

            // 埋点事件
            if (response != null && UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).deleteItemError(response.getRetCode(), response.getRetMsg());
            }
            // Runs before the null check, so the loading shown in startDR is cleared even when no
            // response arrives.
            dismissLoading(IACKSwitch.Scene.DELETE_ITEMS);

            // Umbrella needs the response's code, message and trace ids, so a null response ends
            // here.
            if (response == null) {
                return;
            }

            // 错误报警
            UmbrellaUtils.commitUpdateBagFail(response.getRetCode(), response.getRetMsg(), TraceInfoUtils.getTraceIds(response));
        }

        /**
         * Mirrors onErrorExt for system errors, forwarding to the trade listener's system-error
         * callback instead.
         */
        @Override
        public void onSystemErrorExt(int requestType, MtopResponse response, Object data, CartMessage cartMessage) {
            if (mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onSystemErrorExt(requestType, response, data, cartMessage);
            }

            // 埋点事件
            if (response != null && UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).deleteItemError(response.getRetCode(), response.getRetMsg());
            }
            dismissLoading(IACKSwitch.Scene.DELETE_ITEMS);

            if (response == null) {
                return;
            }

            // 错误报警
            UmbrellaUtils.commitUpdateBagFail(response.getRetCode(), response.getRetMsg(), TraceInfoUtils.getTraceIds(response));
        }

        /**
         * Forwards with a null fifth argument, records success with false, clears loading, then
         * reports the response's trace ids to Umbrella.
         */
        @Override
        public void onSuccessExt(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object data) {
            if (mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onSuccessExt(requestType, response, baseOutDo, data, null);
            }

            // 埋点事件
            if (UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).deleteItemSuccess(false);
            }

            dismissLoading(IACKSwitch.Scene.DELETE_ITEMS);

            UmbrellaUtils.commitUpdateBagSuccess(TraceInfoUtils.getTraceIds(response));
        }
    }
}
