/*
 * Drives the purchase page: the constructor creates the data, view, status and downgrade managers,
 * registers native views and web bridges, then configures the build-order API, appending
 * protocol-feature parameters. buildPurchasePage requests the first build, with loading shown
 * under code 1. On success it checks for empty data and downgrade, notifies the external callback,
 * activates server test tracks and re-renders through handleBuildOrderSuccess. createOrder
 * validates the data context and dispatches a validateSuccess or validateFailure event;
 * createOrderValidateSuccess sends the submit request under loading code 3 and dispatches
 * submitSuccess. Tracking only happens once an IUserTracker has been registered.
 */
package com.taobao.android.purchase.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import androidx.annotation.LayoutRes;

import com.alibaba.android.ultron.trade.data.request.AbsRequester;
import com.alibaba.android.ultron.trade.data.request.ApiSetting;
import com.alibaba.android.ultron.trade.data.request.Request;
import com.alibaba.android.ultron.trade.event.base.ISubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.event.base.TradeEventHandler;
import com.alibaba.android.ultron.trade.monitor.IUserTracker;
import com.alibaba.android.ultron.trade.presenter.BaseDataManager;
import com.alibaba.android.ultron.trade.presenter.BasePresenter;
import com.alibaba.android.ultron.trade.presenter.BaseViewManager;
import com.alibaba.android.ultron.trade.utils.TraceInfoUtils;
import com.alibaba.android.ultron.vfw.perf.PerfOpt;
import com.alibaba.android.ultron.vfw.widget.UToast;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.ut.abtest.UTABTest;
import com.taobao.android.purchase.core.bridge.BuyBridge;
import com.taobao.android.purchase.core.bridge.SetInfoWebBridge;
import com.taobao.android.purchase.core.data.DataManager;
import com.taobao.android.purchase.core.dinamcX.constructor.TradeCountDownConstructor;
import com.taobao.android.purchase.core.downgrade.DowngradeManager;
import com.taobao.android.purchase.core.event.PurchaseEventSubscribeUtil;
import com.taobao.android.purchase.core.nativeview.BundleLineViewHolder;
import com.taobao.android.purchase.core.utils.ApiUtils;
import com.taobao.android.purchase.core.utils.ThrottlingStatHelper;
import com.taobao.android.purchase.core.utils.UmbrellaUtils;
import com.taobao.android.purchase.core.view.ViewManager;
import com.taobao.android.purchase.core.view.status.StatusManager;
import com.taobao.android.ultron.common.ValidateResult;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.utils.TimeProfileUtil;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;
import com.taobao.android.ultron.datamodel.imp.ProtocolFeatures;
import com.taobao.android.ultron.datamodel.util.TimeTrace;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

/**
 * 购买链路主Presenter
 */
public class PurchasePresenter extends BasePresenter {

    /**
     * Optional listener for the first build only, set through setBuildOrderRequesterCallback;
     * while null, build outcomes are not reported outward.
     */
    public BuildOrderRequesterCallback buildOrderRequesterCallback;
    /**
     * Created in the constructor; the same integer code (1 for the build request, 3 for order
     * submission) is passed to showLoading, dismissLoading and the empty and error notices of one
     * request.
     */
    public StatusManager mStatusManager;
    private static final String TAG = "PurchasePresenter";

    /**
     * Created through the overridable createDataManager while the constructor runs, so a subclass
     * override executes before the subclass's own fields are initialised.
     */
    private DataManager mDataManager;
    private ViewManager mViewManager;
    private PurchaseSwitch mPurchaseSwitch;
    private DowngradeManager mDowngradeManager;
    private String mBizName= "page_buy";

    // 用于埋点
    public static final String KEY_MODULE_NAME = "purchase";
    /** A protocol fetched before the page fell back to this container, for it to reuse. */
    public static JSONObject mCachedProtocolData;
    /**
     * Stays null until registerUserTracker; every tracking method here checks it and silently does
     * nothing while it is null.
     */
    public IUserTracker mUserTracker;

    /**
     * The order matters: the managers must exist before init and before setApiSetting, which
     * delegates to mDataManager, and initApi runs last because initProtocolFeatures appends to the
     * build-order setting that initApi installs just before it.
     */
    public PurchasePresenter(Activity mContext, PurchaseSwitch purchaseSwitch) {
        super(mContext);
        this.mPurchaseSwitch = purchaseSwitch;
        this.mDataManager = createDataManager();
        this.mViewManager = createViewManager();
        init(mDataManager, mViewManager);

        setBizName(KEY_MODULE_NAME);

        mStatusManager = createStatusManager();
        mDowngradeManager = createDowngradeManager();
        registerNativeViewHolder();
        registerBridge();
        initApi();
    }

    /**
     * Uses a fresh PurchaseSwitch with its default values.
     */
    public PurchasePresenter(Activity mContext) {
        this(mContext, new PurchaseSwitch());
    }

    /**
     * 模版预加载
     */
    public void
    dinamicPreLoadAndCreateOpt() {
        // Preloading is best-effort: any exception from the view engine or its perf options is
        // only logged, and a null PerfOpt skips the step.
        try {
            PerfOpt mPerfOpt = mViewManager.getViewEngine().getPerfOpt();
            if (mPerfOpt != null) {
                mPerfOpt.purchaseOpt();
            }
        } catch (Exception e) {
            UnifyLog.e(TAG, e.toString());
        }
    }

    /**
     * Factory hooks that subclasses can override; all four are called from the constructor, before
     * initApi.
     */
    public DataManager createDataManager() {
        return new DataManager(this);
    }

    public ViewManager createViewManager() {
        return new ViewManager(this);
    }

    public StatusManager createStatusManager() {
        return new StatusManager(this);
    }

    public DowngradeManager createDowngradeManager() {
        return new DowngradeManager();
    }

    /**
     * 初始化Api接口
     */
    public void initApi() {
        // The setting must be installed before initProtocolFeatures, which reads it back through
        // getApiSetting.
        setApiSetting(ApiUtils.prepareApiSetting(getContext()));
        initProtocolFeatures();
    }

    /**
     * 初始化协议升级能力（包括tradeProtocolFeatures/tradeTemplates）
     */
    public void initProtocolFeatures() {
        // Null only when mPurchaseSwitch is null, in which case no exParams are appended; an empty
        // JSON object is still appended as "{}".
        JSONObject protocolFeaturesExParamsJson = getProtocolFeaturesExParamsJson(getContext(), mPurchaseSwitch);
        if (protocolFeaturesExParamsJson == null) {
            return;
        }

        // The whole feature object is serialized into one string parameter named exParams on the
        // build-order request.
        HashMap<String, String> decorateParams = new HashMap<>();
        decorateParams.put("exParams", protocolFeaturesExParamsJson.toJSONString());
        getApiSetting().getBuildOrder().appendParams(decorateParams);
    }

    /**
     * 获取协议升级附加参数(包括tradeProtocolFeatures/tradeTemplates)
     */
    public static JSONObject getProtocolFeaturesExParamsJson(Context context, PurchaseSwitch purchaseSwitch) {
        // Returns null only for a null switch, an empty object when the feature value is not a
        // positive integer, and otherwise tradeProtocolFeatures plus, with the container-cache
        // feature, tradeTemplates.
        if (purchaseSwitch == null) {
            return null;
        }

        JSONObject exParamsJson = new JSONObject();

        String tradeProtocolFeatures = purchaseSwitch.getProtocolFeatures();
        if (TextUtils.isEmpty(tradeProtocolFeatures)) {
            // When the switch gives no value, the default mixes the tag-id, container-cache and
            // simple-popup features.
            tradeProtocolFeatures = ProtocolFeatures.getMixFeature(ProtocolFeatures.FEATURE_TAG_ID, ProtocolFeatures.FEATURE_CONTAINER_CACHE, ProtocolFeatures.FEATURE_SIMPLE_POPUP).toString();
        }

        BigInteger tradeProtocolFeaturesBig = null;
        // A non-numeric string makes BigInteger throw, which leaves the value null, so "abc" gives
        // an empty object, just as "0" or "-3" does.
        try {
            tradeProtocolFeaturesBig = new BigInteger(tradeProtocolFeatures);
        } catch (Exception e) {
        }

        if (tradeProtocolFeaturesBig == null || tradeProtocolFeaturesBig.compareTo(new BigInteger("0")) <= 0) {
            return exParamsJson;
        }

        // The original string is sent, not the parsed number, so "007" is sent as "007" while the
        // feature checks use 7.
        exParamsJson.put("tradeProtocolFeatures", tradeProtocolFeatures);
        UnifyLog.trace(KEY_MODULE_NAME, TAG, "当前tradeProtocolFeatures：" + tradeProtocolFeatures);
        // Cached template info is only reported when the container-cache bit is set; a null
        // template list leaves the key out.
        if (ProtocolFeatures.hasFeature(tradeProtocolFeaturesBig, ProtocolFeatures.FEATURE_CONTAINER_CACHE)) {
            List<ParseResponseHelper.TemplateInfo> templateInfoList = ParseResponseHelper.getTemplateInfo(context, KEY_MODULE_NAME);
            if (templateInfoList != null) {
                // The list becomes a JSON array string nested inside exParams, so it is encoded
                // twice once exParams itself is serialized.
                String tradeTemplates = JSON.toJSONString(templateInfoList);
                UnifyLog.trace(KEY_MODULE_NAME, TAG, "当前tradeTemplates：" + tradeTemplates);
                exParamsJson.put("tradeTemplates", tradeTemplates);
            }
        }

        return exParamsJson;
    }

    /**
     * 注册原生组件
     */
    public void registerNativeViewHolder() {
        // Components of type bundleLine are rendered by a native view holder instead of a
        // template.
        mViewManager.registerViewHolderCreator("bundleLine", BundleLineViewHolder.CREATOR);
    }

    /**
     * 注册自研模板
     */
    @Override
    public void registerDinamicXView() {
        super.registerDinamicXView();
        // Adds the countdown timer template under the name TradeCountDownTimer, on top of the ones
        // the base class registers.
        mViewManager.v2registerDinamicXView("TradeCountDownTimer", new TradeCountDownConstructor());
    }

    /**
     * 初始化View
     */
    public void initView() {
        mViewManager.initView();
    }

    /**
     * 订阅事件
     */
    @Override
    public void initEventSubscriber() {
        super.initEventSubscriber();
        // Maps an event type name to a subscriber class, which is instantiated by reflection
        // below.
        Map eventsToSubscribe = PurchaseEventSubscribeUtil.getEventsToSubscribe();
        if (eventsToSubscribe == null || eventsToSubscribe.isEmpty()) {
            return;
        }
        try {
            // Each class needs an accessible no-argument constructor. The try wraps the whole
            // loop, so the first failing entry ends it silently and keeps only the subscribers
            // added before it.
            Set<Map.Entry> entrySet = (Set<Map.Entry>) eventsToSubscribe.entrySet();
            for(Map.Entry entry : entrySet){
                this.mTradeEventHandler.addSubscriber((String)entry.getKey(), (ISubscriber)((Class)entry.getValue()).newInstance());
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void registerBridge() {
        super.registerBridge();
        // The plugin class is registered with the global web plugin manager under this name, so it
        // applies process-wide and not per presenter.
        WVPluginManager.registerPlugin("BuyBridgeComponent",BuyBridge.class,true);
        // Web pages that fire setInfo are handled by a bridge bound to this presenter.
        registerWebEventListener("setInfo", new SetInfoWebBridge(this));
    }

    public void setApiSetting(ApiSetting apiSetting) {
        // Delegates to mDataManager, so it can only be called once the data manager exists.
        mDataManager.setApiSetting(apiSetting);
    }

    public ApiSetting getApiSetting() {
        return mDataManager.getApiSetting();
    }

    /**
     * 设置打标
     * @param scene 场景
     */
    @Override
    public void setMarkType(int scene) {
        // Marking is applied by the view manager; the presenter keeps no copy of the scene.
        mViewManager.setMarkType(scene);
    }


    /**
     * 构造购买单页面（首次加载）
     */
    public void buildPurchasePage() {
        TimeProfileUtil.stage("ultronProfile", "buildPurchasePage: ");
        // Loading is shown after this call returns; each callback dismisses it first, so every
        // path, including a null response, clears it.
        mDataManager.buildPurchasePage(new AbsRequestCallback() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, Object o, IDMContext idmContext, Map<String, ? extends Object> parseResult) {
                mStatusManager.dismissLoading(1);

                // A null response ends here without notifying the external callback or the user
                // tracker.
                if (mtopResponse == null) {
                    return;
                }

                byte[] bytes = mtopResponse.getBytedata();
                UnifyLog.trace(KEY_MODULE_NAME, TAG, "buildPurchasePage success", "traceId: " + TraceInfoUtils.getTraceIds(mtopResponse));
                // An empty body shows the empty state and, like a null response, is neither passed
                // to the external callback nor tracked.
                if (bytes == null || bytes.length == 0) {
                    mStatusManager.notifyOnEmpty(1, mtopResponse);
                    UnifyLog.trace(KEY_MODULE_NAME, TAG, "buildPurchasePage data empty");
                    return;
                }
                // Downgrade is checked before the external callback, so a downgraded response
                // never reaches handleBuildOrderSuccess or the success tracking.
                if (gotoDownGradePage(mtopResponse, parseResult)) {
                    return;
                }
                if (buildOrderRequesterCallback != null) {
                    buildOrderRequesterCallback.onSuccess();
                }
                // Reads test track ids from the parsed global data; idmContext is used directly,
                // without a null check.
                serverTestTracker(idmContext, mContext);
                handleBuildOrderSuccess(mtopResponse);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o, boolean isCache, Map<String, ? extends Object> parseResult) {
                // Unlike the success path, the external callback hears of an error before the
                // loading and null checks.
                if (buildOrderRequesterCallback != null) {
                    buildOrderRequesterCallback.onError();
                }
                mStatusManager.dismissLoading(1);
                if (mtopResponse == null) {
                    return;
                }
                // The boolean logged under the parseFailed label is the callback's isCache flag.
                UnifyLog.trace(KEY_MODULE_NAME, TAG, "buildPurchasePage onError", "parseFailed: " + String.valueOf(isCache) + ", traceId:" + TraceInfoUtils.getTraceIds(mtopResponse));
                if(gotoDownGradePage(mtopResponse, parseResult)){
                    return;
                }
                // The tracked status is "2" when the response reports the API as locked and "1"
                // otherwise; the success path uses "0".
                mStatusManager.notifyOnError(1, mtopResponse);
                //1：网络错误
                //2：mtop限流
                userTracker(mtopResponse.isApiLockedResult() ? "2" : "1");
            }
        });
        mStatusManager.showLoading(1);
    }

    /**
     * 首次构单成功后处理
     */
    public void handleBuildOrderSuccess(final MtopResponse mtopResponse) {
        // Ends the data-parse timing and begins render timing, which is not ended in this method.
        TimeTrace.endSection("dataParseTime");
        TimeTrace.beginSection("renderTime");
        // With pData on, reporting moves to an AsyncTask so it stays off the calling thread;
        // otherwise it runs inline.
        if (PurchaseSwitch.pData) {
            new AsyncTask<Object, Object, Object>() {
                @Override
                public Object doInBackground(Object[] objects) {
                    logBuildOrderSuccess(mtopResponse);
                    return null;
                }
            }.execute();
        } else {
            logBuildOrderSuccess(mtopResponse);
        }


        try {
            // Failures while counting are only logged, so rebuild and the success tracking still
            // run.
            if (PurchaseSwitch.perfApm) {
                //如果到这里，表示有订单
                setBuyItemCount(mDataManager.getDataSource().getBody());
            }
        } catch (Throwable throwable) {
            UnifyLog.e(TAG, throwable.getMessage());
        }

        //记录计数如果失败,则不影响后续成功流程
        rebuild(mDataManager.getDataSource());
        // Rebuild re-renders from the data source the successful response has just filled.
        TimeProfileUtil.stage("ultronProfile", "rebuild finish");
        userTracker("0");
    }


    /**
     * obtain buyItem, save to performance dimensionValueSet
     */
    private void setBuyItemCount(List<IDMComponent> list) {
        // Only a positive count is added to the shared performance dimensions; zero leaves them
        // unchanged.
        int itemCount = getBuyItemCount(list);
        if (itemCount > 0) {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create().
                    setValue("itemsNum", String.valueOf(itemCount));
            PurchaseSwitch.perfDimensionValueSet.addValues(dimensionValueSet);

        }
    }


    /**
     * Counts components whose container name contains the substring buy_item, skipping those
     * without container info or name; for names buy_item, buy_item_v2 and order it returns 2. A
     * null or empty list gives 0.
     */
    private static int getBuyItemCount(List<IDMComponent> components) {
        //暂不考虑捆绑情况
        int total = 0;

        if (null == components || 0 == components.size()) {
            return total;
        }

        for (IDMComponent component : components) {
            if (null == component.getContainerInfo()) {
                continue;
            }
            String name = component.getContainerInfo().getString("name");
            if (null == name) {
                continue;
            }
            if (name.contains("buy_item")) {
                total++;
            }
        }

        return total;
    }

    /**
     * May run on a background thread when pData is on; it reports the first biz code of the data
     * manager together with the trace ids.
     */
    public void logBuildOrderSuccess(MtopResponse mtopResponse) {
        String traceId = TraceInfoUtils.getTraceIds(mtopResponse);
        UmbrellaUtils.commitBuildOrderSuccess(UmbrellaUtils.getFirstBizCode(getDataManager().getBizCodeList()),traceId);
    }

    /**
     * 构造购买单页面，对外异步回调需要
     */
    public interface BuildOrderRequesterCallback {

        void onError();

        void onSuccess();

    }

    public void setBuildOrderRequesterCallback(BuildOrderRequesterCallback callback) {
        // Replaces any earlier callback; pass null to stop notifications.
        this.buildOrderRequesterCallback = callback;
    }

    /**
     * 请求页面数据的埋点
     */
    public void userTracker(String statusCode) {
        // Starts from the throttling parameters when an activity and intent exist; a null result,
        // or no intent, falls back to an empty map so that status can still be put.
        Map<String, String> params = new HashMap<>();
        if (mContext != null && mContext.getIntent() != null) {
            params = ThrottlingStatHelper.getThrottlingParams(mContext, mContext.getIntent());
            if (params == null) {
                params = new HashMap<>();
            }
        }
        params.put("status", statusCode);

        if (null != mUserTracker) {
            // Fixed page name and event id; the status key carries "0", "1" or "2" from the build
            // callbacks.
            mUserTracker.commitExtendEvent("Page_ConfirmOrder", 19999, "tao_purchase_request_page_data", null, null, params);
        }
    }

    /**
     * @return 返回false 表示可以继续执行，返回true表示需要降级
     */
    public boolean gotoDownGradePage(MtopResponse mtopResponse, Map<String, ? extends Object> parseResult) {
        // Returns false without consulting the downgrade manager when parseResult is null or its
        // protocolVersion is not a String; otherwise every check notifies the manager of exactly
        // one outcome, downgrade or not.
        boolean isNeedDowngrade = false;
        if (parseResult == null || !(parseResult.get("protocolVersion") instanceof String)) {
            return isNeedDowngrade;
        }
        isNeedDowngrade = mDowngradeManager.needDowngrade((String) parseResult.get("protocolVersion"));
        if (isNeedDowngrade) {
            UnifyLog.trace(KEY_MODULE_NAME, TAG, "gotoDownGradePage", "needDownGrade: " + "true");
            // Downgrade is reported with this presenter and the response, then traced; the caller
            // must stop its own processing when true is returned.
            mDowngradeManager.notifyPurchaseDowngrade(this, mtopResponse);
            umbrellaTrace(mtopResponse, parseResult);
        } else {
            mDowngradeManager.notifyPurchaseUndowngrade(this);
        }
        return isNeedDowngrade;
    }

    /**
     * 追踪请求信息
     */
    private void umbrellaTrace(MtopResponse mtopResponse, Map parseResult) {
        // Failures while building or sending the trace are reported as an event-tracking error
        // instead of propagating to the build callback.
        try {
            AbsRequester requester = mDataManager.getBuildRequester();
            Request request = requester.getRequest();
            Map<String, String> tags = new HashMap<>();
            tags.put("traceId", TraceInfoUtils.getTraceIds(mtopResponse));
            Map bizInfo = new HashMap();
            if (request != null) {
                // The query parameters of the last build request and the activity's intent extras
                // are serialized together as bizInfo.
                bizInfo.put("queryParam", request.getParams());
            }
            if (getContext() != null && getContext().getIntent() != null) {
                bizInfo.put("intentParam", getContext().getIntent().getExtras());
            }
            tags.put("bizInfo", JSON.toJSONString(bizInfo));
            if (parseResult != null) {
                // Parse-result entries are added last, so any of their keys named traceId or
                // bizInfo overwrite the values set above.
                tags.putAll(parseResult);
            }
            UmbrellaUtils.commitDownGraded("ultron-purchase", "ultronPurchaseDownGraded", "ultronPurchaseDownGraded", tags);
        } catch (Exception e) {
            UmbrellaUtils.commitEventTrackError("order", "com.taobao.android.purchase.core.PurchasePresenter.buildPurchasePage");
        }
    }

    /**
     * 提交订单
     */
    public void createOrder() {
        // A null validation result does nothing at all: no event, no toast.
        ValidateResult result = mDataManager.getDataContext().validate();
        if (result == null) {
            return;
        }

        // A passing result dispatches validateSuccess, while a failing one dispatches
        // validateFailure with the failed component and shows its message as a toast.
        if (result.getValidateState()) {
            TradeEvent validateSuccessEvent = mTradeEventHandler.buildTradeEvent()
                    .setEventType("validateSuccess")
                    .setComponent(result.getValidateFailedComponent());
            mTradeEventHandler.dispatchEvent(validateSuccessEvent);
        } else {
            TradeEvent validateFailEvent = mTradeEventHandler.buildTradeEvent()
                    .setEventType("validateFailure")
                    .setComponent(result.getValidateFailedComponent());
            mTradeEventHandler.dispatchEvent(validateFailEvent);
            UToast.showToast(mContext, result.getValidateFailedMsg());
        }
    }

    /**
     * 校验成功后提交订单
     */
    public void createOrderValidateSuccess() {
        AbsRequester requester = mDataManager.getCreateRequester();
        // Loading code 3 pairs with the dismissLoading calls at the start of both callbacks.
        mStatusManager.showLoading(3);
        UnifyLog.trace(KEY_MODULE_NAME, TAG, "createOrderValidateSuccess");

        // 提交订单
        requester.sendRequest(new AbsRequestCallback() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, Object o, IDMContext idmContext, Map<String, ? extends Object> map) {
                mStatusManager.dismissLoading(3);
                byte[] bytes = mtopResponse.getBytedata();
                // An empty body shows the empty state, but the success event and tracking below
                // still follow.
                if (bytes == null || bytes.length == 0) {
                    mStatusManager.notifyOnEmpty(3, mtopResponse);
                }

                TradeEvent createOrderSuccessEvent = mTradeEventHandler.buildTradeEvent()
                        .setEventType("submitSuccess")
                        .setEventParams(mtopResponse);
                // The raw response is passed as event params to the submitSuccess subscribers.
                mTradeEventHandler.dispatchEvent(createOrderSuccessEvent);

                UnifyLog.trace(KEY_MODULE_NAME, TAG, "createOrder onSuccess", "traceId" + TraceInfoUtils.getTraceIds(mtopResponse));
                if (null != mUserTracker && mtopResponse != null && mtopResponse.getDataJsonObject() != null) {
                    Map<String, String> params = new HashMap<String, String>();
                    try {
                        // When present, the order id is tracked twice, the second with commas
                        // turned into dots, so "11,12" is also sent as "11.12".
                        String bizOrderId = mtopResponse.getDataJsonObject().getString("bizOrderId");
                        if (null != bizOrderId) {
                            params.put("bizOrderId", bizOrderId);
                            params.put("bizOrderIdForBBA", bizOrderId.replace(",", "."));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.put("status", "createOrderSuccess");
                    createOrderUserTrace(params);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o, boolean b, Map<String, ? extends Object> map) {
                mStatusManager.dismissLoading(3);
                mStatusManager.notifyOnError(3, mtopResponse);
                UnifyLog.trace(KEY_MODULE_NAME, TAG, "createOrder onError", "parseFailed" + String.valueOf(b) + ", traceId:" + TraceInfoUtils.getTraceIds(mtopResponse));
                if (mtopResponse.getBytedata() != null) {
                    // The full response body is logged as text, decoded with the platform default
                    // charset.
                    UnifyLog.trace(KEY_MODULE_NAME, TAG, "createOrder error", "response" + new String(mtopResponse.getBytedata()));
                }

                if (null != mUserTracker) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("status", "createOrderFail");
                    createOrderUserTrace(params);
                }
            }
        }, mDataManager.getDataContext(), null);
    }

    /**
     * 提交订单后的埋点
     */
    public void createOrderUserTrace(Map<String, String> params) {
        if (null != mUserTracker) {
            // A separate event name from userTracker's, so build and submit results are counted
            // apart.
            mUserTracker.commitExtendEvent("Page_ConfirmOrder", 19999, "tao_purchase_create_request_page_data", null, null, params);
        }
    }

    public void serverTestTracker(IDMContext idmContext, Context context) {
        // Walks global, then feature, then otherParams, then dataTracks, stopping at the first
        // missing level; only a non-empty dataTracks string, with a non-null context, is passed to
        // the A/B testing SDK for server-side activation.
        JSONObject globalJson = idmContext.getGlobal();
        if (globalJson == null) {
            return;
        }
        JSONObject feature = globalJson.getJSONObject("feature");
        if (feature == null) {
            return;
        }
        JSONObject otherParams = feature.getJSONObject("otherParams");
        if (otherParams == null) {
            return;
        }
        String dataTracks = otherParams.getString("dataTracks");
        if (TextUtils.isEmpty(dataTracks)) {
            return;
        }

        if (context != null) {
            UTABTest.activateServer(dataTracks, context);
        }
    }


    @Override
    public void init(BaseDataManager baseDataManager, BaseViewManager baseViewManager) {
        // Only delegates; the constructor calls it once the two managers exist.
        super.init(baseDataManager, baseViewManager);
    }

    public void registerUserTracker(IUserTracker userTracker) {
        // Enables every tracking call in this class; passing null disables them again.
        mUserTracker = userTracker;
    }

    public void setContentView(@LayoutRes int resId) {
        // The layout id is stored by the view manager, which uses it in place of its default
        // content view.
        mViewManager.setCustomContentView(resId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the event that is current when the result arrives is addAddress, an addAddressResult
        // event carrying the codes, the data and the original event is dispatched before the base
        // class and the view manager see the result.
        TradeEventHandler handler = getTradeEventHandler();
        if (handler != null) {
            final TradeEvent event = handler.getCurrentEvent();
            if (event != null && "addAddress".equalsIgnoreCase(event.getEventType())) {
                // addAddress页面回来，dispatch一个event
                TradeEvent addAddressResultEvent = buildTradeEvent().setEventType("addAddressResult")
                        .setComponent(event.getComponent())
                        .setExtraData("activityRequestCode", requestCode)
                        .setExtraData("activityResultCode", resultCode)
                        .setExtraData("activityResultData", data)
                        .setExtraData("addAddressEvent", event);

                handler.dispatchEvent(addAddressResultEvent);
            }
        }


        // 基类
        super.onActivityResult(requestCode, resultCode, data);

        if (mViewManager != null) {
            mViewManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Does not call super, so the base onCreate logic never runs for this presenter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public DataManager getDataManager() {
        return mDataManager;
    }

    public StatusManager getStatusManager() {
        return mStatusManager;
    }

    @Override
    public ViewManager getViewManager() {
        return mViewManager;
    }


    public void setProcessListener(DataManager.ResponseProcessListener listener) {
        // Forwarded unchanged to the data manager, which holds the listener.
        mDataManager.setProcessListener(listener);
    }


    /**
     * perfConfig for trade
     */
    @Override
    public PerfOpt.Config getPerfOptConfig() {
        // With perfOpt on, the preload and pre-create switches feed the config; otherwise the base
        // configuration is used.
        if (PurchaseSwitch.perfOpt) {
            return new PerfOpt.Config(PurchaseSwitch.pPreLoad, PurchaseSwitch.pPreCreat, false);
        } else {
            return super.getPerfOptConfig();
        }
    }

    @Override
    public String getModuleName() {
        // The same module name that the constructor passes to setBizName.
        return KEY_MODULE_NAME;
    }
}
