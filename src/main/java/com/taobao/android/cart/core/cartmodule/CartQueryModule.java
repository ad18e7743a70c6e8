/*
 * Runs the cart query flow. A request builds a parameter map and starts a QueryTask, which calls
 * the base module's doRequest with code 701 and the inner listener. Each listener callback runs
 * this module's handler first, then forwards to mCartTradeModuleListener if one is set. On success
 * the module may chain the next page through a delayed handler message, capped by a retry counter,
 * or flag that an end component be added in buildListData. Boolean fields shared by these
 * callbacks track the first query, preload and forced refresh, and choose which CartProfiler start
 * and end calls are made.
 */
package com.taobao.android.cart.core.cartmodule;

import android.app.Activity;
import android.os.Message;

import com.taobao.android.cart.core.business.CartRequestOperate;
import com.taobao.android.cart.core.core.BaseAsyncTask;
import com.taobao.android.cart.core.core.CartGlobalCore;
import com.taobao.android.cart.core.utils.CartProfiler;
import com.taobao.cart.protocol.business.CartUIBusiness;
import com.taobao.cart.protocol.global.CartFromPage;
import com.taobao.cart.protocol.model.CartPageEndComponent;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartQueryType;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeQueryBagListListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 购物车查询相关模块
 */

public class CartQueryModule extends CartModule {

    /**
     * What handleMessage matches on to run one more non-lazy QUERYTYPE_ALL query.
     */
    private static final int MSG_QUERY_NEXT_PAGE = 1;
    /**
     * Cap on chained next-page loads in doQueryNotFullOfScreen; once reached, the end component is
     * flagged and the counter goes back to zero.
     */
    private static final int MAX_RETRY_NUM = 5;

    /**
     * While this is true and mIsFirstQuery is still true, queryData sends nothing. onSuccessExt
     * also sets it before chaining a page, so the next callback takes the preload branch; success,
     * cache and error each clear it.
     */
    private boolean mPreLoad = false; // 代表异步加载
    /**
     * Passed to every profiler call. In this class it is cleared only by onQueryError or the
     * setter.
     */
    private boolean mDoFirstQuery = true; // 第一次加载
    /**
     * Records whether the last queryData was lazy or followed a modification; it is only read
     * through its getter.
     */
    private boolean mDoingForceQueryForMonitor = false;
    /**
     * When true, the next queryData sends a forced refresh and then clears the flag.
     */
    private boolean mIsModified = false;
    /**
     * Set to false by the first queryData that actually sends a request, so the preload skip can
     * only block calls before that.
     */
    private boolean mIsFirstQuery = true; // 第一次查询标志位,如果是第一次,还要进行异步查询,如果不是第一次,不用进行异步查询
    /**
     * 是否是强制刷新的请求
     */
    private boolean mIsForceQuery = false;
    private boolean mHasBeenFilled = true; // 判断是否已经充满全屏;
    /***
     * 首次请求shifou同步或者异步
     */
    private boolean mFillLoad = false;
    private boolean mIsFristEnter = true;
    private boolean mIsBackFromCache = false;
    private boolean mIsFirstCallonSuccess = true;
    private boolean mPreLoadSuccess = false;
    private boolean mAddComponentAtEndOfBody = false;//把一无所有的cell加到buildList的尾巴上
    /**
     * Counts chained next-page loads since the last reset. A forced query resets it, as do a full
     * screen and hitting MAX_RETRY_NUM.
     */
    private int mRetryNum = 0;// 置零
    /**
     * Page that opened the cart. TMALL_SUPERMARKET skips the full-screen check and never turns on
     * preload when chaining pages.
     */
    private CartFromPage mCartFromPage = CartFromPage.TAOBAO; // 触发模块
    /**
     * Set only when a lazy query starts, so queryTimeCostStat logs one forced end and then counts
     * later ends as non-forced.
     */
    private boolean mIsDoingForceQuery;

    public CartQueryModule(Activity activity,
                           CartRequestOperate operate) {
        super(activity, operate);
        // If the global core is null, the field keeps its TAOBAO default.
        CartGlobalCore core = CartGlobalCore.getInstance();
        if (core != null) {
            mCartFromPage = core.getCartFromPage();
        }
    }

    @Override
    public void doRequest(boolean bLazy) {
        // Profiler start is logged only while the first-query flag is still set.
        if (mDoFirstQuery) {
            CartProfiler.cartFirstQueryStart();
        }
        // Cleared so an earlier end-of-list decision is not applied to a fresh full query.
        mAddComponentAtEndOfBody = false;
        queryData(CartQueryType.QUERYTYPE_ALL, bLazy, "");
        super.doRequest(bLazy);
    }

    /**
     * 查询购物车数据 ,从服务端拉取到原始的购物车数据
     *
     * @param pushCartId
     */
    @Override
    public void doRequest(boolean bLazy, String pushCartId) {
        if (mDoFirstQuery) {
            CartProfiler.cartFirstQueryStart();
        }
        mAddComponentAtEndOfBody = false;
        queryData(CartQueryType.QUERYTYPE_ALL, bLazy, pushCartId);
        super.doRequest(bLazy);
    }

    /**
     * Set by onCachedExt when the first query is answered from cache rather than the network.
     */
    public boolean isBackFromCache() {
        return mIsBackFromCache;
    }

    /**
     * 根据是否需要预拉去购物车进行设置
     */
    public void setPreLoad(boolean preLoad) {
        mPreLoad = preLoad;
    }

    public boolean getPreLoad() {
        return mPreLoad;
    }

    /**
     * 是否是第一次查询
     */
    public boolean isDoFirstQuery() {
        return mDoFirstQuery;
    }

    /**
     * 设置是否是第一次查询
     */
    public void setDoFirstQuery(boolean doFirstQuery) {
        this.mDoFirstQuery = doFirstQuery;
    }

    public boolean isIsFristEnter() {
        return mIsFristEnter;
    }

    public void setIsFristEnter(boolean isFristEnter) {
        this.mIsFristEnter = isFristEnter;
    }

    public boolean isPreLoadSuccess() {
        return mPreLoadSuccess;
    }

    public void setPreLoadSuccess(boolean preLoadSuccess) {
        mPreLoadSuccess = preLoadSuccess;
    }

    public boolean isAddComponentAtEndOfBody() {
        return mAddComponentAtEndOfBody;
    }

    public void setAddComponentAtEndOfBody(boolean addComponentAtEndOfBody) {
        mAddComponentAtEndOfBody = addComponentAtEndOfBody;
    }

    /**
     * 查询结束的数据统计
     */
    private void queryTimeCostStat() {
        if (mIsDoingForceQuery) {
            CartProfiler.cartdoForceQueryEnd(mDoFirstQuery);
            mIsDoingForceQuery = false;
        } else {
            CartProfiler.cartdoNotForceQueryEnd(mDoFirstQuery);
        }
    }

    private void queryData(CartQueryType type, boolean bLazy, String pushCartId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("pushcartId", pushCartId);
        if (bLazy || mIsModified) {
            mDoingForceQueryForMonitor = true;
        } else {
            mDoingForceQueryForMonitor = false;
        }
        // On the very first query with preload on, no task is created and no flag changes, so the
        // request is simply skipped.
        if (!(mIsFirstQuery && getPreLoad())) {// 第一次查询setPreLoad(true)
            if (!bLazy && !mIsModified) {
                params.put("isForceRefresh", "false");
            } else {
                params.put("isForceRefresh", "true");
                mIsForceQuery = true;
                mRetryNum = 0;
            }
            mIsModified = false;
            if (mIsFirstQuery) {// 首次查询标志位修改成false
                mIsFirstQuery = false;
            }

            // startThread returns before the request finishes, so the profiler start below is
            // logged after the task is launched.
            QueryTask qt = new QueryTask(params);
            qt.startThread();
            if (bLazy) {
                CartProfiler.cartdoForceQueryStart(mDoFirstQuery);
                mIsDoingForceQuery = true;
            } else {
                CartProfiler.cartdoNotForceQueryStart(mDoFirstQuery);
            }


        }
    }

    @Override
    public void onSuccessBefore(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object context) {
        if (mIsForceQuery || mIsFristEnter) {
            CartEngineForMtop.getInstance().free();
            mIsForceQuery = false;
        }
    }

    public void setFillLoad(boolean fillLoad) {
        this.mFillLoad = fillLoad;
    }

    public boolean getFillLoad() {
        return mFillLoad;
    }

    @Override
    protected void handleMessage(Message msg) {
        // Messages that arrive after the activity is gone are dropped.
        if (mActivity == null) {
            return;
        }
        switch (msg.what) {
            case MSG_QUERY_NEXT_PAGE:
                queryData(CartQueryType.QUERYTYPE_ALL, false, "");
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    private void doLoadNextPage() {
        // The next page is queried 100 ms later on the module's handler rather than straight from
        // the callback.
        mHandler.sendEmptyMessageDelayed(MSG_QUERY_NEXT_PAGE, 100);
    }

    /**
     * 判断是否需要查询下一页
     */
    public void doQueryNotFullOfScreen(boolean bLazy) {
        // A lazy call or the supermarket page always falls to the not-full branch, even when the
        // screen is full.
        if (bLazy == false && CartUIBusiness.isFullOfScreen() == true &&
                mCartFromPage != CartFromPage.TMALL_SUPERMARKET) { //购物车数据绘制满屏
            mRetryNum = 0;
        } else { //购物车未填满
            if (CartEngineForMtop.getInstance().isEndPage() == false) {
                if (mRetryNum < MAX_RETRY_NUM) {
                    doLoadNextPage();
                    mRetryNum++;
                } else {
                    mAddComponentAtEndOfBody = true;
                    mRetryNum = 0;
                }
            }
        }
    }

    /**
     * 成功回调
     *
     * @param mtopType     请求类型
     * @param mtopResponse 响应
     * @param mtopBaseType 响应数据基类
     * @param actionType   动作类型
     * @param dataProcessResult 原始数据
     */
    @Override
    public void onSuccessExt(int mtopType,MtopResponse mtopResponse, BaseOutDo mtopBaseType,
                             Object actionType ,DataProcessResult dataProcessResult) {
        if (mtopResponse != null) {
            CartProfiler.watchMtopNetWork(mtopResponse, mDoFirstQuery);
        }
        CartProfiler.cartdataCB(dataProcessResult, mDoFirstQuery);
        if (getPreLoad()) {// 预加载
            queryTimeCostStat();
            setPreLoad(false);
            mPreLoadSuccess = true;
        } else if (mIsFirstCallonSuccess) {//第一次加载的首次回调
            //查询打点
            queryTimeCostStat();
            CartProfiler.cartFirstQueryEnd();
            mIsFirstCallonSuccess = false;
            // With preload open or on the supermarket page, the first result chains the next page
            // without checking the screen. Setting preload first makes that page's callback take
            // the preload branch; queryData still sends it because mIsFirstQuery is false by then.
            if (CartEngineForMtop.getInstance().isPreLoadOpen() || mCartFromPage == CartFromPage.TMALL_SUPERMARKET) {
                //超市不需要判断页面是否满屏
                if (!CartEngineForMtop.getInstance().isEndPage()) {
                    if (mCartFromPage != CartFromPage.TMALL_SUPERMARKET) {
                        setPreLoad(true);
                    }
                    doLoadNextPage();
                }
            } else {
                doQueryNotFullOfScreen(false);
            }
        } else {
            if (CartUIBusiness.getPageNum() == 1) {// 首页满屏逻辑判断
                if (CartEngineForMtop.getInstance().isPreLoadOpen()) {//是否需要预加载
                    if (!CartEngineForMtop.getInstance().isEndPage()) {
                        doLoadNextPage();
                    }
                } else {
                    doQueryNotFullOfScreen(false);
                }
            } else {
                doQueryNotFullOfScreen(false);
            }
        }
        // mHasBeenFilled starts true and is never set false in this class, so this block runs only
        // if that changes.
        if (!mHasBeenFilled) {
            mHasBeenFilled = true;
            setFillLoad(false);
        }
    }

    /**
     * 缓存方法的回调
     */
    @Override
    public void onCachedExt(MtopCacheEvent mtopCacheEvent, BaseOutDo mtopBaseType,
                         Object actionType,DataProcessResult result) {
        CartProfiler.cartdataCB(result, mDoFirstQuery);
        if(mtopCacheEvent != null){
			CartProfiler.watchMtopNetWork(mtopCacheEvent.getMtopResponse(), mDoFirstQuery);
		}
        queryTimeCostStat();
        if (getPreLoad()) {// 预加载
            setPreLoad(false);
            mPreLoadSuccess = true;
        } else if (mDoFirstQuery) {// 首次查询
            CartProfiler.cartFirstQueryEnd();
            mIsBackFromCache = true;
        }
    }

    @Override
    public void onErrorExt(int mtopType,MtopResponse mtopResponse, Object actionType,CartMessage errorInfo) {
        onSystemErrorExt(mtopType,mtopResponse,actionType, errorInfo);
    }

    @Override
    public void onSystemErrorExt(int mtopType,MtopResponse response, Object object ,CartMessage errorInfo) {

        if (response != null) {
            CartProfiler.watchMtopNetWork(response, mDoFirstQuery);
        }
        // 针对错误定制
        if (response != null && !"FAIL_SYS_SESSION_EXPIRED".equals(response.getRetCode())
                && !response.isApiLockedResult()) {
            CartProfiler.commitFailQueryData();
            onQueryError(response.isNetworkError());
        } else if (response != null && response.isApiLockedResult()) {
            // 流控时不做处理
        }
    }

    /**
     * 查询失败
     */
    private void onQueryError(boolean bNetwork) {
        if (mIsForceQuery) {
            mIsForceQuery = false;
        }
        queryTimeCostStat();
        if (getPreLoad()) {// 预加载
            setPreLoad(false);
            mPreLoadSuccess = false;
            if (!bNetwork && !CartUIBusiness.isFullOfScreen()) {
                if (!CartEngineForMtop.getInstance().isEndPage()) {
                    doQueryNotFullOfScreen(false);
                }
            } else {
                if (!CartEngineForMtop.getInstance().isEndPage()) {
                    mAddComponentAtEndOfBody = true;
                }
            }
        } else if (mDoFirstQuery) {
            mDoFirstQuery = false;
            CartProfiler.cartFirstQueryEnd();
        }
    }

    /**
     * Keeps the parameter map built by queryData and, when run, passes it with code 701 and
     * mCartRequestListener to the base doRequest.
     */
    private class QueryTask extends BaseAsyncTask {
        Map<String,Object> mParam;
        public QueryTask(Map<String, Object> param) {
            super();
            mParam = param;
        }

        @Override
        protected void taskExecuteCode() {
            CartQueryModule.this.doRequest(701,mCartRequestListener,mParam,null);
        }
    }

    //cartEngine callBack
    protected final TradeQueryBagListListener mCartRequestListener = new TradeQueryBagListListener() {

        @Override
        public void onSuccessExt(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo,
                                 Object actionType, DataProcessResult result) {
            CartQueryModule.this.onSuccessExt(CartQueryModule.this.mRequestType, mtopResponse, baseOutDo, actionType,result);
            // Success is logged to the profiler after the module handler has made its paging
            // decisions.
            CartProfiler.commitSuccessQueryData();
            if (CartQueryModule.this.mCartTradeModuleListener != null) {
                CartQueryModule.this.mCartTradeModuleListener.onSuccessExt(CartQueryModule.this.mRequestType, mtopResponse, baseOutDo, actionType, result);
            }
        }

        @Override
        public void onSuccessBefore(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            CartQueryModule.this.onSuccessBefore(CartQueryModule.this.mRequestType,mtopResponse,baseOutDo,o);
            if (CartQueryModule.this.mCartTradeModuleListener != null) {
                CartQueryModule.this.mCartTradeModuleListener.onSuccessBefore(CartQueryModule.this.mRequestType, mtopResponse, baseOutDo, o);
            }
        }

        @Override
        public void onCachedBefore(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o) {
            //do nothing
        }

        @Override
        public void onCachedExt(MtopCacheEvent mtopCacheEvent, BaseOutDo baseOutDo, Object o, DataProcessResult result) {
            CartQueryModule.this.onCachedExt(mtopCacheEvent,baseOutDo,o,result);
            if (CartQueryModule.this.mCartTradeModuleListener != null) {
                CartQueryModule.this.mCartTradeModuleListener.onCachedExt(mtopCacheEvent,baseOutDo,o,result);
            }
        }

        @Override
        public void onErrorExt(int i, MtopResponse mtopResponse, Object o, CartMessage errorInfo) {
            CartQueryModule.this.onErrorExt(CartQueryModule.this.mRequestType, mtopResponse, o,errorInfo);
            if (CartQueryModule.this.mCartTradeModuleListener != null) {
                CartQueryModule.this.mCartTradeModuleListener.onErrorExt(CartQueryModule.this.mRequestType, mtopResponse, o,errorInfo);
            }
        }

        @Override
        public void onSystemErrorExt(int i, MtopResponse mtopResponse, Object o, CartMessage errorInfo) {
            CartQueryModule.this.onSystemErrorExt(CartQueryModule.this.mRequestType, mtopResponse, o,errorInfo);
            if (CartQueryModule.this.mCartTradeModuleListener != null) {
                CartQueryModule.this.mCartTradeModuleListener.onSystemErrorExt(CartQueryModule.this.mRequestType, mtopResponse, o,errorInfo);
            }
        }
    };

    /**
     * Adds the end component at most once per flag: the flag is cleared before the add.
     */
    public void buildListData(List<Component> buildList) {
        if (mAddComponentAtEndOfBody) {
            mAddComponentAtEndOfBody = false;
            addComponentAtEndOfBody(buildList);
        }
    }

    /**
     * A null list is ignored; otherwise one new CartPageEndComponent goes at the end of the list.
     */
    public static void addComponentAtEndOfBody(List<Component> buildList) {
        CartPageEndComponent cartPageEndComponent = new CartPageEndComponent();
        if (buildList != null) {
            buildList.add(cartPageEndComponent);
        }
    }

    public boolean isDoingForceQueryForMonitor() {
        return mDoingForceQueryForMonitor;
    }

    public void setDoingForceQueryForMonitor(boolean doingForceQueryForMonitor) {
        mDoingForceQueryForMonitor = doingForceQueryForMonitor;
    }
}
