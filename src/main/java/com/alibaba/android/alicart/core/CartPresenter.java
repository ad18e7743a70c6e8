/*
 * Drives the shopping cart page. The constructor wires a DataManager, a ViewManager, and the
 * status, promotion, downgrade and filter managers into the base presenter, then registers native
 * view holders, DinamicX parsers and an ACCS binding. queryCartPage and the queryCartNextPage
 * overloads send requests through the DataManager with extra parameters built by getOtherParams.
 * Their callbacks hide loading, check for a protocol downgrade, patch local state and rebuild the
 * list from the data source. These request paths read and change shared state such as
 * isNetRequesting, mCartSortParams and mCartFrom. The managers must exist before init runs, since
 * init and the callbacks reach them through the fields.
 */
package com.alibaba.android.alicart.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.alicart.core.data.config.api.ApiSetting;
import com.alibaba.android.alicart.core.data.model.CartGlobal;
import com.alibaba.android.alicart.core.dinamicX.DXRemoteTimeImpl;
import com.alibaba.android.alicart.core.dinamicX.parser.DXDataParserArrayConcat;
import com.alibaba.android.alicart.core.dinamicX.parser.DXDataParserArraySub;
import com.alibaba.android.alicart.core.dinamicX.parser.DXDataParserCartCurrentFilterItem;
import com.alibaba.android.alicart.core.dinamicX.parser.TDSkinParser;
import com.alibaba.android.alicart.core.downgrade.CartDowngradeManager;
import com.alibaba.android.alicart.core.event.CartEventSubscribeUtil;
import com.alibaba.android.alicart.core.filter.FilterManager;
import com.alibaba.android.alicart.core.filter.IFilterSupportFragment;
import com.alibaba.android.alicart.core.nativeview.BundleLineViewHolder;
import com.alibaba.android.alicart.core.nativeview.EmptyViewHolder;
import com.alibaba.android.alicart.core.nativeview.SubmitViewHolder;
import com.alibaba.android.alicart.core.profile.UmbrellaMonitor;
import com.alibaba.android.alicart.core.toggle.SwitchConfig;
import com.alibaba.android.alicart.core.utils.ApiUtils;
import com.alibaba.android.alicart.core.utils.CartExtractor;
import com.alibaba.android.alicart.core.utils.CheckDataUtils;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.android.alicart.core.utils.LBSSharedPreferenceUtils;
import com.alibaba.android.alicart.core.utils.UserTrackUtils;
import com.alibaba.android.alicart.core.view.ViewManager;
import com.alibaba.android.alicart.core.view.promotion.PromotionManager;
import com.alibaba.android.alicart.core.view.status.StatusManager;
import com.alibaba.android.ultron.trade.data.request.Request;
import com.alibaba.android.ultron.trade.event.OpenPopupWindowSubscriber;
import com.alibaba.android.ultron.trade.event.base.ISubscriber;
import com.alibaba.android.ultron.trade.presenter.BaseDataManager;
import com.alibaba.android.ultron.trade.presenter.BasePresenter;
import com.alibaba.android.ultron.trade.presenter.BaseViewManager;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.dinamicx.DinamicXEngineManager;
import com.alibaba.android.ultron.vfw.widget.UToast;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.abtest.UTABTest;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;
import com.taobao.android.tbtheme.kit.ThemeManager;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.common.utils.TimeProfileUtil;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.utils.AccsUtils;
import com.taobao.vessel.callback.VesselViewCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 购物车基础界面的控制器
 *
 */
public class CartPresenter extends BasePresenter {
    /**
     * The hosting fragment; getIFilterSupportFragment casts it, and isUseNewTheme reads background
     * colors from its activity.
     */
    private Fragment mFragment;
    /**
     * 日志 TAG
     */
    private static final String TAG = "CartPresenter";
    /**
     * 购物车的模块名称
     */
    public static final String KEY_MODULE_NAME = "carts";

    /**
     * accs serviceId
     */
    private static final String KEY_ACCS_SERVICE_ID = "PLATO_CARTS2";
    /**
     * 数据管理器
     */
    public DataManager mDataManager;
    /**
     * 界面管理器
     */
    public ViewManager mViewManager;
    /**
     * 降级管理器
     */
    private CartDowngradeManager mDowngradeManager;

    /**
     * Created in the constructor; promotionBubbleManager shows or hides its bubble from the
     * checked-item count.
     */
    public PromotionManager mPromotionManager;
    /**
     * 记录是否展示回退按钮
     */
    public boolean mShouldShowBackButton;
    /**
     * 购物车首页入口来源
     */
    private String mCartFrom = "taobao_client";
    /**
     * 购物车首页入口Tab
     */
    private String mCartTab = "all";
    /**
     * 预先全选的一次性标记
     */
    public boolean mOnceManualCheckAll = false;
    /**
     * 是否正在网络请求中
     */
    public boolean isNetRequesting = false;
    /**
     * 购物车curl排序参数
     */
    public JSONObject mCartSortParams;
    /**
     * Replaced only by a non-null value through setSwitchConfig; isUseNewTheme reads its
     * isUseNewTheme flag.
     */
    public SwitchConfig mSwitchConfig;
    /**
     * 标记是否使用新购物车主题
     */
    private Boolean mIsUseNewTheme = null;

    public StatusManager getStatusManager() {
        return mStatusManager;
    }

    /**
     * Built after init in the constructor; both query paths use it to show and dismiss loading
     * with argument 1 and to report success or errors.
     */
    public StatusManager mStatusManager;
    /**
     * Built near the end of the constructor; isFiltering, isPopLayerFiltering and isMainFiltering
     * all delegate to it.
     */
    public FilterManager mFilterManager;
    /**
     * event 订阅
     */
    @Override
    public void initEventSubscriber() {
        // Base subscribers are added first, then the cart's own event classes from
        // CartEventSubscribeUtil.
        super.initEventSubscriber();
        Map<String, Class<? extends ISubscriber>> list = CartEventSubscribeUtil.getEventsToSubscribe();

        // A null or empty map leaves only the base subscribers in place.
        if (null == list || list.isEmpty()) {
            return;
        }

        // The try wraps the whole loop, so if one class fails to instantiate, the map entries
        // after it are not registered either.
        try {
            // 初始化 Subscriber
            for (Map.Entry<String, Class<? extends ISubscriber>> eventSubscriber : list.entrySet()) {
                // Each subscriber class is instantiated through its no-argument constructor,
                // giving one new instance per event key.
                final ISubscriber subscriber = eventSubscriber.getValue().newInstance();
                mTradeEventHandler.addSubscriber(eventSubscriber.getKey(), subscriber);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * CartPresenter的构造器
     *
     * @param fragment        fragment
     */
    public CartPresenter(@NonNull Fragment fragment) {
        // The fragment's activity is handed to the base presenter; getContext returns the base
        // field mContext.
        super(fragment.getActivity());
        setBizName(CartPresenter.KEY_MODULE_NAME);
        // Overrides the field default with the value CartExtractor extracts from the activity.
        mCartFrom = CartExtractor.extractCartFrom(fragment.getActivity());
        mFragment = fragment;
        mSwitchConfig = new SwitchConfig();
        // Both managers must be assigned before the init call below, because the init override
        // registers them as view engine services and setApiSetting writes through mDataManager.
        mDataManager = createDataManager();
        mViewManager = createViewManager();
        mDowngradeManager = new CartDowngradeManager();
        mPromotionManager = new PromotionManager(this);
        // 对 Presenter 进行绑定
        init(mDataManager, mViewManager);
        // 初始化页面状态管理器
        mStatusManager = new StatusManager(this);
        // 注册原生的视图
        registerNativeViewHolder();
        // 注册广播
        registerBroadcast();
        // 初始化购物车排序参数
        initCartSortParams();
        // 初始化FilterManager
        mFilterManager = new FilterManager(getContext(), this);
        // 注册Accs推送
        bindAccs(KEY_ACCS_SERVICE_ID);
    }

    private void initCartSortParams() {
        Uri data = getContext().getIntent().getData();
        // Without a data URI, sortParams is empty and mCartSortParams stays null.
        String sortParams = data != null ? data.getQueryParameter("cartSortParams") : "";
        if (!StringUtils.isEmpty(sortParams)) {
            try {
                // A malformed JSON string is swallowed, leaving mCartSortParams null so
                // getOtherParams omits cartSortParams.
                mCartSortParams = JSON.parseObject(sortParams);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Public factory called from the constructor; a subclass override runs before that subclass's
     * own field initializers, as Java orders construction.
     */
    public DataManager createDataManager() {
        return new DataManager(this);
    }

    public ViewManager createViewManager() {
        return new ViewManager(this);
    }

    /**
     * A non-empty value also becomes mCartFrom whatever the key is; an empty value is still
     * appended to the requests.
     */
    public void updateCartParam(final String key, final String value) {
        if (!TextUtils.isEmpty(value)) {
            mCartFrom = value;
        }
        Map<String, String> otherParams = new HashMap<String, String>() {
            {
                put(key, value);
            }
        };
        // Either request may be null, and each one is updated independently with the single
        // key-value pair.
        Request queryRequest = mDataManager.getQueryRequest();
        if (queryRequest != null) {
            queryRequest.appendParams(otherParams);
        }
        Request adjustRequest = mDataManager.getAdjustRequest();
        if (adjustRequest != null) {
            adjustRequest.appendParams(otherParams);
        }
    }

    @Override
    public void initView(LinearLayout parent, @NonNull RecyclerView recyclerView, LinearLayout progressBar) {
        super.initView(parent, recyclerView, progressBar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBridge();
        unregisterBroadcast();
        // 销毁是否是需要注销accs呢？
        unbindAccs(KEY_ACCS_SERVICE_ID);
    }

    /**
     * Registers native view holder creators under three type keys, so components of those types
     * render with these holders.
     */
    public void registerNativeViewHolder() {
        registerViewHolderCreator("empty_holder", EmptyViewHolder.CREATOR);
        registerViewHolderCreator("bundleLine", BundleLineViewHolder.CREATOR);
        registerViewHolderCreator("native$submit", SubmitViewHolder.CREATOR);
    }

    @Override
    public void registerBridge() {
        super.registerBridge();
    }

    @Override
    public void registerDinamicXParser() {
        // Base parsers are registered first; each call below adds a cart parser to the ViewManager
        // under a long key.
        super.registerDinamicXParser();
        // This key is computed at runtime by DXHashUtil from the given name; the three keys below
        // are fixed literals.
        mViewManager.v3RegisterDinamicXParser(DXHashUtil.hash("isWhiteNav"), new TDSkinParser());
        // 取当前选中的过滤项
        mViewManager.v3RegisterDinamicXParser(2725036461527485047L, new DXDataParserCartCurrentFilterItem());
        // 保留前N项数组
        mViewManager.v3RegisterDinamicXParser(2311459087679162833L, new DXDataParserArraySub());
        // 合并数组
        mViewManager.v3RegisterDinamicXParser(6742876832553239298L, new DXDataParserArrayConcat());
    }

    /**
     * Each lookup step returns early on null, so a missing engine at any level just skips the
     * registration.
     */
    private void registerDXRemoteTimeImpl(ViewManager viewManager) {
        ViewEngine ultronViewEngine = viewManager.getViewEngine();
        if (ultronViewEngine == null){
            return;
        }
        DinamicXEngineManager xEngineManager = ultronViewEngine.getDinamicXEngineManager();
        if (xEngineManager == null){
            return;
        }
        DinamicXEngine dinamicXEngine = xEngineManager.getDxEngine().getEngine();
        if (dinamicXEngine == null){
            return;
        }
        dinamicXEngine.registerDXRemoteTimeImpl(new DXRemoteTimeImpl());
    }

    @Override
    public void init(BaseDataManager baseDataManager, BaseViewManager baseViewManager) {
        // Runs from the constructor once both managers exist; the view engine then holds the
        // DataManager and this presenter as services registered under their classes.
        super.init(baseDataManager, baseViewManager);
        mViewManager.getViewEngine().registerService(DataManager.class, mDataManager);
        mViewManager.getViewEngine().registerService(CartPresenter.class, this);
        // API settings come from ApiUtils for this context and are stored on the DataManager.
        setApiSetting(ApiUtils.prepareApiSettings(getContext()));
        registerDXRemoteTimeImpl(mViewManager);
    }

    /**
     * 返回是否需要展示回退按钮
     *
     * @return true表示需要展示回退按钮，否则不需要
     */
    public boolean shouldShowBackButton() {
        return mShouldShowBackButton;
    }

    /**
     * 设置显示回退按钮
     *
     * @param showBackButton 是否需要显示
     */
    public void setShowBackButton(boolean showBackButton) {
        this.mShouldShowBackButton = showBackButton;
    }

    /**
     * 查询整个购物车首页信息
     */
    public void queryCartPage() {
        // The loading state is shown only when there is no data yet; a refresh over existing data
        // shows none.
        if (mDataManager.isEmpty()) {
            mStatusManager.showLoading(1);
        }
        // Set on every call; onError always clears it, while onSuccess clears it only when the
        // result code i is 0.
        isNetRequesting = true;
        clearPatchData();
        mViewManager.closePopupWindow(false);
        mDataManager.queryCartPage(new AbsRequestCallback() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, Object o, IDMContext idmContext,
                                  Map<String, ?> map) {
                mStatusManager.dismissLoading(1);
                if (i == 0) {
                    isNetRequesting = false;
                }
                // Success is reported to the status manager before the null check, so a null
                // response still reaches notifyOnSuccess.
                mStatusManager.notifyOnSuccess(mtopResponse);
                if (mtopResponse == null) {
                    return;
                }
                // A downgrade stops processing here, so there is no next page, data context update
                // or rebuild.
                if (gotoDownGradePage(mtopResponse, map)) {
                    return;
                }

                // Only fresh network data starts the next page; cached data does not, even when
                // more pages remain.
                if (mDataManager.needLoadNextPage() && !((DMContext) idmContext).isCacheData()) {
                    queryCartNextPage();
                }
                // 判断是否要添加Filter的高度
                IFilterSupportFragment iFilterSupportFragment = getIFilterSupportFragment();
                iFilterSupportFragment.addFakeHeadView();
                if (mDataManager.isManaging()) {
                    mDataManager.setManageStatus(true);
                }
                // The new context is checked and stored before rebuild reads
                // mDataManager.getDataSource().
                CheckDataUtils.checkDataIntegrality(idmContext);
                mDataManager.setDataContext(idmContext);
                patchLocalAndRefresh();
                rebuild(mDataManager.getDataSource());
                DMContext dmContext = (DMContext) mDataManager.getDataContext();
                // Reads the context just stored, so the cache test reflects this response; an
                // isCachaData flag of "true" in the extra map also counts as cache.
                if ((dmContext != null && dmContext.isCacheData()) ||
                    (map.containsKey("isCachaData") && "true".equals(map.get("isCachaData")))) {
                    TimeProfileUtil.stage("ultronProfile", "有缓存，rebuild流程结束");
                } else {
                    TimeProfileUtil.stage("ultronProfile", "无缓存，rebuild流程结束");

                    CartGlobal global = mDataManager.getCartGlobal();
                    // These early returns also skip the promotion bubble, probe tracking and ACCS
                    // tracking below.
                    if (global == null){
                        return;
                    }
                    CartGlobal.ControlParas controlParas = global.getControlParas();
                    if (controlParas == null){
                        return;
                    }
                    String content = controlParas.getWakeUpErrorMsg();
                    if (!TextUtils.isEmpty(content)){
                        UmbrellaMonitor.logE(TAG, "netRequest", "WAKEUP_ERROR",
                                content, mCartSortParams);
                        // Clearing the sort params after the wake-up error stops later
                        // getOtherParams calls from sending cartSortParams again.
                        mCartSortParams = null;
                        UToast.showToast(getContext(), content);
                    }

                }
                // Called after rebuild, using the DataManager's checked items at that point.
                promotionBubbleManager();

                // 探针的一些埋点处理
                serverTestTracker(idmContext, mContext);
                //accs推送的数据进来，所有的请求结束后记录埋点
                addAccsUtPoint();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o, boolean b, Map<String, ?> map) {
                // Unlike onSuccess, the request flag is cleared for every error code.
                mStatusManager.dismissLoading(1);
                isNetRequesting = false;
                if (mtopResponse == null) {
                    return;
                }
                if (gotoDownGradePage(mtopResponse, map)) {
                    return;
                }
                DMContext dmContext = (DMContext) mDataManager.getDataContext();
                // When the data on screen came from cache, the cache is cleared and the error
                // notice is suppressed.
                if ((dmContext != null && dmContext.isCacheData())
                    || (map != null && map.containsKey("isCachaData") && "true".equals(map.get("isCachaData")))) {
                    // 本次网络请求失败 && 判断是否使用的预加载缓存的数据
                    // 清除掉预请求缓存的数据
                    mDataManager.clearCache();
                    return;
                }
                mStatusManager.notifyOnError(1, mtopResponse);
            }
        }, getOtherParams());
    }

    public void promotionBubbleManager() {
        // 判断是否是主tab展示
        if (!isMainFiltering()) {
            return;
        }
        DataManager dataManager = getDataManager();
        List<IDMComponent> checkItems = dataManager.getCheckedItem();
        int maxCheckItems = dataManager.getCheckMax();
        int checkItemSize = checkItems == null ? 0 : checkItems.size();
        // With checkItemSize 5 and maxCheckItems 5 the bubble is shown with both counts; with 4 it
        // is dismissed. A null list counts as 0, so a limit of 0 also shows it.
        if (checkItemSize >= maxCheckItems) {
            if (mPromotionManager == null) {
                // Falls back to the getter, which returns the same field.
                mPromotionManager = getPromotionManager();
            }
            if (mPromotionManager != null) {
                mPromotionManager.showPromotionBubble(checkItemSize, maxCheckItems);
            }
        } else {
            if (null != mPromotionManager) {
                mPromotionManager.dismissPromotionBubble();
            }
        }
    }


    /**
     * 探针灰度埋点的处理
     *
     * @param idmContext
     * @param dataserviceContext
     */
    public void serverTestTracker(IDMContext idmContext, Context dataserviceContext) {
        // 探针
        JSONObject global = idmContext.getGlobal();
        // Reads global.feature.otherParams.dataTracks; a missing level anywhere ends the method
        // without activating anything.
        if (global == null) {
            return;
        }
        JSONObject feature = global.getJSONObject("feature");
        if (feature == null) {
            return;
        }
        JSONObject otherParams = feature.getJSONObject("otherParams");
        if (otherParams == null) {
            return;
        }
        String eventId = otherParams.getString("dataTracks");
        if (!TextUtils.isEmpty(eventId)) {
            if (null != dataserviceContext) {
                // Activation happens only for a non-empty event id and a non-null context.
                UTABTest.activateServer(eventId, dataserviceContext);
            }
        }
    }

    /**
     * 请求下一页的数据
     */
    public void queryCartNextPage() {
        // Plain next-page load with no loading overlay, no check-all preload, no filtering and no
        // callback.
        queryCartNextPage(false, null);
    }

    /**
     * 服务端分页获取下一页数据
     *
     * @param preloadForCheckAll 是否是为了全选而拉取的下一页（有loading）
     */
    public void queryCartNextPage(boolean preloadForCheckAll, AbsRequestCallback callback) {
        queryCartNextPage(preloadForCheckAll, false, callback);
    }

    /**
     * @param preloadForCheckAll 是否是为了全选而拉取的下一页（有loading）
     * @param isFiltering        是否在过滤中（有loading）
     */
    public void queryCartNextPage(boolean preloadForCheckAll, boolean isFiltering, AbsRequestCallback callback) {
        TimeProfileUtil.start("ultronProfile", "queryCartNextPage");
        // Loading is shown for check-all preloading or filtering; the plain background load shows
        // none.
        if (preloadForCheckAll || isFiltering) {
            mStatusManager.showLoading(1);
        }
        // isFiltering is passed as getOtherParams' isInitializeRequest, so a filtering load adds
        // isFullDataQuery "true". preloadForCheckAll goes both to isPreLoadV2 and to the
        // DataManager.
        mDataManager.queryCartNextPage(new AbsRequestCallback() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, Object o, IDMContext idmContext,
                                  Map<String, ?> map) {
                // The caller's callback runs first, before loading is dismissed and before the
                // page is patched and rebuilt.
                if (callback != null) {
                    callback.onSuccess(i, mtopResponse, o, idmContext, map);
                }
                if (preloadForCheckAll || isFiltering) {
                    mStatusManager.dismissLoading(1);
                }
                if (mtopResponse == null) {
                    return;
                }
                // When isDoCalculate is false and the select-all button is checked, a checkClick
                // adjust with isChecked "true" is sent through the footer component.
                if (!isDoCalculate()) {
                    // 单品并选中的逻辑
                    IDMComponent submitOperate = ComponentBizUtils.getFooterComponent(mDataManager.getDataContext());
                    if (mDataManager.isSelectAllButtonChecked()) {
                        Map<String, Object> checkFields = new HashMap<>();
                        checkFields.put("isChecked", "true");
                        ComponentBizUtils.handleSubmitAdjustOperate(CartPresenter.this, "checkClick", submitOperate, checkFields);
                    }
                }
                if (mDataManager.isManaging()) {
                    mDataManager.setManageStatus(true);
                }
                if(isPopLayerFiltering()){//为了处理弹层过滤的时候改变common行组件的信息
                    mFilterManager.updateFilterCommonStatusWhenOpen();
                }

                patchLocalAndRefresh();
                rebuild(mDataManager.getDataSource());
                // accs推送的数据进来，所有的请求结束后记录埋点
                addAccsUtPoint();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o, boolean b, Map<String, ?> map) {
                if (callback != null) {
                    callback.onError(i, mtopResponse, o, b, map);
                }
                if (preloadForCheckAll || isFiltering) {
                    mStatusManager.dismissLoading(1);
                }
                if (mtopResponse == null) {
                    return;
                }
                // notifyError is false only for code 420 on a check-all preload. For example, 420
                // with preloadForCheckAll true passes false, 420 without it passes true, and 500
                // always passes true.
                boolean notifyError = 420 != mtopResponse.getResponseCode() || !preloadForCheckAll;
                mStatusManager.notifyOnError(1, mtopResponse, notifyError);
            }
        }, getOtherParams(preloadForCheckAll, isFiltering), preloadForCheckAll);
    }

    @Override
    public Activity getContext() {
        return mContext;
    }

    @Override
    public DataManager getDataManager() {
        return mDataManager;
    }

    /**
     * 是否使用新购物车主题
     *
     * @return true表示使用，false不使用
     */
    public boolean isUseNewTheme() {
        // 能从content中解析出背景色时，不使用新主题
        if (CartExtractor.extractBackgroundColors(mFragment.getActivity()).size() >= 2) {
            return false;
        }

        // 如果上述没有办法解析，就设置默认值
        return getSwitchConfig().isUseNewTheme() && ThemeManager.canUseThemeManager();
    }

    public SwitchConfig getSwitchConfig() {
        return mSwitchConfig;
    }

    public void setSwitchConfig(SwitchConfig switchConfig) {
        // A null argument is ignored, so this setter never makes mSwitchConfig null.
        if (null != switchConfig) {
            mSwitchConfig = switchConfig;
        }
    }

    public PromotionManager getPromotionManager() {
        return mPromotionManager;
    }

    public boolean getNetRequesting() {
        return isNetRequesting;
    }

    /**
     * 设置接口配置
     */
    public void setApiSetting(ApiSetting apiSetting) {
        mDataManager.setApiSetting(apiSetting);
    }

    /**
     * 判断需要降级的条件，并做降级操作
     *
     * @param mtopResponse
     */
    public boolean gotoDownGradePage(MtopResponse mtopResponse, Map<String, ?> extraData) {
        // A response whose API call failed never triggers a downgrade; a null response passes this
        // check.
        if (mtopResponse != null && !mtopResponse.isApiSuccess()) {
            return false;
        }

        DMContext dmContext = (DMContext) mDataManager.getDataContext();
        // Cached data never triggers a downgrade either, whether the current context marks it or
        // the isCachaData flag does.
        if ((dmContext != null && dmContext.isCacheData())
            || (extraData.containsKey("isCachaData") && "true".equals(extraData.get("isCachaData")))) {
            return false;
        }
        // Without a String protocolVersion in the extra data, needDowngrade stays true and the
        // downgrade is notified.
        boolean needDowngrade = true;
        if (extraData != null) {
            Object currentProtocolVersion = extraData.get("protocolVersion");
            if (currentProtocolVersion instanceof String) {
                needDowngrade = mDowngradeManager.needDowngrade((String) currentProtocolVersion);
            }
            // The manager is notified either way, so notifyUndowngrade is called whenever no
            // downgrade is needed.
            if (needDowngrade) {
                UnifyLog.trace(getModuleName(), TAG, "gotoDownGradePage", "needDownGrade: true");
                mDowngradeManager.notifyDowngrade(this, mtopResponse, "protocolDowngrade");
            } else {
                mDowngradeManager.notifyUndowngrade(this);
            }
        }

        // True makes queryCartPage's callbacks return without further handling.
        return needDowngrade;
    }

    /**
     * 获得对应的降级管理器
     *
     * @return 降级管理器
     */
    public CartDowngradeManager getDowngradeManager() {
        return mDowngradeManager;
    }

    /**
     * 获得对应的Fragment，如果不是Fragment则表示不存在
     */
    public Fragment getFragment() {
        // instanceof is false only for null here, so this returns null only when no fragment is
        // held.
        if (mFragment instanceof Fragment) {
            return mFragment;
        }
        return null;
    }

    /**
     * 获取购物车入口来源，默认值taobao_client
     *
     * @return 返回值来源
     */
    public String getCartFrom() {
        return mCartFrom;
    }

    /**
     * 获取购物车首页入口Tab，默认值all
     *
     * @return 返回值tab
     */
    public String getCartTab() {
        return mCartTab;
    }

    /**
     * 设置对应的 Vessel 的视图
     *
     * @param vesselViewCallback Vessel回调
     */
    public void setVesselViewCallback(VesselViewCallback vesselViewCallback) {
        // This and the Vessel methods below only delegate to the ViewManager.
        mViewManager.setVesselViewCallback(vesselViewCallback);
    }

    /**
     * 设置一个移除 Vessel dialog 的监听
     */
    public void setOnVesselDismissListener(DialogInterface.OnDismissListener onVesselDismissListener) {
        mViewManager.setOnVesselDismissListener(onVesselDismissListener);
    }

    /**
     * 显示一个 Vessel 的 dialog
     *
     * @param vesselUrl Vessel链接
     */
    public void showVesselDialog(String vesselUrl) {
        mViewManager.showVesselDialog(vesselUrl);
    }

    /**
     * 消失一个 Vessel 的 dialog
     */
    public void dismissVesselDialog() {
        mViewManager.dismissVesselDialog();
    }

    /**
     * 组装获取 query 和 changeOperate 的附加参数
     *
     * @return key-value
     */
    public HashMap<String, String> getOtherParams() {
        // Same parameters as a first-page query: no check-all preload flag and no full-data flag.
        return getOtherParams(false, false);
    }

    /**
     * 组装获取 query 和 changeOperate 的附加参数
     *
     * @param isPreLoadV2         是否为全选而预加载
     * @param isInitializeRequest 是否请求全量数据
     * @return key-value
     */
    public HashMap<String, String> getOtherParams(boolean isPreLoadV2, boolean isInitializeRequest) {
        // Every extra value is packed into one JSON string under the single key exParams.
        HashMap<String, String> exParams = new HashMap<>();
        // On any throwable the exParams key is never put, so an empty map is returned.
        try {
            String shopIdInfoStr = LBSSharedPreferenceUtils.getLBSCacheValue(mContext);
            String divisionCode = extractDivisionCode();
            JSONObject exParamsJson = new JSONObject();
            if (!TextUtils.isEmpty(shopIdInfoStr)) {
                exParamsJson.put("shopIdInfoStr", shopIdInfoStr);
            }
            if (!TextUtils.isEmpty(divisionCode)) {
                exParamsJson.put("divisionCode", divisionCode);
            }
            // For isPreLoadV2 with three checked items this adds isPreLoadV2 "true" and
            // checkedCount "3"; a null checked list adds only the flag.
            if (isPreLoadV2) {
                exParamsJson.put("isPreLoadV2", "true");
                List<IDMComponent> checkedItems = getDataManager().getCheckedItem();
                if (checkedItems != null) {
                    exParamsJson.put("checkedCount", String.valueOf(checkedItems.size()));
                }
            }
            // The sort params are added as a nested object, not as a string.
            if (mCartSortParams != null) {
                exParamsJson.put("cartSortParams", mCartSortParams);
            }
            if (isInitializeRequest) {
                exParamsJson.put("isFullDataQuery", "true");
            }
            // The filter name comes from a static FilterManager method, not from mFilterManager.
            String filterItem = FilterManager.getFilterName();
            if (!TextUtils.isEmpty(filterItem)) {
                exParamsJson.put("filterItem", filterItem);
            }
            // ACCS entries are put last, so any of their keys that match an earlier key replace
            // its value.
            addAccsParams(exParamsJson);
            exParams.put("exParams", exParamsJson.toJSONString());

        } catch (Throwable e) {
            UnifyLog.trace(getModuleName(), TAG, "getOtherParams exception: ", e.getMessage());
        }
        return exParams;
    }

    public String extractDivisionCode() {
        String result = null;
        String cookieStr = null;
        try {
            // A failure to read cookies is swallowed and leaves the result null.
            cookieStr = CookieManager.getInstance().getCookie(".tmall.com");
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(cookieStr)) {
            // Matches sm4 at the start or after a semicolon, allowing spaces, and captures up to
            // the next semicolon; for "a=1; sm4=x1; b=2" the result is "x1".
            Pattern pattern = Pattern.compile("(?:^|;)\\s*sm4=([^;]*)");
            Matcher matcher = pattern.matcher(cookieStr);
            if (matcher.find()) {
                result = matcher.group(1);
            }
        }
        // Null when there is no cookie or no sm4 entry; getOtherParams then omits divisionCode.
        return result;
    }

    /**
     * Returns the field's JSONObject itself, typed as a Map; it can be null.
     */
    public Map<String, Object> getCartSortParams() {
        return mCartSortParams;
    }

    /**
     * Accepts null, which drops cartSortParams from later getOtherParams output.
     */
    public void setCartSortParams(JSONObject cartSortParams) {
        this.mCartSortParams = cartSortParams;
    }

    /**
     * 修改收货地址之后给 query、changeOperate 追加相应的扩展字段
     */
    public void updateAddress(Map<String, String> otherParams) {
        // Unlike updateCartParam, this appends any number of pairs and never touches mCartFrom.
        Request queryRequest = mDataManager.getQueryRequest();
        if (queryRequest != null) {
            queryRequest.appendParams(otherParams);
        }
        Request adjustRequest = mDataManager.getAdjustRequest();
        if (adjustRequest != null) {
            adjustRequest.appendParams(otherParams);
        }
    }

    public boolean isFiltering() {
        return mFilterManager.isFiltering();
    }

    public boolean isPopLayerFiltering() {
        return mFilterManager.isPopLayerFiltering();
    }

    public boolean isMainFiltering() {
        return mFilterManager.isMainFiltering();
    }

    @NonNull
    public FilterManager getFilterManager() {
        return mFilterManager;
    }

    /**
     * False whenever the data manager, the global or the control params are missing.
     */
    public boolean isNewCart() {
        return mDataManager != null && mDataManager.getCartGlobal() != null
                && mDataManager.getCartGlobal().getControlParas() != null
                && mDataManager.getCartGlobal().getControlParas().isNewCart();
    }

    /**
     * Null when the fragment does not implement IFilterSupportFragment.
     */
    public IFilterSupportFragment getIFilterSupportFragment(){
        if(mFragment instanceof IFilterSupportFragment){
            return (IFilterSupportFragment) mFragment;
        }
        return null;
    }

    @Override
    public OpenPopupWindowSubscriber.PopupConfig getPopupConfig(IDMEvent event) {
        // A default config is returned unless the event's options set cartIsAboveSubmit to true.
        OpenPopupWindowSubscriber.PopupConfig popConfig = new OpenPopupWindowSubscriber.PopupConfig();
        if (event != null && event.getFields() != null && event.getFields().getJSONObject("options") != null
                && event.getFields().getJSONObject("options").getBooleanValue("cartIsAboveSubmit")) {
            // 吸底
            popConfig.setUseFloatView(true);
            // 定位增加距离 margin bottom, 刚好和 submit 一样高，不遮挡 submit
            ViewGroup floatParent = getViewManager().getFloatViewParent();
            ViewGroup footerView = getViewManager().getFooterView();
            // If the footer, the float parent or the tagged submit view is missing, the popup
            // still floats but gets no bottom margin.
            if (footerView != null && floatParent != null) {
                View submitView = footerView.findViewWithTag("tag_cart_submit");
                if (submitView != null) {
                    popConfig.setMarginBottom(submitView.getHeight());
                }
            }
        }
        return popConfig;
    }

    private void addAccsParams(@NonNull JSONObject jsonObject) {
        try {
            // A failure here stops adding ACCS entries, but getOtherParams still keeps the rest of
            // exParams.
            for (Map.Entry<String, String> entry : AccsUtils.getAccsParams(this).entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        } catch (Throwable e) {
            UnifyLog.trace(getModuleName(), TAG, "getOtherParams exception: ", e.getMessage());
        }
    }

    /**
     * accs推送的数据进来，所有的请求结束后记录ut埋点
     */
    public void addAccsUtPoint() {
        // A missing link or any throwable skips the tracking silently.
        try {
            if (mDataManager != null) {
                CartGlobal global = mDataManager.getCartGlobal();
                if (global != null) {
                    CartGlobal.ControlParas controlParas = global.getControlParas();
                    if (controlParas != null) {
                        JSONObject quertParams = controlParas.getAccsArgs();
                        if (quertParams != null) {
                            // Stamps the current time in milliseconds, as a string, onto the ACCS
                            // args before sending the custom tracking event.
                            quertParams.put("currentTimestamp", String.valueOf(System.currentTimeMillis()));
                            UserTrackUtils.custom("Page_ShoppingCart_accs_mtop_arrival", quertParams);
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Returns false when the data manager, the global or the control params are missing, or when
     * reading them throws.
     */
    public boolean isDoCalculate() {
        try {
            if (mDataManager != null) {
                CartGlobal global = mDataManager.getCartGlobal();
                if (global != null) {
                    CartGlobal.ControlParas controlParas = global.getControlParas();
                    if (controlParas != null) {
                        return controlParas.isDoCalculate();
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    private void registerBroadcast() {

    }

    private void unregisterBridge() {

    }

    private void unregisterBroadcast() {

    }

    /**
     * 获取购物车home的moduleName
     */
    @Override
    public String getModuleName() {
        // Same value as KEY_MODULE_NAME, which the constructor also passes to setBizName.
        return KEY_MODULE_NAME;
    }
}
