/*
 * Sends a cart item's changed SKU to the server and reacts to the outcome, through updateCartSKUs
 * and the EDIT_SKU loading scene. startDR records the item in mCurrentComponent, wraps it in a
 * one-element list and passes an EditSkuListener whose mComponent is copied from that field at
 * construction. On error or system error the listener reverts that item, forwards to the module's
 * trade listener, reports to tracking and UmbrellaUtils and dismisses loading. On success it
 * forwards, tracks and dismisses without reverting. resetOriginData lets callers revert the most
 * recently started item directly.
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
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeUpdateCartSkuListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 购物车sku层.
 */
public class EditSkuModule extends AbsCartModule<ItemComponent> {
    /**
     * Used as the log tag in refreshFooterComponentInfo.
     */
    public static final String TAG = "EditSkuModule";

    /**
     * Overwritten by each startDR and never cleared. Each listener keeps the item it was created
     * for, so a failure resets that item.
     */
    private ItemComponent mCurrentComponent;

    public EditSkuModule(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine, CartTradeModuleListener cartTradeModuleListener) {
        super(engine, cartTradeModuleListener);
    }

    @Override
    public void startDR(ItemComponent component) {
        // A null item returns before mCurrentComponent changes, so the previous item stays
        // current.
        if(component ==null){
            return ;
        }
        if(UserTrackManager.getNetTrackListener(mEngine)!=null){
            UserTrackManager.getNetTrackListener(mEngine).editSkuStart();
        }
        // Must be assigned before the EditSkuListener is constructed below, because the listener's
        // field initializer reads this field.
        mCurrentComponent = component;

        List<Component> components = new ArrayList<Component>();
        components.add(mCurrentComponent);

        // Each of the listener's three callbacks dismisses this EDIT_SKU scene.
        showLoading(IACKSwitch.Scene.EDIT_SKU);
        // The last argument is true only when the item is checked and
        // mVenusManager.isValidCheckedCount() holds; an unchecked item, for example, gives false.
        CartEngineForMtop.getInstance(mEngine.getCartFrom()).updateCartSKUs(CartQueryType.QUERYTYPE_ALL, components,
                new EditSkuListener(mEngine.getCartFrom()), mContext, CartGlobal.INSTANCE.getTtid(), mEngine.getCartFrom().convert2mtop().getValue(), mEngine.getBizCode(), mEngine.getDivisionCode(false),
                mVenusManager.needAllCheckedComponents(!mCurrentComponent.isChecked()||!mVenusManager.isValidCheckedCount()?false:true));
    }

     /**
      * Acts on whichever item the latest startDR recorded, not necessarily the one a pending
      * request was made for, and does nothing before the first startDR.
      */
     public void resetOriginData(){
        if(mCurrentComponent!=null){
            mCurrentComponent.resetOriginData();
        }
     }
     /**
      * Keeps the item that was current when it was created and resets that item on failure.
      */
     public class EditSkuListener extends TradeUpdateCartSkuListener {
        /**
         * This initializer runs after super(cartFrom) returns, so it copies the outer field's
         * value at construction time, and later startDR calls do not change it.
         */
        private final ItemComponent mComponent = mCurrentComponent;

        public EditSkuListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        @Override
        public void refreshFooterComponentInfo() {

            CartLogProfiler.e(TAG,"refreshFooterComponentInfo");
            // With mVenusManager.support() true, the inherited footer refresh is replaced by
            // refreshing the check state of all shop and check-all components.
            if(mVenusManager.support()){
                ComponentBizUtil.refreshAllShopAndCheckAllComponentCheckStatus(mEngine.getCartFrom());
            }else {
                super.refreshFooterComponentInfo();
            }
        }

        @Override
        public void onErrorExt(int method, MtopResponse mtopResponse, Object baseOutDo, CartMessage event) {

            // The revert happens before the trade listener is notified. mComponent is not cleared,
            // so a second failure callback would revert the item again.
            if(mComponent!=null){
                mComponent.resetOriginData();
            }

            if(mCartTradeModuleListener != null){
                mCartTradeModuleListener.onErrorExt(method,mtopResponse, baseOutDo,event);
            }
            // The ret code and message come from the response. A null response skips tracking and
            // the UmbrellaUtils report, but loading is still dismissed.
            if(null != mtopResponse && UserTrackManager.getNetTrackListener(mEngine)!=null){
                UserTrackManager.getNetTrackListener(mEngine).editSkuError(mtopResponse.getRetCode(),mtopResponse.getRetMsg());
            }
            dismissLoading(IACKSwitch.Scene.EDIT_SKU);

            if(null == mtopResponse){
                return ;
            }
            UmbrellaUtils.commitUpdateBagFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), TraceInfoUtils.getTraceIds(mtopResponse));
        }

        @Override
        public void onSystemErrorExt(int method, MtopResponse mtopResponse, Object baseOutDo, CartMessage event) {

            // Mirrors onErrorExt, routing to the trade listener's onSystemErrorExt.
            if(mComponent!=null){
                mComponent.resetOriginData();
            }

            if(mCartTradeModuleListener != null){
                mCartTradeModuleListener.onSystemErrorExt(method,mtopResponse, baseOutDo,event);
            }

            if(null != mtopResponse && UserTrackManager.getNetTrackListener(mEngine)!=null){
                UserTrackManager.getNetTrackListener(mEngine).editSkuError(mtopResponse.getRetCode(),mtopResponse.getRetMsg());
            }
            dismissLoading(IACKSwitch.Scene.EDIT_SKU);

            if(null == mtopResponse){
                return ;
            }
            UmbrellaUtils.commitUpdateBagFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), TraceInfoUtils.getTraceIds(mtopResponse));
        }

        @Override
        public void onSuccessExt(int method, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object event) {

            // Success leaves the item's data as it is, and the trade listener receives null as its
            // fifth argument.
            if(mCartTradeModuleListener != null){
                mCartTradeModuleListener.onSuccessExt(method,mtopResponse, baseOutDo,event,null);
            }
            if(UserTrackManager.getNetTrackListener(mEngine)!=null){
                UserTrackManager.getNetTrackListener(mEngine).editSkuSuccess(false);
            }
            dismissLoading(IACKSwitch.Scene.EDIT_SKU);

            UmbrellaUtils.commitUpdateBagSuccess(TraceInfoUtils.getTraceIds(mtopResponse));
        }
    }
}
