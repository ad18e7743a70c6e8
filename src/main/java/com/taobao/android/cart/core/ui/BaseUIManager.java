/*
 * Drives the cart screen: it takes request, list, dialog and event collaborators from a
 * CartConfig, or builds defaults, sends the first cart query, and turns each request callback into
 * list, footer, title and empty or error states. Module results arrive through
 * mCartRequestListener, which forwards each callback to the protected on*Ext hooks; most of those
 * call updateUI(), which rebuilds mHeadData, mBodyData and mFooterData from the CartEngineForMtop
 * structure and then draws them. Local broadcasts, activity results, a return from an H5 page,
 * retry clicks and linkage notifications all lead back to doQuery or a module request.
 * setCartConfig has to be called before onCreate, since init reads the config only there, and
 * onDestroy sets mIsDestroyed so later doQuery calls do nothing.
 */
package com.taobao.android.cart.core.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.cart.core.business.CartGetBaseInfo;
import com.taobao.android.cart.core.business.CartRequestOperate;
import com.taobao.android.cart.core.business.CartRequestOperateImpl;
import com.taobao.android.cart.core.business.CartViewBuilderRegister;
import com.taobao.android.cart.core.cartmodule.CartCheckItemsModule;
import com.taobao.android.cart.core.cartmodule.CartModule;
import com.taobao.android.cart.core.cartmodule.CartModuleManager;
import com.taobao.android.cart.core.cartmodule.CartModuleManagerImpl;
import com.taobao.android.cart.core.cartmodule.CartQueryModule;
import com.taobao.android.cart.core.core.CartConfig;
import com.taobao.android.cart.core.core.CartExtraConfig;
import com.taobao.android.cart.core.core.CartGlobalCore;
import com.taobao.android.cart.core.promotion.CartPromotionAdapter;
import com.taobao.android.cart.core.ui.dialog.CartDialogInterface;
import com.taobao.android.cart.core.ui.dialog.CartDialogManagerImpl;
import com.taobao.android.cart.core.ui.dialog.DialogConfig;
import com.taobao.android.cart.core.ui.dialog.DialogManager;
import com.taobao.android.cart.core.utils.CartPreferences;
import com.taobao.android.cart.core.utils.CartProfiler;
import com.taobao.android.cart.core.utils.CartUtils;
import com.taobao.android.cart.core.viewevent.BaseViewEvent;
import com.taobao.cart.protocol.business.CartUIBusiness;
import com.taobao.cart.protocol.event.ViewEventInterface;
import com.taobao.cart.protocol.global.CartFromPage;
import com.taobao.cart.protocol.global.CartGlobal;
import com.taobao.cart.protocol.inject.wrapper.CartViewInterceptor;
import com.taobao.cart.protocol.model.CartShopComponent;
import com.taobao.cart.protocol.model.CartTabComponent;
import com.taobao.cart.protocol.model.NoDataComponent;
import com.taobao.cart.protocol.view.adapter.CartAbstractAdapter;
import com.taobao.cart.protocol.view.holder.BottomChargeViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartQueryType;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartStructure;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.business.DataProcessResult;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.engine.LinkageDelegate;
import com.taobao.wireless.trade.mcart.sdk.engine.LinkageNotification;
import com.taobao.wireless.trade.mcart.sdk.utils.NotificationCenterProxy;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 购物车展示及操作逻辑UI控制基类
 */
public class BaseUIManager implements android.view.View.OnClickListener,
        LinkageDelegate {

    /**
     * Host activity; every dialog, layout inflation, preference read and toast in this class goes
     * through it.
     */
    protected final Activity mActivity;

    /**
     * Optional source of collaborators; init copies what it supplies and builds defaults for
     * several that are left null, and the no-data and error layout ids are read from it.
     */
    protected CartConfig mCartConfig;
    protected CartRequestOperate mCartRequestOperate;
    protected CartGetBaseInfo mCartGetBaseInfo;
    protected BaseCartListViewManager mBaseCartListViewManager;
    protected CartAbstractAdapter mBaseCartListAdapter;
    protected CartModuleManager mCartModuleManager;
    /**
     * Query module (type 701) captured in onCreate; most refresh paths and updateUI do nothing
     * while it is null.
     */
    protected CartQueryModule mCartQueryModule;
    protected CartExtraConfig mCartExtraConfig;
    protected ViewEventInterface mViewEvent;
    protected DialogManager mDialogManager;
    /**
     * Footer charge bar, created by setBottomViewVisibility the first time it is asked to become
     * visible.
     */
    protected BottomChargeViewHolder mCartBottomChargeView;

    protected ViewGroup mLayoutRoot;
    /**
     * Both overlays are inflated into mLayoutRoot on the first request to show them, and after
     * that are only toggled.
     */
    protected View mNoDataLayout;
    protected View mInterfaceErrorLayout;

    /**
     * Set by the cartRefreshData broadcast; while true, cached results are not drawn, and the next
     * full updateUI restores the list position and clears it.
     */
    protected boolean mIsAddCartFromExternal = false;
    /**
     * Shop whose items are in edit mode; buildListData reapplies its edit status to each rebuilt
     * body list, and null means no shop is being edited.
     */
    protected CartShopComponent mCurrentShopComponent = null;

    private CartGlobalCore mCartGlobalCore;

    /**
     * Set at the end of onDestroy; doQuery checks it, so broadcasts or results that arrive later
     * issue no request.
     */
    protected boolean mIsDestroyed = false;

    protected DialogConfig.DialogHandle mDialogHandleProgress;
    protected DialogConfig.DialogHandle mDialogHandleLimit;

    /**
     * Where the cart was opened from, decided in parseCartFrom; the supermarket value changes what
     * onStop does and how an empty cart is shown.
     */
    protected CartFromPage mCartFromPage = CartFromPage.TAOBAO;
    /**
     * True only until the first load is reported to CartProfiler, or until a missing network in
     * onCreate closes that report early.
     */
    protected boolean mIsFirstRun = false;
    // 更新UI是否成功
    private boolean mUpdateUISuccessLastTime = false;

    /**
     * Time in milliseconds of the last network-error toast, used to space those toasts more than
     * 2000 ms apart.
     */
    private long mLastShowNetErrorMsgTime = 0;

    // 是否更新过界面
    private boolean mHasUpdateUI = false;

    /**
     * Origin value handed to the cart SDK engine and to the request operator by useCartFrom.
     */
    private CartFrom mCartFromSdk = CartFrom.TAOBAO_CLIENT;
    /**用于显示错误信息**/
    private String strErrorTips = null;
    /**
     * Error text view found when the interface-error layout is inflated; later network errors
     * overwrite its text.
     */
    private TextView tvErrorTips;

    /**
     * Local receiver registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // A cartRefreshData broadcast forces a fresh query and marks it as external, so
                // cached data is skipped until the new result is drawn.
                if(action.equals("cartRefreshData")) {
                    BaseUIManager.this.mIsAddCartFromExternal = true;
                    BaseUIManager.this.doQuery(true);
                }
            }
        }

    };

    /**
     * Bridges module callbacks to the overridable hooks below; init attaches it only to a module
     * manager it builds itself, and getCartTradeModuleListener hands it out for other managers.
     */
    protected final CartModule.CartTradeModuleListener mCartRequestListener = new CartModule.CartTradeModuleListener() {

        @Override
        public void onSuccessExt(int moduleType, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo,
                                 Object object, DataProcessResult dataProcessResult) {
            BaseUIManager.this.onSuccessExt(moduleType, mtopResponse, mtopBaseOutDo, object,
                    dataProcessResult);
        }

        @Override
        public void onSuccessBefore(int moduleType, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo,
                                    Object object) {
            BaseUIManager.this.onSuccessBefore(moduleType, mtopResponse, mtopBaseOutDo, object);
        }

        @Override
        public void onCachedBefore(MtopCacheEvent cacheEvent, BaseOutDo mtopBaseOutDo, Object object) {
            BaseUIManager.this.onCachedBefore(cacheEvent, mtopBaseOutDo, object);
        }

        @Override
        public void onCachedExt(MtopCacheEvent cacheEvent, BaseOutDo mtopBaseOutDo, Object object,
                                DataProcessResult dataProcessResult) {
            BaseUIManager.this.onCachedExt(cacheEvent, mtopBaseOutDo, object, dataProcessResult);
        }

        @Override
        public void onErrorExt(int moduleType, MtopResponse mtopResponse, Object object,
                               CartMessage cartMessage) {
            // The message is stored before dispatch, so an error layout inflated during the hook
            // can show it.
            BaseUIManager.this.strErrorTips=cartMessage.getErrorMessage();
            BaseUIManager.this.onErrorExt(moduleType, mtopResponse, object, cartMessage);
        }

        @Override
        public void onSystemErrorExt(int moduleType, MtopResponse mtopResponse, Object object,
                                     CartMessage cartMessage) {
            BaseUIManager.this.strErrorTips=cartMessage.getErrorMessage();
            BaseUIManager.this.onSystemErrorExt(moduleType, mtopResponse, object, cartMessage);
        }

        @Override
        public void onDoOperate(CartModule cartModule) {
            BaseUIManager.this.onDoOperate(cartModule);
        }

    };

    private NotificationCenterProxy mNotificationCenterProxy;
    /**
     * Both observers follow the check notifications added in onCreate and redraw from the engine's
     * current structure, skipping the redraw when no structure has been loaded yet.
     */
    private final Observer mObserverSuccess = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            // 有数据时才刷新界面
            if (CartEngineForMtop.getInstance().getCartStructureData() != null) {
                updateUI();
            }
        }
    };

    private final Observer mObserverError = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            // 有数据时才刷新界面
            if (CartEngineForMtop.getInstance().getCartStructureData() != null) {
                updateUI();
            }
        }
    };

    /**
     * Footer components; null until buildListData finds a structure, and reset to null at the
     * start of each rebuild.
     */
    protected List<Component> mFooterData;

    /**
     * Body rows handed to the list; updateUI inserts mHeadData at index 0 before each draw, so
     * this list is meant to be rebuilt by buildListData before every draw.
     */
    protected List<Component> mBodyData;

    /**
     * Header tab data; buildListData replaces it only when a structure exists, so otherwise it
     * keeps its previous value, and null marks the error or empty state in updateUI.
     */
    protected CartTabComponent mHeadData;
    private String cartId;


    /**
     * Runs before init: registers this manager with the global core, decides the cart origin from
     * the launching intent, and becomes the engine's linkage delegate so item changes reach
     * respondToLinkage.
     */
    public BaseUIManager(Activity activity) {
        this.mActivity = activity;
        this.mCartGlobalCore = CartGlobalCore.getInstance();
        if (this.mCartGlobalCore != null) {
            this.mCartGlobalCore.setCartUIManager(this);
        }
        parseCartFrom();
        // 初始化线控
        CartEngine.getInstance().setLinkageDelegate(this);
    }

    public void setCartConfig(CartConfig cartConfig) {
        mCartConfig = cartConfig;
    }

    /**
     * Takes each collaborator from the config, then fills gaps with defaults. Order matters: the
     * view event must exist before it is linked back to this manager, and the request operator
     * before the default module manager that wraps it.
     */
    protected void init() {
        if (mCartConfig != null) {
            mCartRequestOperate = mCartConfig.getCartRequestOperate();
            mCartGetBaseInfo = mCartConfig.getCartGetBaseInfo();
            mDialogManager = mCartConfig.getDialogManager();
            mBaseCartListViewManager = mCartConfig.getCartListViewManager();
            mViewEvent = mCartConfig.getViewEvent();
            mCartModuleManager = mCartConfig.getCartModuleManager();
            CartGlobal.getInstance().setCartTrack(mCartConfig.getCartTrack());
            mCartExtraConfig = mCartConfig.getCartExtraConfig();
        }

        // The adapter comes from the interceptor whether or not a config is set, and is passed to
        // the list view manager below.
        mBaseCartListAdapter = CartViewInterceptor.getCartAdapter(mActivity);
        if (mDialogManager == null) {
            mDialogManager = new CartDialogManagerImpl(mActivity);
        }
        if (mViewEvent == null) {
            mViewEvent = new BaseViewEvent(mActivity);
        }
        if (mViewEvent instanceof BaseViewEvent) {
            ((BaseViewEvent) mViewEvent).setCartUIManager(this);
            CartGlobal.getInstance().setViewEvent(((BaseViewEvent) mViewEvent));
        }

        if (mCartRequestOperate == null) {
            mCartRequestOperate = new CartRequestOperateImpl(mActivity.getApplicationContext(),
                    mCartGetBaseInfo);
        }
        if (mBaseCartListViewManager == null) {
            mBaseCartListViewManager = new BaseCartListViewManager(mActivity);
        }
        // The list view manager is linked to this manager and the adapter before initListView
        // runs.
        mBaseCartListViewManager.setCartUIManager(this);
        mBaseCartListViewManager.setBaseCartListAdapter(mBaseCartListAdapter);
        mBaseCartListViewManager.initListView();
        if (mCartModuleManager == null) {
            mCartModuleManager = new CartModuleManagerImpl(mActivity, mCartRequestOperate);
            // Only a manager built here gets mCartRequestListener; a manager taken from the config
            // is used as supplied.
            mCartModuleManager.setCartTradeModuleListener(mCartRequestListener);
        }
    }

    /**
     * 是否是第一次进入
     */
    private boolean isFirstEnter() {
        // Reads the stored first-enter flag and clears it, so only the first call that finds it
        // set returns true.
        boolean boolIsFirstEnter = CartPreferences.getIsFirstEnter(mActivity);
        if (boolIsFirstEnter) {
            CartPreferences.setIsFirstEnter(mActivity, false);
        }
        return boolIsFirstEnter;
    }

    protected void initView() {
        // Root that the no-data and interface-error layouts are inflated into; if it is missing,
        // those layouts are never created.
        mLayoutRoot = (ViewGroup) mActivity.findViewById(R.id.layout_root);
    }

    /**
     * Resets both origin values, then reads the intent's data URI. Host cart.m.tmall.com selects
     * the supermarket; otherwise the encoded query is matched by substring, so a query like
     * a=1&cartfrom=detail gives DETAIL and keeps the Taobao SDK origin, while
     * cartfrom=tmall_supermarket switches both values. The cart_id parameter is kept for the first
     * query. An exception leaves the values set so far, and the page origin is published to
     * CartGlobal in every case.
     */
    protected void parseCartFrom() {
        mCartFromPage = CartFromPage.TAOBAO;
        mCartFromSdk = CartFrom.TAOBAO_CLIENT;
        try {
            Uri uri = mActivity.getIntent().getData();
            if(uri!=null) {
                String encodeQuery = uri.getEncodedQuery();
                this.cartId = uri.getQueryParameter("cart_id");
                if ("cart.m.tmall.com".equals(uri.getHost())) {
                    mCartFromPage = CartFromPage.TMALL_SUPERMARKET;
                    mCartFromSdk = CartFrom.TSM_CLIENT_NATIVE;
                } else {
                    if (!TextUtils.isEmpty(encodeQuery)
                            && encodeQuery.indexOf("cartfrom") >= 0) {
                        if (encodeQuery.indexOf("cartfrom=detail") >= 0) {
                            mCartFromPage = CartFromPage.DETAIL;
                        } else if (encodeQuery
                                .indexOf("cartfrom=tmall_supermarket") >= 0) {
                            mCartFromPage = CartFromPage.TMALL_SUPERMARKET;
                            mCartFromSdk = CartFrom.TSM_CLIENT_NATIVE;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CartGlobal.getInstance().setCartFromPage(mCartFromPage);
    }

    /**
     * Applies the parsed SDK origin to both the engine and the request operator, so it has to run
     * after init has created the operator.
     */
    private void useCartFrom() {
        CartEngineForMtop.getInstance().setCartFrom(mCartFromSdk);
        setCartFrom(mCartFromSdk.getValue());
    }

    protected void setCartFrom(String cartFrom) {
        if (mCartRequestOperate != null) {
            mCartRequestOperate.setCartFrom(cartFrom);
        }
    }

    /**
     * Startup order: init, origin, views, first-run profiling, receiver and split rules, then the
     * first query. With no network the first-load timing is closed at once as not successful and
     * mIsFirstRun is cleared.
     */
    public void onCreate() {
        if (mActivity == null) {
            return;
        }
        init();
        useCartFrom();
        initView();
        mIsFirstRun = isFirstEnter();
        CartProfiler.cartLoadStart(mIsFirstRun);
        registerReceiver();
        CartViewBuilderRegister.registerSplitJoinRule();

        if (!CartUtils.networkAvaliable(mActivity)) {
            CartProfiler.cartLoadEnd(mIsFirstRun, false);
            mIsFirstRun = false;
        }

        // 业务更新
        CartModule cartQueryModule = getCartModule(701);
        // Module 701 is the query module; its first request carries the cart id from the launching
        // URI, and it is kept as mCartQueryModule for later refreshes.
        if (cartQueryModule != null) {
            cartQueryModule.doRequest(true,cartId);
            mCartQueryModule = (CartQueryModule) cartQueryModule;
        }

        // Observers are added once per proxy and removed again in onDestroy.
        if(mNotificationCenterProxy == null) {
            mNotificationCenterProxy = new NotificationCenterProxy();
            mNotificationCenterProxy.addObserver("cartchecksuccess", mObserverSuccess);
            mNotificationCenterProxy.addObserver("cartcheckerror", mObserverError);
        }
    }

    /**
     * Clears the linkage delegate and frees the engine first, then unbinds drawables under the
     * decor view, unregisters the receiver and destroys each collaborator that exists.
     */
    public void onDestroy() {
        // 释放线控
        CartEngine.getInstance().setLinkageDelegate(null);
        CartEngineForMtop.getInstance().free();
        // 主动触发回收图片
        CartUtils.unbindDrawables(mActivity.getWindow().getDecorView());
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
        }
        CartProfiler.dump();
        CartUIBusiness.free();
        if (mCartRequestOperate != null) {
            mCartRequestOperate.destroy();
        }
        if (mBaseCartListViewManager != null) {
            mBaseCartListViewManager.destroy();
        }
        if (mBaseCartListAdapter != null) {
            mBaseCartListAdapter.destroy();
        }
        if (mCartModuleManager != null) {
            mCartModuleManager.destroy();
        }
        if (mViewEvent != null) {
            mViewEvent.destroy();
        }
        if (mDialogManager != null) {
            mDialogManager.destroy();
        }
        if (mCartGetBaseInfo != null) {
            mCartGetBaseInfo.destroy();
        }
        if(mNotificationCenterProxy != null) {
            mNotificationCenterProxy.removeObserver("cartchecksuccess", mObserverSuccess);
            mNotificationCenterProxy.removeObserver("cartcheckerror", mObserverError);
            mNotificationCenterProxy = null;
        }
        // The global core is destroyed only when it has no manager or still points to this one, so
        // a manager that registered itself later keeps its core.
        if (mCartGlobalCore != null) {
            if(mCartGlobalCore.getCartUIManager() == null || mCartGlobalCore.getCartUIManager() == this) {
                mCartGlobalCore.destroy();
            }
            mCartGlobalCore = null;
        }
        CartGlobal.getInstance().free();
        // From here on doQuery returns at once.
        mIsDestroyed = true;
    }

    /**
     * Request 902 returning result 10001 triggers a forced refresh; other results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 902
                && resultCode == 10001) {
            doQuery(true);
        }

    }

    /**
     * Only when the view event is a BaseViewEvent: a return from an H5 page forces a refresh;
     * otherwise, if the UI was drawn before and the last draw failed, a non-forced query retries,
     * and if it succeeded the show is reported to the profiler.
     */
    public void onResume() {
        // 从H5返回需要刷新
        if (mViewEvent instanceof BaseViewEvent) {
            BaseViewEvent baseViewEvent = (BaseViewEvent) mViewEvent;
            if (baseViewEvent.hadGotoH5Page()) {
                baseViewEvent.setHadGotoH5Page(false);
                this.doQuery(true);
            } else if (mHasUpdateUI) {
                // 上次更新界面失败时重新请求
                if (!mUpdateUISuccessLastTime) {
                    this.doQuery(false);
                } else {
                    CartProfiler.commitSuccessShowCart();
                }
            }
        }
        if (mBaseCartListViewManager != null) {
            mBaseCartListViewManager.onResume();
        }
    }

    public void onPause(){
        if (mBaseCartListViewManager != null) {
            mBaseCartListViewManager.onPause();
        }
    }

    /**
     * Outside the supermarket origin, clears check marks through CartUIBusiness and pushes the
     * current body and footer back to the list and charge bar, keeping the bar's edit flag in line
     * with the list.
     */
    public void onStop() {
        if (mCartFromPage != CartFromPage.TMALL_SUPERMARKET) {
            boolean editStatus = false;
            if (mBaseCartListViewManager != null && mBodyData != null) {
                CartUIBusiness.resetDataCheckStatus();
                mBaseCartListViewManager.setData(mBodyData);
                editStatus = mBaseCartListViewManager.getEditStatus();
            }
            if (mCartBottomChargeView != null && mFooterData != null) {
                mCartBottomChargeView.setIsEditStatus(editStatus);
                mCartBottomChargeView.setComponentList(mFooterData);
            }
        }
    }

    /**
     * Listens for cartRefreshData in the default category on the local broadcast manager only.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cartRefreshData");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, filter);
    }

    /**
     * A forced query leaves edit mode, resets the list and scrolls it to the top, then calls the
     * onForceRefresh hook before requesting; a non-forced one only requests. Nothing happens after
     * onDestroy or before onCreate has set the query module.
     */
    public void doQuery(boolean force) {
        if (mIsDestroyed) {
            return;
        }
        if (force) {
            if (mBaseCartListViewManager != null) {
                setEditStatus(false);
                mBaseCartListViewManager.onForceRefresh();
                mBaseCartListViewManager.setListViewPosition(0, 0);
            }
            onForceRefresh();
        }
        if (mCartQueryModule != null) {
            mCartQueryModule.doRequest(force);
        }
    }

    public CartModule.CartTradeModuleListener getCartTradeModuleListener() {
        return mCartRequestListener;
    }

    public CartGetBaseInfo getCartGetBaseInfo() {
        return mCartGetBaseInfo;
    }

    public DialogManager getDialogManager() {
        return mDialogManager;
    }

    /**
     * Returns null before init has built the module manager.
     */
    public CartModule getCartModule(int moduleType) {
        if (mCartModuleManager == null) {
            return null;
        }
        return mCartModuleManager.getCartModule(moduleType);
    }

    public ViewEventInterface getViewEvent() {
        return mViewEvent;
    }

    public CartExtraConfig getCartExtraConfig() {
        return mCartExtraConfig;
    }

    /**
     * Null when no config was set.
     */
    public CartPromotionAdapter getCartPromotionAdapter() {
        if (mCartConfig != null) {
            return mCartConfig.getCartPromotionAdapter();
        }

        return null;
    }

    public CartAbstractAdapter getBaseCartListAdapter() {
        return mBaseCartListAdapter;
    }

    public CartRequestOperate getCartRequestOperate() {
        return mCartRequestOperate;
    }

    public CartFromPage getCartFromPage() {
        return mCartFromPage;
    }

    /**
     * Empty hooks for subclasses, called before the success and cache handlers.
     */
    protected void onSuccessBefore(int moduleType, MtopResponse mtopResponse,
                                   BaseOutDo mtopBaseOutDo, Object object) {
        // 子类实现
    }

    protected void onCachedBefore(MtopCacheEvent cacheEvent, BaseOutDo mtopBaseOutDo, Object object) {
        // 子类实现
    }

    public void onForceRefresh() {
        // 子类实现
    }

    /**
     * Retry forces a new query; the go-home button passes the click to the view event with
     * operator code 20014.
     */
    @Override
    public void onClick(android.view.View v) {
        int viewId = v.getId();
        if (viewId == R.id.button_retry) {
            if (this.mCartQueryModule != null) {
                this.mCartQueryModule.doRequest(true);
            }
        } else if (viewId == R.id.button_goto_homepage) {
            if (this.mViewEvent != null) {
                this.mViewEvent.onViewOperator(v, 20014, null);
            }
        }
    }

    /**
     * Back goes to the view event first; if it does not consume the key, the activity is finished.
     * Only a consumed key returns true, so after finish the caller still gets false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按back键时先交给ViewEvent处理
            if (mViewEvent != null
                    && mViewEvent.onKeyDown(keyCode, event)) {
                // 如果已经响应了，则不继续往下传递，否则，finishActivity
                return true;
            } else if(mActivity != null) { // 直接关闭页面
                mActivity.finish();
            }
        }
        return false;
    }

    /**
     * 显示默认的loading框
     */
    protected void showProgressDialog() {
        // Default dialog: it may be delayed and can be cancelled.
        this.showProgressDialog(false, true);
    }

    /**
     * @param isShowNow 是否立即显示ProgressDialog
     * @param cancelAble ProgressDialog能否被取消
     */
    protected void showProgressDialog(boolean isShowNow, boolean cancelAble) {
        // Keeps the handle so hideProgressDialog can close this dialog; a second call replaces the
        // stored handle.
        if (mDialogManager != null) {
            DialogConfig dialogConfig = new DialogConfig.Builder()
                    .dialogType(DialogConfig.DialogType.PROGRESS)
                    .isShowNow(isShowNow).cancelAble(cancelAble).build();
            mDialogHandleProgress = mDialogManager.showDialog(dialogConfig);
        }
    }

    protected void hideProgressDialog() {
        // Clears the handle after hiding, so repeated calls do nothing.
        if (mDialogHandleProgress != null) {
            if (mDialogManager != null) {
                mDialogManager.hideDialog(mDialogHandleProgress);
                mDialogHandleProgress = null;
            }
        }
    }

    /**
     * Its operate action re-runs a non-forced query, and the no-data layout is hidden while the
     * dialog shows.
     */
    protected void showLimitDialog() {
        if (mDialogManager != null) {
            DialogConfig dialogConfig = new DialogConfig.Builder()
                    .dialogType(DialogConfig.DialogType.LIMIT)
                    .onOperateListener(new CartDialogInterface.OnOperateListener() {

                        @Override
                        public void onOperate(CartDialogInterface dialog, Object data) {
                            if(mCartQueryModule != null){
                                mCartQueryModule.doRequest(false);
                            }
                        }
                    })
                    .build();
            setNoDataLayoutVisibility(View.GONE, false);
            mDialogHandleLimit = mDialogManager.showDialog(dialogConfig);
        }
    }

    /**
     * Hides the limit dialog but leaves its handle in place.
     */
    private void hideLimitDialog() {
        if (mDialogHandleLimit != null) {
            if (mDialogManager != null) {
                mDialogManager.hideDialog(mDialogHandleLimit);
            }
        }
    }

    /**
     * Inflates the no-data layout on the first request to show it, using the config layout id or
     * the default when that id is 0. View.inflate with a root returns the root, so the child is
     * then found by id inside it.
     */
    protected void setNoDataLayoutVisibility(int visibility, boolean isEdit) {
        if (visibility == View.VISIBLE && mNoDataLayout == null) {
            if (mLayoutRoot != null) {
                int layoutId = mCartConfig.getCartNoDataLayoutId();
                if (layoutId == 0) {
                    layoutId = R.layout.cart_no_data;
                }
                
                View view = View.inflate(mActivity, layoutId, mLayoutRoot);
                if (view != null) {
                    mNoDataLayout = view.findViewById(R.id.layout_cart_no_data);
                    // Starts hidden so the change check below sees a difference and fills in the
                    // texts and click listener.
                    mNoDataLayout.setVisibility(View.GONE);
                }
            }
        }
        // A request for the visibility it already has is skipped, which also skips refilling the
        // texts.
        if (mNoDataLayout != null && mNoDataLayout.getVisibility() != visibility) {
            if (visibility == View.VISIBLE) {
                String cartNoDataTips = mActivity.getString(R.string.cart_list_no_data_tips);
                String cartNoDataSubTips = mActivity.getString(R.string.cart_list_no_data_sub_tips);
                Button buttonGotoHomePage = (Button) mNoDataLayout
                        .findViewById(R.id.button_goto_homepage);
                buttonGotoHomePage.setOnClickListener(this);
                TextView text = (TextView) mNoDataLayout.findViewById(R.id.textview_cart_no_data_tips);
                TextView subText = (TextView) mNoDataLayout.findViewById(R.id.textview_cart_no_data_sub_tips);
                text.setText(cartNoDataTips);
                subText.setText(cartNoDataSubTips);
            }

            mNoDataLayout.setVisibility(visibility);
        }
    }

    /**
     * 主接口请求异常：接口异常(41X降级)异常提示控制
     */
    protected void setInterfaceErrorLayoutVisibility(int visibility) {
        // Same lazy inflation as the no-data layout. The error text is set only at inflation time,
        // from the message stored by the last error callback; a null or empty message leaves the
        // layout's own text.
        if (visibility == View.VISIBLE && mInterfaceErrorLayout == null) {
            if (mLayoutRoot != null) {
                int layoutId = mCartConfig.getCartInterfaceErrorLayoutId();
                if (layoutId == 0) {
                    layoutId = R.layout.cart_interface_error;
                }
                View view = View.inflate(mActivity, layoutId, mLayoutRoot);
                if (view != null) {
                    mInterfaceErrorLayout = view.findViewById(R.id.layout_interface_error);
                    View button = view.findViewById(R.id.button_retry);

                    // Looked up on the whole activity, not only on the inflated view.
                    tvErrorTips =(TextView)mActivity.findViewById(R.id.textview_error_tips);
                    if(strErrorTips!=null && !TextUtils.isEmpty(strErrorTips)) {
                        tvErrorTips.setText(strErrorTips);
                    }

                    if (button != null) {
                        button.setOnClickListener(this);
                    }
                }
            }
        }
        if (mInterfaceErrorLayout != null
                && mInterfaceErrorLayout.getVisibility() != visibility) {
            mInterfaceErrorLayout.setVisibility(visibility);
        }
    }

    /**
     * Keeps the list and the footer bar in the same edit state; either may not exist yet.
     */
    public void setEditStatus(boolean isEdit) {
        if (mBaseCartListViewManager != null) {
            mBaseCartListViewManager.setEditStatus(isEdit);
        }
        if (mCartBottomChargeView != null) {
            mCartBottomChargeView.setIsEditStatus(isEdit);
        }
    }

    /**
     * Hook called by showResult with whether the last page has been loaded.
     */
    protected void showRecommond(boolean isEndPage) {
        // 子类实现
    }

    /**
     * Hook for showing or hiding the edit action; updateUI and showResult call it with View
     * constants.
     */
    public void setActionBarEditVisible(int visible) {
        // 子类实现
    }

    /**
     * 设置actionBar title,子类需要实现，总共有几类宝贝
     *
     * @param num
     */
    public void setActionBarTitle(int num) {
        // 子类实现
    }

    /**
     * Creates the charge bar only when it is asked to become visible and an adapter exists; hiding
     * a bar that was never built does nothing.
     */
    private void setBottomViewVisibility(int visibility) {
        if (mCartBottomChargeView == null && visibility == View.VISIBLE) {
            if (mBaseCartListAdapter != null) {
                mCartBottomChargeView = CartViewInterceptor.getBottomChargeViewHolder(
                        mActivity, (ViewGroup) mActivity.findViewById(R.id.layout_cart_bottom_view));
                if (mCartBottomChargeView != null) {
                    mCartBottomChargeView.makeView(null);
                }
            }
        }
        if (mCartBottomChargeView != null
                && mCartBottomChargeView.getVisible() != visibility) {
            mCartBottomChargeView.setVisible(visibility);
        }
    }

    /**
     * Flips the shop's edit status in the body, redraws without losing the scroll position, and
     * remembers the shop while it is in edit so the next buildListData keeps that state.
     */
    public void toggleShopItemEditStatus(CartShopComponent shopComponent) {
        if (shopComponent != null && mBaseCartListViewManager != null) {
            CartUIBusiness.switchItemEditStatus(mBodyData, shopComponent);
            // 刷新listview
            mBaseCartListViewManager.saveListViewPosition();
            mBaseCartListViewManager.setData(mBodyData);
            mBaseCartListViewManager.restoreListViewPosition();
            if (shopComponent.getEditStatus()) {
                mCurrentShopComponent = shopComponent;
            } else {
                mCurrentShopComponent = null;
            }
        }
    }

    /**
     * Draws what buildListData left. A null head means error or empty: list and bar are hidden,
     * the title is set to 0, and isSuccess picks the no-data layout or the error layout before
     * first-enter timing is closed and the method returns. Otherwise showResult sets title and
     * empty state, the head goes to index 0 and list and footer are refreshed.
     */
    public void updateUI(boolean isSuccess) {
        if(mCartQueryModule!=null && mBaseCartListViewManager!=null){
            // 是否是编辑状态
            boolean isEditStatus = mBaseCartListViewManager.getEditStatus();
            CartProfiler.cartUpdateUIStart(mCartQueryModule.isDoFirstQuery());
            mBaseCartListViewManager.setVisibility(View.VISIBLE);
            // Marks that the UI has been drawn at least once, which onResume and appMonitorTrace
            // read.
            mHasUpdateUI = true;
            if (mHeadData == null) {// 没有头信息，一般是出错了
                mBaseCartListViewManager.setVisibility(View.GONE);
                setBottomViewVisibility(View.INVISIBLE);
                setActionBarEditVisible(View.GONE);
                setActionBarTitle(0);
                if (isSuccess) {
                    // 成功时没有内容显示无数据界面
                    setNoDataLayoutVisibility(View.VISIBLE, false);
                    setInterfaceErrorLayoutVisibility(View.GONE);
                    setEditStatus(false);
                    CartProfiler.commitSuccessShowCart();
                } else {
                    // 失败时没有内容显示错误界面
                    setInterfaceErrorLayoutVisibility(View.VISIBLE);
                    setNoDataLayoutVisibility(View.GONE, false);
                    CartProfiler.commitFailShowCart70001();
                    // Only this failure path records a failed draw; the success path in this
                    // branch leaves the flag as it was.
                    mUpdateUISuccessLastTime = false;
                }
                mCartQueryModule.setDoFirstQuery(false);
                // First-enter timing is closed once, on the first draw that reaches this branch.
                if (mCartQueryModule.isIsFristEnter()) {
                    CartProfiler
                            .cartLoadEnd(mIsFirstRun, mCartQueryModule.isBackFromCache());
                    mIsFirstRun = false;
                    mCartQueryModule.setIsFristEnter(false);
                }
                return;
            } else {
                mBaseCartListViewManager.setVisibility(View.VISIBLE);
                setInterfaceErrorLayoutVisibility(View.GONE);
                setNoDataLayoutVisibility(View.GONE, false);
            }
            // 显示内容
            showResult(isSuccess, isEditStatus);

            // 重排数据
            if(mBodyData!=null && mHeadData!=null){
                // The head is inserted after showResult, so an empty body becomes [no-data row]
                // and then [head, no-data row] before reordering; a null body stays null.
                mBodyData.add(0, mHeadData);
            }
            CartViewInterceptor.reorderComponent(mBodyData);
            mBaseCartListViewManager.setData(mBodyData);
            if(mCartBottomChargeView!=null){
                mCartBottomChargeView.setIsEditStatus(isEditStatus);
                mCartBottomChargeView.setComponentList(mFooterData);
            }
            CartProfiler.cartUpdateUIEnd(mCartQueryModule.isDoFirstQuery());
            appMonitorTrace(isSuccess);

            // After an external refresh the saved list position is restored and the flag is
            // cleared, letting cached results draw again.
            if (mIsAddCartFromExternal) {
                if(mBaseCartListViewManager != null){
                    mBaseCartListViewManager.restoreListViewPosition();
                }
                mIsAddCartFromExternal = false;
            }

            // The success flag records whether the last full draw succeeded.
            mUpdateUISuccessLastTime = isSuccess;
        }
    }

    /**
     * Clears the first-query flag, then sets the title to the all-items count, or 0 when that
     * count is missing or not positive or CartUIBusiness.GOODS_NUM is not positive, and calls
     * showRecommond.
     */
    private void showResult(boolean isSuccess, boolean isEditStatus) {
        mCartQueryModule.setDoFirstQuery(false);
        // 判断是否已当页
        boolean isEndPage = CartEngineForMtop.getInstance().isEndPage();
        // 设置actionBar title
        if (mHeadData.getAllItemComponent() == null
                || mHeadData.getAllItemComponent().getValue() == null
                || mHeadData.getAllItemComponent().getValue() <= 0
                || CartUIBusiness.GOODS_NUM <= 0) {
            setActionBarTitle(0);
        } else {
            // 设置actionbar的显示title
            setActionBarTitle(mHeadData.getAllItemComponent().getValue());
        }

        // 当页显示推荐
        showRecommond(isEndPage);
        // 设置编辑按钮显示
        if (mBodyData == null || mBodyData.isEmpty()) {
            // Empty or null body: the supermarket origin shows the no-data layout and hides the
            // list, other origins add a no-data row carrying the main meeting URL when a list
            // exists. Edit mode is left only on success, and the edit action and footer are
            // hidden.
            NoDataComponent cartNoDataComponent = new NoDataComponent(true,
                    CartEngine.getInstance().getMainMeetingUrl());
            if (mCartFromPage == CartFromPage.TMALL_SUPERMARKET) {// 天猫超市
                setNoDataLayoutVisibility(View.VISIBLE, false);
                mBaseCartListViewManager.setVisibility(View.GONE);
            } else {
                if(mBodyData!=null) {
                    mBodyData.add(0, cartNoDataComponent);
                }
            }
            if (isSuccess) {
                setEditStatus(false);
            }
            setActionBarEditVisible(View.GONE);
            setBottomViewVisibility(View.GONE);
        } else {
            setActionBarEditVisible(View.VISIBLE);
            // With rows present, a no-data header marked false is set and the list, footer and
            // edit action are shown.
            NoDataComponent component = new NoDataComponent(false, null);
            mBaseCartListViewManager.setNoDataHeadData(component);
            mBaseCartListViewManager.setVisibility(View.VISIBLE);
            setBottomViewVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports load results once. On first enter it closes load timing and, during the first run,
     * also reports success or failure. Later only forced queries are reported: a failed one counts
     * as failure only if the UI was drawn before and the previous draw failed, otherwise as
     * success. The forced-query flag is cleared at the end in every case.
     */
    private void appMonitorTrace(boolean isSuccess) {
        if (mCartQueryModule.isIsFristEnter()) {
            mCartQueryModule.setIsFristEnter(false);
            if (mIsFirstRun) {
                if (isSuccess) {
                    CartProfiler.commitSuccessShowCart();
                } else {
                    CartProfiler.commitFailShowCart70001();
                }
                CartProfiler.cartLoadEnd(mIsFirstRun, mCartQueryModule.isBackFromCache());
                mIsFirstRun = false;
            } else {
                CartProfiler.cartLoadEnd(mIsFirstRun, mCartQueryModule.isBackFromCache());
            }
        } else if (mCartQueryModule.isDoingForceQueryForMonitor()) {// 仅上报拉取最新的数据的
            if (isSuccess) {
                CartProfiler.commitSuccessShowCart();
            } else {
                if (mHasUpdateUI
                        && !mUpdateUISuccessLastTime) {
                    CartProfiler.commitFailShowCart70001();
                } else {
                    CartProfiler.commitSuccessShowCart();
                }
            }
        }
        mCartQueryModule.setDoingForceQueryForMonitor(false);
    }

    /**
     * Returns the header's all-items count, or -1 when the header or its count is missing.
     */
    public int getAllItemCount() {
        if (mHeadData != null && mHeadData.getAllItemComponent() != null
                && mHeadData.getAllItemComponent().getValue() != null) {
            return mHeadData.getAllItemComponent().getValue();
        } else {
            return -1;
        }
    }

    /**
     * Hides the progress dialog for any module, then reacts by type: 701 redraws and sets the
     * no-more flag from isEndPage; 704, 706 and 710 redraw; 708 only toasts; 702 and 707 drop
     * query caches when allowed; 703 drops caches and redraws.
     */
    protected void onSuccessExt(int moduleType, MtopResponse mtopResponse,
                                BaseOutDo mtopBaseOutDo, Object object, DataProcessResult dataProcessResult) {

        hideProgressDialog();
        if (moduleType == 701) {
            if (mBaseCartListViewManager == null) {
                return;
            }
            hideLimitDialog();
            mBaseCartListViewManager.onPullRefreshComplete();
            updateUI();
            // 判断是否已当页
            boolean isEnd = CartEngineForMtop.getInstance().isEndPage();
            // 设置是否显示没有更多
            if (isEnd) {
                mBaseCartListViewManager.setUpRefreshFinish(true);
            } else {
                mBaseCartListViewManager.setUpRefreshFinish(false);
            }
        } else if (moduleType == 704
                || moduleType == 706
                || moduleType == 710) {
            updateUI();
        } else if (moduleType == 708) {
            CartUtils.showToast(mActivity, R.string.cart_msg_add_bag_success,
                    Toast.LENGTH_SHORT);
        } else if (moduleType == 702
                || moduleType == 707) {
            if (CartEngineForMtop.getInstance().allowClearCache()) {
                CartEngineForMtop.getInstance().removeAllCartQueryCache(mActivity.getApplicationContext());
            }
            // A full screen or the end page redraws at once; with pages left and the screen not
            // full, the list manager requests all data again with a progress dialog instead of
            // drawing now.
            if (CartUIBusiness.isFullOfScreen() || CartEngineForMtop.getInstance().isEndPage()) { // 已经当页，直接更新UI
                updateUI();
            } else if (mBaseCartListViewManager != null){
                mBaseCartListViewManager.queryDataWithProgress(CartQueryType.QUERYTYPE_ALL, false);
            }
        } else if (moduleType == 703) {
            if (CartEngineForMtop.getInstance().allowClearCache()) {
                CartEngineForMtop.getInstance().removeAllCartQueryCache(mActivity.getApplicationContext());
            }
            updateUI();
        }
    }

    /**
     * Cached query result: closes dialogs and pull refresh, draws the cached data unless an
     * external refresh is pending, and sets the no-more flag from the engine either way.
     */
    protected void onCachedExt(MtopCacheEvent cacheEvent, BaseOutDo mtopBaseOutDo,
                               Object object, DataProcessResult dataProcessResult) {

        if (mBaseCartListViewManager == null) {
            return;
        }
        hideLimitDialog();
        hideProgressDialog();
        mBaseCartListViewManager.onPullRefreshComplete();
        if (!mIsAddCartFromExternal) {
            buildListData();
            updateUI(true);
        }
        // 判断是否已当页
        boolean isEnd = CartEngineForMtop.getInstance().isEndPage();
        // 设置是否显示没有更多
        if (isEnd) {
            mBaseCartListViewManager.setUpRefreshFinish(true);
        } else {
            mBaseCartListViewManager.setUpRefreshFinish(false);
        }
    }

    /**
     * Business errors: a 701 failure is handled as a system error; 704, 706, 703 and 710 toast the
     * message, roll back the engine's pending change and redraw; 708 only toasts; 702 and 707
     * toast and redraw.
     */
    protected void onErrorExt(int moduleType, MtopResponse mtopResponse, Object object,
                              CartMessage cartMessage) {

        hideProgressDialog();
        if (moduleType == 701) {// 查询接口
            onSystemErrorExt(moduleType, mtopResponse, object, cartMessage);
        } else if (moduleType == 704
                || moduleType == 706
                || moduleType == 703
                || moduleType == 710) {
            if (cartMessage != null && cartMessage.getErrorMessage() != null) {
                CartUtils.showToast(mActivity, cartMessage.getErrorMessage(), Toast.LENGTH_SHORT);
            }
            CartEngine.getInstance().executRollBack();
            updateUI();
        } else if (moduleType == 708) {
            if (cartMessage != null && cartMessage.getErrorMessage() != null) {
                CartUtils.showToast(mActivity, cartMessage.getErrorMessage(), Toast.LENGTH_SHORT);
            }
        } else if (moduleType == 702
                || moduleType == 707) {
            if (cartMessage != null && cartMessage.getErrorMessage() != null) {
                CartUtils.showToast(mActivity, cartMessage.getErrorMessage(), Toast.LENGTH_SHORT);
            }
            updateUI();
        }
    }

    /**
     * System errors: hides the progress dialog, then handles the query module in detail and other
     * modules with a toast and, for some, a redraw; network errors also get the throttled toast at
     * the end.
     */
    protected void onSystemErrorExt(int moduleType, MtopResponse mtopResponse, Object object,
                                    CartMessage cartMessage) {

        hideProgressDialog();
        if (moduleType == 701) {// 查询接口
            if (mBaseCartListViewManager == null) {
                return;
            }
            boolean isLoadData = false;
            boolean isUpdateUI = false;
            // 隐藏提示
            hideLimitDialog();
            // 41X, API-locked and network results rebuild data from what the engine holds. 41X and
            // network errors draw it; a locked API shows the limit dialog when head or body is
            // missing, or draws with a toast when both exist.
            if (mtopResponse != null
                    && (mtopResponse.is41XResult() || mtopResponse.isApiLockedResult() || mtopResponse
                    .isNetworkError())) {
                isLoadData = true;
                buildListData();
                if (mtopResponse != null
                        && (mtopResponse.is41XResult() || mtopResponse.isNetworkError())) {
                    isUpdateUI = true;
                    hideLimitDialog();
                } else {
                    if (mHeadData == null || mBodyData == null) {// 没有数据时才提示异常
                        isUpdateUI = false;
                        // 流控时提示限流框
                        showLimitDialog();
                    } else {
                        // 有数据时不显示限流框，仅提示错误信息
                        isUpdateUI = true;
                        hideLimitDialog();
                        if (cartMessage != null && cartMessage.getErrorMessage() != null) {
                            CartUtils.showToast(mActivity, cartMessage.getErrorMessage(),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                }

            } else {
                // Other failures draw; the toast is skipped for an expired session or a null
                // response.
                isUpdateUI = true;
                hideLimitDialog();
                if (cartMessage != null && cartMessage.getErrorMessage() != null && mtopResponse != null
                        && !"FAIL_SYS_SESSION_EXPIRED".equals(mtopResponse.getRetCode())) {
                    CartUtils.showToast(mActivity, cartMessage.getErrorMessage(), Toast.LENGTH_SHORT);
                }
            }
            // Expired sessions and null responses stop here without drawing. With preload on, a
            // failed draw happens only when the screen is full and pages remain; otherwise it
            // follows isUpdateUI, rebuilding data first unless the branch above already did.
            if (mCartQueryModule != null && mtopResponse != null
                    && !"FAIL_SYS_SESSION_EXPIRED".equals(mtopResponse.getRetCode())) {
                mIsAddCartFromExternal = false;
                mBaseCartListViewManager.onPullRefreshComplete();
                // 判断是否预加载
                if (mCartQueryModule.getPreLoad()) {
                    if (CartUIBusiness.isFullOfScreen()
                            && !CartEngineForMtop.getInstance().isEndPage()) {
                        if (!isLoadData) {
                            buildListData();
                        }
                        updateUI(false);
                    }
                } else {
                    if (!isLoadData) {
                        buildListData();
                    }
                    if (isUpdateUI) {
                        updateUI(false);
                    }
                }
            }
        } else if (moduleType == 704
                || moduleType == 706
                || moduleType == 710) {
            // Non-query errors toast unless the failure is a network error, which gets the
            // throttled toast below instead; 704, 706, 710, 702 and 707 also redraw.
            if (mtopResponse != null && !mtopResponse.isNetworkError() && cartMessage != null
                    && cartMessage.getErrorMessage() != null) {
                CartUtils.showToast(mActivity, cartMessage.getErrorMessage(), Toast.LENGTH_SHORT);
            }
            updateUI();
        } else if (moduleType == 708) {
            if (mtopResponse != null && !mtopResponse.isNetworkError() && cartMessage != null
                    && cartMessage.getErrorMessage() != null) {
                CartUtils.showToast(mActivity, cartMessage.getErrorMessage(), Toast.LENGTH_SHORT);
            }
        } else if (moduleType == 703) {
            if (mtopResponse != null && !mtopResponse.isNetworkError()
                    && cartMessage != null
                    && cartMessage.getErrorMessage() != null) {
                CartUtils.showToast(mActivity, cartMessage.getErrorMessage(), Toast.LENGTH_SHORT);
            }
        } else if (moduleType == 702
                || moduleType == 707) {
            if (mtopResponse != null && !mtopResponse.isNetworkError() && cartMessage != null
                    && cartMessage.getErrorMessage() != null) {
                CartUtils.showToast(mActivity, cartMessage.getErrorMessage(), Toast.LENGTH_SHORT);
            }
            updateUI();
        }
        // 如果是网络连接失败，直接HUD提示网络错误不分接口提示2秒间隔
        if (mtopResponse != null && mtopResponse.isNetworkError()
                && System.currentTimeMillis() - mLastShowNetErrorMsgTime > 2000) {
            // Network-error toast for any module, at most once per 2000 ms: shown at 10000, an
            // error at 11500 (gap 1500) is silent, one at 12001 is shown. It also replaces the
            // error layout text when that layout exists.
            mLastShowNetErrorMsgTime = System.currentTimeMillis();
            CartUtils.showToast(mActivity, R.string.cart_msg_network_error, Toast.LENGTH_SHORT);
            if (tvErrorTips != null) {
                tvErrorTips.setText(R.string.cart_msg_network_error);
            }
        }
    }

    /**
     * Rebuilds from the engine and draws as success; used by most callbacks and by the
     * check-notification observers.
     */
    public void updateUI() {
        buildListData();
        updateUI(true);
    }

    /**
     * Does nothing before the query module exists. Footer and body are cleared first, so without a
     * structure both stay null while the head keeps its last value. The query module sees the raw
     * body before CartUIBusiness builds the display rows, and the edit-mode shop is reapplied at
     * the end.
     */
    public void buildListData() {
        if (mCartQueryModule == null) {
            return;
        }
        mFooterData = null;
        mBodyData = null;
        CartStructure cartStructure = CartEngineForMtop.getInstance().getCartStructureData();
        if (cartStructure != null) {
            CartTabComponent headComponent = new CartTabComponent();
            headComponent.setAll(cartStructure.getHeader());
            mHeadData = headComponent;

            List<Component> bodyComponentList = CartEngineForMtop.getInstance()
                    .getCartStructureData()
                    .getBody();
            boolean endPage = CartEngineForMtop.getInstance().isEndPage();
            if(mCartQueryModule != null) {
                mCartQueryModule.buildListData(bodyComponentList);
            }
            mBodyData = CartUIBusiness.getBodyDatas(bodyComponentList, endPage);
            mFooterData = cartStructure.getFooter();
        }
        CartUIBusiness.switchItemEditStatus(mBodyData, mCurrentShopComponent);
    }

    public void onDoOperate(CartModule cartModule) {
        // checkItems操作使用立即显示且不可取消的进度框
        if (cartModule instanceof CartCheckItemsModule) {
            // Check-items requests get a progress dialog shown at once that cannot be cancelled;
            // other modules get the default dialog.
            showProgressDialog(true, false);
        } else {
            showProgressDialog();
        }
    }

    /**
     * Engine linkage callback: a change triggered by an item component asks module 704 for a
     * recalculation with that component; other triggers are ignored.
     */
    @Override
    public void respondToLinkage(LinkageNotification notification) {
        Component component = notification.getTrigger();
        if (component instanceof ItemComponent) {
            CartModule module = getCartModule(704);
            if (module != null) {
                // 重算
                module.doRequest(component);
            }
        }
    }

}
