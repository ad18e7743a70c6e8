/*
 * Sends a check-items request for the given components and manages the footer while it is pending,
 * using a main-thread Handler for two chained delayed rebuilds. At start, startDR records the
 * footer's current Pay object and posts a task that rebuilds the cart after mLocalCalcTime. That
 * task then schedules a second one, which sets the footer discount title to a calculating message
 * and rebuilds again. A response counts only while the footer still holds that same Pay object; it
 * then cancels whatever delayed task is pending and hands the result to a shared
 * CheckItemsListener through a wrapper listener.
 */
package com.alibaba.android.cart.kit.module;

import android.os.Handler;

import com.alibaba.android.cart.kit.CartGlobal;
import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartModule;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.protocol.trigger.ACKSwitch;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.TraceInfoUtils;
import com.alibaba.android.cart.kit.utils.UmbrellaUtils;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartQueryType;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartStructure;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FooterComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.Pay;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeCheckCartItemListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.protocol.RequestDebug;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 异步勾选商品：
 * 1. 发起checkCartItems请求，延时mLocalCalcTime后若请求仍未返回，则先刷新展示本地价格
 * 2. 再延时(mCalcLoadingTime - mLocalCalcTime)后若仍未返回，则在footer上显示"优惠金额计算中..."
 * 3. 请求返回且footer的Pay未变化时，取消延时任务并交给CheckItemsListener处理
 */
public class CheckItemsAyncModule extends CheckItemsModule implements Serializable {

    public static final String TAG = "CheckItemsAyncModule";

    /**
     * 异步查询的监听器，结果转发给代理监听器
     */
    public class AyncCheckItemsListener extends TradeCheckCartItemListener {

        /**
         * Each wrapper starts detached; startDR attaches the module's CheckItemsListener right
         * after creating it.
         */
        public AyncCheckItemsListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        /**
         * Null means detached: every override returns before doing anything. startDR sets this to
         * null on the previous wrapper, so late callbacks from an older request are dropped.
         */
        private TradeCheckCartItemListener proxyListener;

        public void setProxyListener(TradeCheckCartItemListener proxyListener) {
            this.proxyListener = proxyListener;
        }

        @Override
        public void refreshFooterComponentInfo() {
            CartLogProfiler.e(CheckItemsAyncModule.TAG, "refreshFooterComponentInfo");

            if (proxyListener == null) {
                return;
            }
            proxyListener.refreshFooterComponentInfo();
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            if (proxyListener == null) {
                return;
            }
            // The response is ignored if the footer's Pay is no longer the object captured in
            // startDR, or if there is no footer.
            if (!isValidResponse()) {
                return;
            }
            // Clears every pending message on the shared handler, whichever delayed task is
            // waiting, so neither the local price nor the calculating message can appear after the
            // response.
            mHandler.removeCallbacksAndMessages(null);
            super.onSystemError(i, mtopResponse, o);
            // The handler has already been cleared and the base handling has already run; only the
            // failure report needs a non-null response for its code, message and trace ids.
            if (mtopResponse == null) {
                return;
            }
            UmbrellaUtils.commitUpdateBagFail(
                mtopResponse.getRetCode(),
                mtopResponse.getRetMsg(),
                TraceInfoUtils.getTraceIds(mtopResponse)
            );
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            if (proxyListener == null) {
                return;
            }
            if (!isValidResponse()) {
                return;
            }
            mHandler.removeCallbacksAndMessages(null);
            super.onError(i, mtopResponse, o);
            if (mtopResponse == null) {
                return;
            }
            UmbrellaUtils.commitUpdateBagFail(
                mtopResponse.getRetCode(),
                mtopResponse.getRetMsg(),
                TraceInfoUtils.getTraceIds(mtopResponse)
            );
        }

        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            if (proxyListener == null) {
                return;
            }
            if (!isValidResponse()) {
                return;
            }
            // Cancels the pending delayed tasks before the base success handling, as in the error
            // paths.
            mHandler.removeCallbacksAndMessages(null);
            super.onSuccess(i, mtopResponse, baseOutDo, o);
            UmbrellaUtils.commitUpdateBagSuccess(
                TraceInfoUtils.getTraceIds(mtopResponse)
            );
        }

        /**
         * The Ext callbacks forward directly to the proxy without the Pay check; only the detached
         * state stops them.
         */
        @Override
        public void onErrorExt(int i, MtopResponse mtopResponse, Object o, CartMessage cartMessage) {
            if (proxyListener == null) {
                return;
            }
            proxyListener.onErrorExt(i, mtopResponse, o, cartMessage);
        }

        @Override
        public void onSystemErrorExt(int i, MtopResponse mtopResponse, Object o, CartMessage cartMessage) {
            if (proxyListener == null) {
                return;
            }
            proxyListener.onSystemErrorExt(i, mtopResponse, o, cartMessage);
        }

        @Override
        public void onSuccessExt(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            if (proxyListener == null) {
                return;
            }
            proxyListener.onSuccessExt(i, mtopResponse, baseOutDo, o);
        }

        /**
         * Debug info is recorded only while this wrapper is still attached.
         */
        @Override
        public void setRequestDebug(RequestDebug requestDebug) {
            if (proxyListener == null) {
                return;
            }
            super.setRequestDebug(requestDebug);
        }
    }

    // 主线程handler，因为需要发送延时指令
    public Handler mHandler = new Handler(mContext.getMainLooper());

    /**
     * Pay object held by the footer when the latest request started; isValidResponse compares
     * against it by reference.
     */
    private Pay mPay;

    // 若查询超过该时长（毫秒）仍未返回，则显示计算中文案
    private long mCalcLoadingTime;

    // 延时该时长（毫秒）后展示本地价格
    private long mLocalCalcTime;

    /**
     * The delay settings are read once, here, so switch changes take effect only for modules built
     * later.
     */
    public CheckItemsAyncModule(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine,
                                AbsCartModule.CartTradeModuleListener cartTradeModuleListener
    ) {
        super(engine, cartTradeModuleListener);
        // One CheckItemsListener is built per module and reused as the proxy for every request.
        mCheckListener = new CheckItemsListener(mEngine.getCartFrom());
        mCalcLoadingTime = ACKSwitch.getVenusAyncCalcLoadingTime();
        mLocalCalcTime = ACKSwitch.getVenusAyncLocalCalcTime();
    }

    private AyncCheckItemsListener mAyncListener;
    private CheckItemsListener mCheckListener;

    @Override
    public void startDR(List<Component> components) {
        if (UserTrackManager.getNetTrackListener(mEngine) != null) {
            UserTrackManager.getNetTrackListener(mEngine).checkItemsStart();
        }

        // Detaches the previous request's wrapper before replacing it.
        if (mAyncListener != null) {
            mAyncListener.setProxyListener(null);
        }
        mAyncListener = new AyncCheckItemsListener(mEngine.getCartFrom());
        mAyncListener.setProxyListener(mCheckListener);

        // With no footer, mPay keeps its previous value, but isValidResponse still returns false
        // because it finds no footer.
        FooterComponent footerComponent = getFooterComponent();
        if (footerComponent != null) {
            mPay = footerComponent.getPay();
        }

        // 请求期间延时展示本地价格
        postDelayShowLocalPrice();

        CartEngineForMtop.getInstance(mEngine.getCartFrom()).checkCartItems(CartQueryType.QUERYTYPE_ALL,
                components,
                mAyncListener,
                mContext,
                CartGlobal.INSTANCE.getTtid(),
                mEngine.getCartFrom().convert2mtop().getValue(),
                mEngine.getBizCode(),
                mEngine.getDivisionCode(false),
                true);
    }

    /**
     * 发送延时消息,本地计算时间轴后启动
     */
    private void postDelayShowLocalPrice() {
        // Drops tasks left over from an earlier request so the timeline restarts from this call.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the rebuild if the footer's Pay changed while the task was waiting.
                if (!isValidResponse()) {
                    return;
                }
                mEngine.rebuild(4, true);

                // The second task is posted only after the first one has run, so its delay counts
                // from this point.
                postDelayShowCalcTip();
            }
        }, mLocalCalcTime); // 延时 mLocalCalcTime 后在主线程刷新UI
        CartLogProfiler.e(TAG, "postDelayShowLocalPrice");
    }

    /**
     * 发送延时消息,当请求仍未返回时刷文案
     */
    public void postDelayShowCalcTip() {
        // The delay is the remainder of the total. For example, with mCalcLoadingTime 1500 and
        // mLocalCalcTime 500, it waits 1000 ms, so the message appears 1500 ms after startDR.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isValidResponse()) {
                    return;
                }
                ComponentBizUtil.setFooterDiscountTitle(mEngine.getCartFrom(), "优惠金额计算中...");
                mEngine.rebuild(4, true);
            }
        }, mCalcLoadingTime - mLocalCalcTime); // 本地价格展示后开始计时
        CartLogProfiler.e(TAG, "postDelayShowLocalPrice");
    }

    /**
     * 从购物车结构数据中获取footer组件
     */
    private FooterComponent getFooterComponent() {
        FooterComponent footerComponent = null;
        CartStructure response = CartEngineForMtop
                .getInstance(mEngine.getCartFrom())
                .getCartStructureData();

        // Returns the first footer-list entry whose tag maps to FOOTER, cast to FooterComponent;
        // it returns null when the structure or its footer list is missing or empty.
        if (response != null && response.getFooter() != null && response.getFooter().size() > 0) {
            // 取第一个FooterComponent
            for (Component item : response.getFooter()) {
                if (item != null && ComponentTag.getComponentTagByDesc(item.getTag()) == ComponentTag.FOOTER) {
                    footerComponent = (FooterComponent) item;
                    break;
                }
            }
        }
        return footerComponent;
    }

    /**
     * Uses reference equality, so a footer whose Pay object was replaced is treated as changed
     * even if its contents are equal.
     */
    public boolean isValidResponse() {
        FooterComponent footerComponent = getFooterComponent();
        if (footerComponent == null) {
            return false;
        }
        return footerComponent.getPay() == mPay;
    }
}
