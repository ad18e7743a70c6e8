/*
 * Loads the cart page by page through CartEngineForMtop and keeps the shared CartStatus header and
 * footer loading flags in step with each request. startDR posts a request-start event and calls
 * queryCart. queryCart is gated by shouldContinue, sets the matching loading flag, sends the
 * request through queryCartInner and shows a loading indicator. Each request gets its own
 * QueryCartListener, which remembers whether it asked for the first page and was the first query.
 * Its callbacks clear the flag, rebuild the engine, post finish events and report to tracking
 * listeners. They may also chain a next-page request or, for a TSM-source cart, retry a failure
 * after a delay.
 */
package com.alibaba.android.cart.kit.module;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.cart.kit.CartGlobal;
import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartModule;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.CartStatus;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.ICartView;
import com.alibaba.android.cart.kit.core.LoadStyle;
import com.alibaba.android.cart.kit.core.SessionState;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.protocol.trigger.ACKSwitch;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.track.listener.AbsPerformanceTrackListener;
import com.alibaba.android.cart.kit.utils.Network;
import com.alibaba.android.cart.kit.utils.TraceInfoUtils;
import com.alibaba.android.cart.kit.utils.UmbrellaUtils;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartQueryType;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeQueryBagListListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartParam;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;

import java.util.List;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 主购物车
 */
public class QueryCartModule extends AbsCartModule<Boolean> {
    /**
     * When set, the methods of this class pass their call, with a signature string and the
     * arguments, to this dispatcher and return without running their own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Stays true until queryCartInner sends its first request. It selects the EMBEDDED loading
     * style, and each listener copies it so its callbacks know whether they answer the very first
     * query.
     */
    private boolean mFirstQuery = true;

    /**
     * queryCartInner resets this to false for every request, onSuccessExt sets it to true and
     * onSystemErrorExt sets it to false again; a cached answer alone leaves it unchanged.
     */
    public boolean mQuerySuccess = false;
    /**
     * Set to true only when a cached answer arrives for the first query while a performance
     * listener exists; nothing here resets it.
     */
    public boolean mIsBackFromCache = false;

    /**
     * Shared engine for this cart source; it holds the paged data and the end-page state and sends
     * the query.
     */
    public CartEngineForMtop mCartEngineForMtop;
    /**
     * Shared status service; its mIsHeaderLoading and mIsFooterLoading flags are the in-flight
     * guard that shouldContinue checks.
     */
    public CartStatus mStatus;
    public StatefulCartView mCartView;
    public SessionState mSessionState;

    private Activity mActivity;
    /**
     * Budget of delayed retries used by handleError; each queryCart that passes the gate resets it
     * to 5, and each retry takes one, so one user query retries at most five times.
     */
    public int mRetryTimes = 5;
    public static final String TAG = "QueryCartModule";

    /**
     * Pulls CartStatus, ICartView and SessionState from the engine's services. The view is wrapped
     * in StatefulCartView, so every loading or error call made here also records whether the error
     * view is showing.
     */
    public QueryCartModule(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine, AbsCartModule.CartTradeModuleListener listener) {
        super(engine, listener);
        mCartEngineForMtop = CartEngineForMtop.getInstance(mEngine.getCartFrom());
        mActivity = engine.getContext();

        mStatus = engine.getService(CartStatus.class);
        mCartView = new StatefulCartView(engine.getService(ICartView.class));
        mSessionState = engine.getService(SessionState.class);
    }



    @Override
    public void startDR(Boolean isFirstPage) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startDR.(Ljava/lang/Boolean;)V", new Object[] { this, isFirstPage });
            return;
        }
        // Auto-unboxing here means a null argument throws NullPointerException, so callers must
        // pass a non-null Boolean. The start event above is posted before queryCart, even when
        // shouldContinue then drops the request.
        boolean firstPage = isFirstPage;

        mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_ON_QUERYCART_REQUEST_START, mEngine).putParam(Boolean.valueOf(firstPage)).build());
        queryCart(firstPage);
    }


    private void queryCart(boolean isFirstPage) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("queryCart.(Z)V", new Object[] { this, new Boolean(isFirstPage) });
            return;
        }
        CartLogProfiler.d(TAG, "queryCart:isFirstPage:" + isFirstPage);
        // Nothing below runs unless no page is loading and, for a next page, the engine has more
        // pages.
        if (shouldContinue(isFirstPage)) {
            // The first-query start mark is recorded once, while cartdoNotForceQueryStart is
            // recorded on every accepted query with the first-query flag.
            if(UserTrackManager.getPerformTrackListener(mEngine) != null){
                if(mFirstQuery) {
                    UserTrackManager.getPerformTrackListener(mEngine).cartFirstQueryStart();
                }
                UserTrackManager.getPerformTrackListener(mEngine).cartdoNotForceQueryStart(mFirstQuery);
            }
            if(UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).queryCartStart();
            }
            // Refreshes the retry budget, because handleError retries call queryCartInner directly
            // and never come back through here.
            mRetryTimes = 5;
            LoadStyle style = null;
            if (isFirstPage) {
                mStatus.mIsHeaderLoading = true;
                // A fresh first page clears the engine's data before the request is sent.
                mCartEngineForMtop.cleanData();
                // For example, the first query shows EMBEDDED, a later pull-down refresh shows
                // LIST_HEADER, and any next page shows LIST_FOOTER. QueryCartListener.style
                // recomputes the same mapping, so the dismiss call matches this style.
                style = mFirstQuery ? LoadStyle.EMBEDDED : LoadStyle.LIST_HEADER;
            } else {
                mStatus.mIsFooterLoading = true;
                style = LoadStyle.LIST_FOOTER;
            }
            // The style is chosen before this call because queryCartInner sets mFirstQuery to
            // false.
            queryCartInner(isFirstPage);
            mCartView.showLoading(style);
        }
    }

    /**
     * While any load is in flight it always returns false. If the running load is at the other
     * end, it also closes the indicator at the requested end. For example, a pull-down refresh
     * during a footer load closes the LIST_HEADER indicator and drops the refresh. Otherwise a
     * first page is always allowed, and a next page only when the engine is not at its end page.
     */
    private boolean shouldContinue(boolean isFirstPage) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("shouldContinue.(Z)Z", new Object[] { this, new Boolean(isFirstPage) })).booleanValue();
        }
        CartLogProfiler.d(TAG, "shouldContinue:isFirstPage:" + isFirstPage);
        if (mStatus.isLoading()) {
            if (isFirstPage && mStatus.mIsFooterLoading) {
                mCartView.dismissLoading(LoadStyle.LIST_HEADER, true);
            } else if (!isFirstPage && mStatus.mIsHeaderLoading) {
                mCartView.dismissLoading(LoadStyle.LIST_FOOTER, true);
            }
            return false;
        } else if (isFirstPage || !mCartEngineForMtop.isEndPage()) {
            return true;
        }

        return false;
    }


    /**
     * Only first-page requests ask for refreshCache. It builds the CartParam from the network
     * type, the cart source converted to its mtop value, the cart id and the Venus switch, then
     * sends it with a new listener that captures isFirstPage and the current mFirstQuery. It
     * always returns true. onSuccessExt and the retry runnable call it directly, so those requests
     * skip shouldContinue, set no loading flag and show no indicator.
     */
    public boolean queryCartInner(boolean isFirstPage) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("queryCartInner.(Z)Z", new Object[] { this, new Boolean(isFirstPage) })).booleanValue();
        }
        CartLogProfiler.e(TAG, "queryCartInner:isFirstPage" + isFirstPage);

        CartParam cartParam = new CartParam();
        cartParam.setPage(true);
        cartParam.setNetType(Network.type(mActivity));
        cartParam.setCartFrom(mEngine.getCartFrom().convert2mtop().getValue());
        cartParam.setCartId(mEngine.getCartID());
        if (isFirstPage) {
            cartParam.setRefreshCache(true);
        }

        cartParam.setEnableVenus(ACKSwitch.enableVenus());

        mQuerySuccess = false;
        mCartEngineForMtop.queryCartsWithParam(CartQueryType.QUERYTYPE_ALL, cartParam, new QueryCartListener(mEngine.getCartFrom(), isFirstPage, mFirstQuery), mActivity, CartGlobal.INSTANCE.getTtid(),
                mEngine.getBizCode(), mEngine.getDivisionCode(isFirstPage), ACKSwitch.queryCartNextByPostMethod());
        // Cleared only after the listener has copied the old value, so the first request's
        // callbacks still see true.
        mFirstQuery = false;

        return true;
    }

    /**
     * Returns true until the first request has been sent.
     */
    public boolean isFirstQuery() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isFirstQuery.()Z", new Object[] { this })).booleanValue();
        }
        return mFirstQuery;
    }

    /**
     * Returns whether the latest network answer succeeded; it reads false while a request is
     * pending.
     */
    public boolean isQuerySuccess() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isQuerySuccess.()Z", new Object[] { this })).booleanValue();
        }
        return mQuerySuccess;
    }

    /**
     * Reports whether the first query was answered from cache.
     */
    public boolean isBackFromCache() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isBackFromCache.()Z", new Object[] { this })).booleanValue();
        }
        return mIsBackFromCache;
    }

    /**
     * No method name is routed to a superclass here. Every call throws InstantReloadException, and
     * the catch passes it on unchanged through rethrow$.
     */
    public static Object ipc$super(QueryCartModule module, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/android/cart/kit/module/QueryCartModule"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, be thrown as is without a
     * throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Fields are fixed at creation, so a late callback for an older request uses that request's
     * own page and first-query flags, even after the module's mFirstQuery has changed.
     */
    public class QueryCartListener extends TradeQueryBagListListener {
        public static transient volatile IpChange $ipChange;

        public boolean mIsFirstPage;
        /**
         * Set by onCachedExt. A network answer that follows a cache hit then leaves the loading
         * flag and indicator alone, and a failure then shows no error view.
         */
        private boolean mCacheHit;
        private boolean mIsFirstQuery;

        private QueryCartListener(CartFrom cartFrom, boolean isFirstPage, boolean isFirstQuery) {
            super(cartFrom);
            mIsFirstPage = isFirstPage;
            mIsFirstQuery = isFirstQuery;
        }

        /**
         * With Venus support it only refreshes checked status. A TSM-source cart also refreshes
         * quantity, weight, submit and real-pay info. Any other cart uses the base implementation.
         */
        @Override
        public void refreshFooterComponentInfo() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("refreshFooterComponentInfo.()V", new Object[] { this });
                return;
            }
            CartLogProfiler.e(TAG, "refreshFooterComponentInfo");
            if (mVenusManager.support()) {
                ComponentBizUtil.refreshAllComponentChangeToCheckedStatus(cartFrom);
            } else if (mEngine.comesFromTSM()) {
                ComponentBizUtil.refreshAllComponentChangeToCheckedStatus(cartFrom);
                ComponentBizUtil.refreshRealQuantityWeightAndSubmitComponentInfo(cartFrom);
                ComponentBizUtil.refreshRealPayComponentInfo(cartFrom);
            } else {
                super.refreshFooterComponentInfo();
            }
        }

        @Override
        public void onSuccessExt(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object retObj, DataProcessResult processResult) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSuccessExt.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;Lcom/taobao/wireless/trade/mcart/sdk/co/business/DataProcessResult;)V", new Object[] { this, new Integer(requestType), response, baseOutDo, retObj, processResult });
                return;
            }

            //记录查询购物车成功
            mQuerySuccess = true;
            if(UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).queryCartSuccess(false);
            }

            AbsPerformanceTrackListener performTrackListener = UserTrackManager.getPerformTrackListener(mEngine);

            // Mtop network and data timing are tracked only when the response is non-null.
            if(response != null && performTrackListener != null) {
                performTrackListener.watchMtopNetWork(response, mIsFirstQuery);
                performTrackListener.cartdataCB(processResult, mIsFirstQuery);
            }

            // Runs before the chained request, so the loading flag is already cleared and the
            // engine is rebuilt with this page first.
            finishQuery(false);

            if (needLoadNextPage()) {
                queryCartInner(false);
            }

            // With Venus support, the refresh and EVENT_BIZ_CHECK with the checked items happen
            // only when every valid item is checked and there is at least one. For example, 3 of 3
            // posts, 2 of 3 does not, and 0 of 0 does not.
            if (mVenusManager.support()) {
                List<ItemComponent> items = mCartEngineForMtop.getAllCheckedValidItemComponents();
                List<ItemComponent> allItemComponents = mCartEngineForMtop.getAllValidItemComponents();

                int numOfSelectedItem = items == null ? 0 : items.size();
                int numOfAllItem = allItemComponents == null ? 0 : allItemComponents.size();
                if (numOfSelectedItem == numOfAllItem && numOfSelectedItem != 0) {
                    ComponentBizUtil.refreshRealQuantityWeightAndSubmitComponentInfo(cartFrom);
                    mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_CHECK, mEngine).putParam(items).build());
                }
            }

            if(performTrackListener != null){
            	if(mIsFirstQuery){
            		performTrackListener.cartFirstQueryEnd();
            	}
            	performTrackListener.cartdoNotForceQueryEnd(mIsFirstQuery);
            }
            // Reports success with the response's trace ids.
            UmbrellaUtils.commitQueryCartSuccess(TraceInfoUtils.getTraceIds(response));
        }

        /**
         * Rebuilds the style that queryCart chose for this request from the captured flags.
         */
        private LoadStyle style() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (LoadStyle) ipChange.ipc$dispatch("style.()Lcom/alibaba/android/cart/kit/core/LoadStyle;", new Object[] { this });
            }
            return mIsFirstPage ? (mIsFirstQuery ? LoadStyle.EMBEDDED : LoadStyle.LIST_HEADER) : LoadStyle.LIST_FOOTER;
        }

        /**
         * Stops at the end page. Otherwise it chains while validAndPreHotGoodsCount is at most 5,
         * or always for a TSM-source cart. For example, a count of 4 keeps loading pages until the
         * end. With a count of 12 and no TSM source, it defers to loadSecondPage, which chains
         * only from a first-page answer when preload is open, so automatic loading stops after the
         * second page.
         */
        private boolean needLoadNextPage() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("needLoadNextPage.()Z", new Object[] { this })).booleanValue();
            }
            if (mCartEngineForMtop.isEndPage()) {
                return false;
            } else {
                if (mSessionState.validAndPreHotGoodsCount() <= 5) {
                    return true;
                } else if (mEngine.comesFromTSM()) {
                    return true;
                } else {
                    return loadSecondPage();
                }
            }
        }

        private boolean loadSecondPage() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("loadSecondPage.()Z", new Object[] { this })).booleanValue();
            }
            return mCartEngineForMtop.isPreLoadOpen() && mIsFirstPage;
        }

        /**
         * A cached answer finishes the query as if the load had ended and sets mCacheHit first.
         * When the network answer arrives later, finishQuery then skips the indicator and flag,
         * and errors skip the error view.
         */
        @Override
        public void onCachedExt(MtopCacheEvent event, BaseOutDo baseOutDo, Object requestContext, DataProcessResult baseOutDoProcessResult) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onCachedExt.(Lmtopsdk/mtop/common/MtopCacheEvent;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;Lcom/taobao/wireless/trade/mcart/sdk/co/business/DataProcessResult;)V", new Object[] { this, event, baseOutDo, requestContext, baseOutDoProcessResult });
                return;
            }
            CartLogProfiler.e(TAG, "onCachedExt");
            mCacheHit = true;
            finishQuery(true);
            if(UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).queryCartSuccess(true);
            }

            AbsPerformanceTrackListener performTrackListener = UserTrackManager.getPerformTrackListener(mEngine);
            if(performTrackListener != null){
                performTrackListener.cartdataCB(baseOutDoProcessResult, mIsFirstQuery);
                // A null cache event skips network timing, while data timing is still recorded.
                if(event != null){
                    performTrackListener.watchMtopNetWork(event.getMtopResponse(), mIsFirstQuery);
                }
                if(mIsFirstQuery){
                    performTrackListener.cartFirstQueryEnd();
                    mIsBackFromCache = true;
                }
                performTrackListener.cartdoNotForceQueryEnd(mIsFirstQuery);
            }
        }

        /**
         * A login-cancel answer only clears the loading flag and closes the indicator without
         * animation. It posts no event, does no tracking and shows no error.
         */
        @Override
        public void onSystemErrorExt(int requestType, MtopResponse response, Object retObj, CartMessage cartMessage) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSystemErrorExt.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;Lcom/taobao/wireless/trade/mcart/sdk/co/service/CartMessage;)V", new Object[] { this, new Integer(requestType), response, retObj, cartMessage });
                return;
            }

            //记录查询购物车失败
            mQuerySuccess = false;

            // 点击登录后取消登录，不需要抛出任何内容
            if (response != null &&("ANDROID_SYS_LOGIN_CANCEL".equals(response.getRetCode()))) {
                if (mIsFirstPage) {
                    mStatus.mIsHeaderLoading = false;
                } else {
                    mStatus.mIsFooterLoading = false;
                }
                mCartView.dismissLoading(style(), false);
                return;
            }

            //记录查询购物车的错误信息
            if(response != null) {
                if(UserTrackManager.getPerformTrackListener(mEngine) != null) {
                    UserTrackManager.getPerformTrackListener(mEngine).watchMtopNetWork(response, mIsFirstQuery);
                }
                if(UserTrackManager.getNetTrackListener(mEngine) != null) {
                    UserTrackManager.getNetTrackListener(mEngine).queryCartError(response.getRetCode(), response.getRetMsg());
                }
            }

            // Posted before handleError, so listeners see the error event before any retry is
            // scheduled or any error view appears.
            mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_ON_QUERYCART_REQUEST_FINISH_ERROR, mEngine).build());

            handleError(response, cartMessage);
        }

        /**
         * Business errors and system errors take the same path.
         */
        @Override
        public void onErrorExt(int requestType, MtopResponse response, Object retObj, CartMessage cartMessage) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onErrorExt.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;Lcom/taobao/wireless/trade/mcart/sdk/co/service/CartMessage;)V", new Object[] { this, new Integer(requestType), response, retObj, cartMessage });
                return;
            }
            onSystemErrorExt(requestType, response, retObj, cartMessage);
        }

        /**
         * 加载结束
         */
        private void finishQuery(boolean fromCache) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("finishQuery.(Z)V", new Object[] { this, new Boolean(fromCache) });
                return;
            }
            boolean smoothly = fromCache || !mCacheHit;
            if (smoothly) {
                if (mIsFirstPage) {
                    mStatus.mIsHeaderLoading = false;
                } else {
                    mStatus.mIsFooterLoading = false;
                }
                mCartView.dismissLoading(style(), true);
            }
            mCartView.dismissErrorView();
            mEngine.rebuild(!mIsFirstPage);
            mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_ON_QUERYCART_REQUEST_FINISH_SUCCESS, mEngine)
                    .putParam(fromCache)
                    .putExtraByKeyValue("isFirstPage", mIsFirstPage).build());
        }

        /**
         * Ends performance timing, clears this request's loading flag, then either retries or
         * shows the error. It reports the failure with trace ids only when a response exists.
         */
        private void handleError(MtopResponse response, CartMessage closeMessage) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("handleError.(Lmtopsdk/mtop/domain/MtopResponse;Lcom/taobao/wireless/trade/mcart/sdk/co/service/CartMessage;)V", new Object[] { this, response, closeMessage });
                return;
            }
            AbsPerformanceTrackListener performTrackListener = UserTrackManager.getPerformTrackListener(mEngine);
            if(performTrackListener != null){
            	if(mIsFirstQuery){
            		performTrackListener.cartFirstQueryEnd();
            	}
            	performTrackListener.cartdoNotForceQueryEnd(mIsFirstQuery);
            }

            if (mIsFirstPage) {
                mStatus.mIsHeaderLoading = false;
            } else {
                mStatus.mIsFooterLoading = false;
            }

            // TSM 来源且未到最后一页时延迟重试
            if (!mCartEngineForMtop.isEndPage() && mEngine.comesFromTSM()) {


                if (mRetryTimes > 0) {
                    mRetryTimes--;
                    // The Handler is bound to the calling thread's Looper and re-sends the same
                    // page after 100 ms. The new listener sees mFirstQuery as false, and no
                    // loading flag is set during the wait.
                    new Handler().postDelayed(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipIncre = $ipChange;
                            if (ipIncre != null && ipIncre instanceof IpChange) {
                                ipIncre.ipc$dispatch("run.()V", new Object[] { this });
                                return;
                            }
                            queryCartInner(mIsFirstPage);
                        }
                    }, 100);
                } else {
                    showLoadErrorWhenNecessary(response, closeMessage);
                }
            } else {
                showLoadErrorWhenNecessary(response, closeMessage);
            }

            if (response == null) {
                return;
            } else {
                String traceIdStr = TraceInfoUtils.getTraceIds(response);
                UmbrellaUtils.commitQueryCartFail(response.getRetCode(), response.getRetMsg(), traceIdStr);
            }

        }

        /**
         * Closes the indicator without animation. Only a first page with no cache hit gets
         * rebuild(false) and the error view. Only a request after the first query shows a toast,
         * so a failed first query shows the error view without a toast.
         */
        private void showLoadErrorWhenNecessary(MtopResponse response, CartMessage closeMessage) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("showLoadErrorWhenNecessary.(Lmtopsdk/mtop/domain/MtopResponse;Lcom/taobao/wireless/trade/mcart/sdk/co/service/CartMessage;)V", new Object[] { this, response, closeMessage });
                return;
            }
           try {
                // A first-page failure after an earlier query, with no error view already showing,
                // counts as a failure after success. Any throwable from this tracking is swallowed
                // so the error handling below still runs.
                if (!mIsFirstQuery && mIsFirstPage && !mCartView.isErrorViewShowing()) {
                    if (UserTrackManager.getNetTrackListener(mEngine) != null) {
                        UserTrackManager.getNetTrackListener(mEngine).queryBagFailureAfterSuccess();
                    }
                }
            } catch (Throwable throwable) {
                // ignore
            }
            mCartView.dismissLoading(style(), false);
            if (mIsFirstPage && !mCacheHit) {
                mEngine.rebuild(false);

                mCartView.showErrorView(response);
            }

            if (!mIsFirstQuery) {
                String errorTip = mEngine.getContext().getString(R.string.c9);
                // A network error, a null closeMessage or an empty message shows the R.string.c9
                // text; otherwise the server message is shown. For example, a closeMessage with a
                // non-empty message that is not a network error shows that message.
                String errorMsg = (response != null && response.isNetworkError()) || closeMessage == null ? errorTip :
                        (TextUtils.isEmpty(closeMessage.getErrorMessage()) ? errorTip : closeMessage.getErrorMessage());
                ACKWidgetFactory.showToast(mEngine.getContext(), errorMsg, Toast.LENGTH_SHORT);
            }

        }

        /**
         * A name whose hash code differs from the single accepted value throws. A matching name
         * calls the base refreshFooterComponentInfo and returns null.
         */
        public static Object ipc$super(QueryCartListener listener, String methodName, Object... args) {
            if (methodName.hashCode() != -256022372) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/alibaba/android/cart/kit/module/QueryCartModule$QueryCartListener"));
            }
            listener.super$refreshFooterComponentInfo();
            return null;
        }

        /**
         * Only forwards to the dispatcher when one is set; there is no other body.
         */
        @Override
        public void onCachedBefore(MtopCacheEvent response, BaseOutDo baseOutDo, Object pageTuple) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onCachedBefore.(Lmtopsdk/mtop/common/MtopCacheEvent;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[] { this, response, baseOutDo, pageTuple });
            }
        }

        /**
         * Only forwards to the dispatcher when one is set; there is no other body.
         */
        @Override
        public void onSuccessBefore(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object pageTuple) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSuccessBefore.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[] { this, new Integer(requestType), response, baseOutDo, pageTuple });
            }
        }

        /**
         * Gives the static ipc$super a way to reach the base implementation, which it cannot call
         * through super.
         */
        private void super$refreshFooterComponentInfo() {
            super.refreshFooterComponentInfo();
        }
    }

    /**
     * Forwards each view call to the wrapped ICartView and records loading and error-view
     * visibility. With a null delegate the call is skipped, but the flag is still updated.
     */
    public static final class StatefulCartView implements ICartView {
        public static transient volatile IpChange $ipChange;

        private ICartView mCartView;

        private boolean mIsLoadingShowing = false;
        private boolean mIsErrorViewShowing = false;

        public StatefulCartView(ICartView cartView) {
            mCartView = cartView;
        }

        @Override
        public void showLoading(LoadStyle style) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("showLoading.(Lcom/alibaba/android/cart/kit/core/LoadStyle;)V", new Object[] { this, style });
                return;
            }
            CartLogProfiler.e(TAG, "showLoading");
            if (mCartView != null) {
                mCartView.showLoading(style);
            }
            mIsLoadingShowing = true;
        }

        @Override
        public void dismissLoading(LoadStyle style, boolean smoothly) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("dismissLoading.(Lcom/alibaba/android/cart/kit/core/LoadStyle;Z)V", new Object[] { this, style, new Boolean(smoothly) });
                return;
            }
            CartLogProfiler.e(TAG, "dismissLoading");
            if (mCartView != null) {
                mCartView.dismissLoading(style, smoothly);
            }
            mIsLoadingShowing = false;
        }

        @Override
        public void showErrorView(MtopResponse response) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("showErrorView.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[] { this, response });
                return;
            }
            CartLogProfiler.e(TAG, "showErrorView");
            if (mCartView != null) {
                mCartView.showErrorView(response);
            }
            mIsErrorViewShowing = true;
        }

        @Override
        public void dismissErrorView() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("dismissErrorView.()V", new Object[] { this });
                return;
            }
            CartLogProfiler.e(TAG, "dismissErrorView");
            if (mCartView != null) {
                mCartView.dismissErrorView();
            }
            mIsErrorViewShowing = false;
        }

        /**
         * Reports the visibility recorded by the last showLoading or dismissLoading call, whatever
         * the style.
         */
        public boolean isLoadingShowing() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isLoadingShowing.()Z", new Object[] { this })).booleanValue();
            }
            return mIsLoadingShowing;
        }

        /**
         * showLoadErrorWhenNecessary reads this to decide whether a failure counts as a failure
         * after success.
         */
        public boolean isErrorViewShowing() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("isErrorViewShowing.()Z", new Object[] { this })).booleanValue();
            }
            return mIsErrorViewShowing;
        }
    }
}
