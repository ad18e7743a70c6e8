/*
 * Sends the request that unfolds a folded shop bar, and keeps the loading mask and network
 * tracking in step with it. startDR wraps the given folding bar in a one-item list and shows
 * loading for the UNFOLD_SHOP scene. It then hands the list to the Mtop cart engine picked by the
 * engine's cart source, along with ttid, biz code, division code and the checked-component data.
 * The inner listener receives the result. On success, business error or system error it reports
 * tracking, forwards to the trade module listener if one is set, and dismisses the same loading
 * scene that startDR showed.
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
import com.taobao.wireless.trade.mcart.sdk.co.biz.FoldingBarComponent;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeUnfoldShopListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 处理店铺折叠栏展开的请求
 */
public class UnfoldShopModule extends AbsCartModule<FoldingBarComponent> {

    public static final String TAG = "UnfoldShopModule";

    public UnfoldShopModule(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine, CartTradeModuleListener tradeModuleListener) {
        super(engine, tradeModuleListener);
    }

    @Override
    public void startDR(FoldingBarComponent foldingBar) {
        // The net track listener may be absent for this engine, and it is fetched twice here, so
        // the null check guards the start event.
        if (UserTrackManager.getNetTrackListener(mEngine) != null) {
            UserTrackManager.getNetTrackListener(mEngine).unfoldShopBarStart();
        }

        // 步骤1：把折叠栏组件放入请求列表
        List<Component> components = new ArrayList<>();
        // The unfold request takes a list of components, but only this one bar is ever put in it.
        components.add(foldingBar);

        //步骤2. 给遮罩控件加Loading
        showLoading(IACKSwitch.Scene.UNFOLD_SHOP);

        // 步骤3：通过 API IO 层，把组件列表放到 Mtop 请求接口的入参中
        CartEngineForMtop.getInstance(mEngine.getCartFrom())
                .unfoldShop(components,
                        new UnfoldShopModuleTradeUnfoldShopListener(mEngine.getCartFrom()),
                        mContext,
                        CartGlobal.INSTANCE.getTtid(),
                        mEngine.getCartFrom().convert2mtop().getValue(),
                        mEngine.getBizCode(),
                        mEngine.getDivisionCode(false),
                        mVenusManager.needAllCheckedComponents(false));
    }

    /**
     * 展开店铺请求的回调
     */
    public class UnfoldShopModuleTradeUnfoldShopListener extends TradeUnfoldShopListener {

        /**
         * The cart source given to the superclass is the same one startDR uses to pick the Mtop
         * engine instance.
         */
        public UnfoldShopModuleTradeUnfoldShopListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        @Override
        public void onSuccessExt(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object context) {
            // The trade listener's success method takes one more argument than this callback, and
            // null is passed for it.
            if (mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onSuccessExt(requestType, response, baseOutDo, context, null);
            }
            if (UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).unfoldShopBarSuccess(false);
            }

            //给遮罩加Loading移除
            dismissLoading(IACKSwitch.Scene.UNFOLD_SHOP);
        }

        @Override
        public void onErrorExt(int requestType, MtopResponse response, Object context, CartMessage cartMessage) {
            // Error tracking needs retCode and retMsg from the response, so it is skipped when the
            // response is null; forwarding and dismissing the loading still happen.
            if (response != null && UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).unfoldShopBarError(response.getRetCode(), response.getRetMsg());
            }
            if (mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onErrorExt(requestType, response, context, cartMessage);
            }

            //给遮罩加Loading移除
            dismissLoading(IACKSwitch.Scene.UNFOLD_SHOP);
        }

        /**
         * System errors follow the same steps as business errors, except that they are forwarded
         * to onSystemErrorExt.
         */
        @Override
        public void onSystemErrorExt(int requestType, MtopResponse response, Object context, CartMessage cartMessage) {
            if (response != null && UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).unfoldShopBarError(response.getRetCode(), response.getRetMsg());
            }
            if (mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onSystemErrorExt(requestType, response, context, cartMessage);
            }

            //给遮罩加Loading移除
            dismissLoading(IACKSwitch.Scene.UNFOLD_SHOP);
        }
    }
}
