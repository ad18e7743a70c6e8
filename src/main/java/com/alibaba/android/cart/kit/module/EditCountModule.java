/*
 * Sends one cart item's changed quantity to the server and reacts to the outcome. startDR wraps
 * the item in a one-element list, shows the edit-count loading state and calls
 * updateCartQuantities with an EditCountListener built for that item. That inner listener shares
 * the module's engine, trade listener and loading state. On either failure path it reverts the
 * item's data. On every outcome it forwards to the module's trade listener, reports to the net
 * track listener and UmbrellaUtils, and hides the loading state.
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
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeUpdateBagCountListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class EditCountModule extends AbsCartModule<ItemComponent> {
    public static final String TAG = "EditCountModule";

    public EditCountModule(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine, CartTradeModuleListener cartTradeModuleListener) {
        super(engine, cartTradeModuleListener);
    }

    @Override
    public void startDR(ItemComponent component) {
        // A null item ends the call before any tracking, loading or request happens.
        if(component == null){
            return ;
        }
        // Start tracking is optional: with no net track listener for this engine the request still
        // goes ahead.
        if (UserTrackManager.getNetTrackListener(mEngine) != null) {
            UserTrackManager.getNetTrackListener(mEngine).editCountStart();
        }

        List<Component> components = new ArrayList<Component>();
        components.add(component);
        // Loading is shown before the request, and each of the three listener callbacks dismisses
        // the same EDIT_COUNT scene.
        showLoading(IACKSwitch.Scene.EDIT_COUNT);
        // The last argument reduces to component.isChecked() &&
        // mVenusManager.isValidCheckedCount(), so an unchecked item gives false whatever the count
        // check says, and a checked item follows isValidCheckedCount(). The listener is given the
        // same item so it can revert it on failure.
        CartEngineForMtop.getInstance(mEngine.getCartFrom()).updateCartQuantities(CartQueryType.QUERYTYPE_ALL, components,
                new EditCountListener(mEngine.getCartFrom(),component), mContext, CartGlobal.INSTANCE.getTtid(), mEngine.getCartFrom().convert2mtop().getValue(), mEngine.getBizCode(), mEngine.getDivisionCode(false),
                mVenusManager.needAllCheckedComponents(!component.isChecked()||!mVenusManager.isValidCheckedCount()?false:true));
    }


    public class EditCountListener extends TradeUpdateBagCountListener {

        /**
         * Set to null after any outcome, so a later callback on the same listener skips the
         * revert.
         */
        private ItemComponent mItemComponent;
        public EditCountListener(CartFrom cartFrom,ItemComponent itemComponent) {
            super(cartFrom);
            mItemComponent  = itemComponent;
        }

        @Override
        public void refreshFooterComponentInfo() {
            CartLogProfiler.e(TAG,"refreshFooterComponentInfo");
            // When mVenusManager.support() is true, the inherited footer refresh is replaced by
            // refreshing the check status of every shop and check-all component.
            if(mVenusManager.support()){
                ComponentBizUtil.refreshAllShopAndCheckAllComponentCheckStatus(mEngine.getCartFrom());
            }else {
                super.refreshFooterComponentInfo();
            }
        }

        @Override
        public void onErrorExt(int method,MtopResponse mtopResponse, Object baseOutDo, CartMessage event) {

            // The item is reverted before the module listener is told of the error.
            if(mItemComponent!=null){
                mItemComponent.resetOriginData();
            }

            if(null != mCartTradeModuleListener){
                mCartTradeModuleListener.onErrorExt(method,mtopResponse, baseOutDo, event);
            }

            mItemComponent = null;

            // Error tracking needs the response's ret code and message, so a null response skips
            // it, while loading is still dismissed below.
            if(mtopResponse != null && UserTrackManager.getNetTrackListener(mEngine)!=null){
                UserTrackManager.getNetTrackListener(mEngine).editCountError(mtopResponse.getRetCode(),mtopResponse.getRetMsg());
            }

            dismissLoading(IACKSwitch.Scene.EDIT_COUNT);

            // Only the UmbrellaUtils failure report depends on the response; everything above has
            // already run when it is null.
            if(mtopResponse == null){
                return ;
            }
            UmbrellaUtils.commitUpdateBagFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), TraceInfoUtils.getTraceIds(mtopResponse));
        }

        @Override
        public void onSystemErrorExt(int method,MtopResponse mtopResponse, Object baseOutDo, CartMessage event) {

            // Same sequence as onErrorExt, except the module listener's onSystemErrorExt is
            // called.
            if(mItemComponent!=null){
                mItemComponent.resetOriginData();
            }
            if(mCartTradeModuleListener != null){
                mCartTradeModuleListener.onSystemErrorExt(method,mtopResponse, baseOutDo, event);
            }

            mItemComponent = null;

            if(mtopResponse != null && UserTrackManager.getNetTrackListener(mEngine)!=null){
                UserTrackManager.getNetTrackListener(mEngine).editCountError(mtopResponse.getRetCode(),mtopResponse.getRetMsg());
            }
            dismissLoading(IACKSwitch.Scene.EDIT_COUNT);

            if(mtopResponse == null){
                return ;
            }
            UmbrellaUtils.commitUpdateBagFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), TraceInfoUtils.getTraceIds(mtopResponse));
        }

        @Override
        public void onSuccessExt(int method,MtopResponse mtopResponse, BaseOutDo baseOutDo, Object event) {

            if(mCartTradeModuleListener != null){
                // The fifth argument passed here is null.
                mCartTradeModuleListener.onSuccessExt(method,mtopResponse, baseOutDo, event,null);
            }
            mItemComponent = null;
            if(UserTrackManager.getNetTrackListener(mEngine)!=null){
                UserTrackManager.getNetTrackListener(mEngine).editCountSuccess(false);
            }

            dismissLoading(IACKSwitch.Scene.EDIT_COUNT);

            // The success report carries only the trace ids taken from the response.
            UmbrellaUtils.commitUpdateBagSuccess(TraceInfoUtils.getTraceIds(mtopResponse));
        }
    }
}
