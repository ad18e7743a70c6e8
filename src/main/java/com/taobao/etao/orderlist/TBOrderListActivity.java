/*
 * Runs the order list screen, which shows tabbed order lists or search results through an
 * OrderCoreEngine and reloads them when needed. onActivityCreate reads the intent into tab and
 * search fields, builds the default tab JSON and looks up the views. createOrderCoreEngine then
 * builds the engine from getOrderConfigs, whose RequestConfig is created once and later edited in
 * place for page, tabCode and condition. Loads are started from onResume, broadcasts, pull
 * gestures and tab switches. Results return through onLoadSuccess and onLoadError, which use the
 * response's pageControl to set pull modes, or show an error view, or finish and open a fallback
 * list or H5 page. The flags needRefresh and isActivityPaused decide whether a reload runs now or
 * waits for the next onResume.
 */
package com.taobao.etao.orderlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ali.user.mobile.app.init.Debuggable;
import com.alibaba.android.ultron.vfw.widget.UToast;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.order.address.TMAddressListBridgeComponent;
import com.taobao.EtaoComponentManager;
import com.taobao.analysis.UemAnalysis;
import com.taobao.android.order.core.IContainerViewGroup;
import com.taobao.android.order.core.OrderConfigs;
import com.taobao.android.order.core.OrderCoreEngine;
import com.taobao.android.order.core.RequestConfig;
import com.taobao.android.order.core.request.DataStatus;
import com.taobao.android.order.core.request.PageStatus;
import com.taobao.android.order.core.subscriber.AddBagAgainSubscriberV2;
import com.taobao.android.order.core.ui.viewpager.SimpleViewpager;
import com.taobao.etao.R;
import com.taobao.etao.mine.MineOrderRefreshEvent;
import com.taobao.etao.orderlist.base.TBOrderBaseActivity;
import com.taobao.etao.orderlist.constants.CoreConstants;
import com.taobao.etao.orderlist.constants.OrangeUtil;
import com.taobao.etao.orderlist.constants.TabType;
import com.taobao.etao.orderlist.core.OrangeCore;
import com.taobao.etao.orderlist.core.OrderCore;
import com.taobao.etao.orderlist.dinamicX.parser.DXDataParserGetFestival;
import com.taobao.etao.orderlist.dinamicX.parser.DXDataParserGetStatusBarHeight;
import com.taobao.etao.orderlist.dinamicX.view.DXNaviBarMoreViewWidgetNode;
import com.taobao.etao.orderlist.helper.ActivityHelper;
import com.taobao.etao.orderlist.helper.BroadcastHelper;
import com.taobao.etao.orderlist.helper.NavigateHelper;
import com.taobao.etao.orderlist.helper.ParamsHelper;
import com.taobao.etao.orderlist.helper.TBRefreshOrder;
import com.taobao.etao.orderlist.helper.TBWebOrder;
import com.taobao.etao.orderlist.monitor.OrderListMonitor;
import com.taobao.etao.orderlist.orange.OrderListOrange;
import com.taobao.etao.orderlist.ultron.event.AliPaySubscriber;
import com.taobao.etao.orderlist.ultron.event.BindAliPaySubscriber;
import com.taobao.etao.orderlist.ultron.event.ReallyPaySubscriber;
import com.taobao.etao.orderlist.util.TrackUtil;
import com.taobao.etao.orderlist.util.WrapperConstants;
import com.taobao.etao.orderlist.widget.ListContainerViewGroup;
import com.taobao.etao.orderlist.widget.holder.AbstractFrameHolder;
import com.taobao.etao.orderlist.widget.holder.FrameHolderEnum;
import com.taobao.etao.orderlist.widget.holder.FrameViewTypeEnum;
import com.taobao.etao.orderlist.widget.recycle.OrderRecyclerView;
import com.taobao.ptr.PtrBase;
import com.taobao.ptr.PullBase;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.utils.SpmProcessor;
import com.taobao.uikit.actionbar.TBPublicMenu;
import com.taobao.uikit.extend.component.TBErrorView;

import java.lang.reflect.Field;
import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 订单列表页面
 */
public class TBOrderListActivity extends TBOrderBaseActivity {
    private static final String TAG = "TBOrderListActivity";


    private SimpleViewpager viewPager;
    private LinearLayout topLyt;
    private String defaultTab;
    private String searchKey;
    private String wordTerm;
    private String wordType;
    /**
     * Pull-to-refresh control of the visible container, set by updateCurrentPtrBaseView and both
     * pull callbacks. While it is null, onLoadSuccess returns right after hiding the loading and
     * error views, and onLoadError returns before any error handling.
     */
    private PtrBase currentPtrBaseView;
    /**
     * Container view that the error layout is looked up in. hideNetWorkErrorLayout dereferences it
     * from onLoadSuccess and reloadContainer, so updateCurrentContainView must have been called
     * before those run.
     */
    private View currentContainView;
    /**
     * True when the intent has no babel search key; only then is the default tab list filled.
     */
    private boolean isList;
    private IContainerViewGroup viewGroupFactory;
    /**
     * Tab list handed to OrderConfigs.defaultTabInfo. In list mode it holds five tabs with the
     * first one selected; in search mode it stays empty.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Built once by buildListRequestConfig, which runs when getOrderConfigs runs. After that,
     * loadData, pullLoadMore, reloadContainer and updateParams change its params map in place.
     */
    private RequestConfig requestConfig;
    /**
     * Empty object passed to the engine when it loads local data in onCreateFinish and on the
     * first-page error path.
     */
    private JSONObject preLocalJonObject = new JSONObject();
    /**
     * Starts true so that the first onResume loads. Set again by the refresh broadcast and by
     * deferred reloads, and cleared after every loadData.
     */
    private boolean needRefresh = true;
    /**
     * "pageControl" object from the last successful response's "global" block. Its nextPageIndex
     * sets the page for pull-up loads and decides the first-page test in the error paths;
     * reloadContainer sets it back to null.
     */
    private org.json.JSONObject pageInfoJson = null;
    private org.json.JSONObject recommendJson = null;
    /**
     * Starts true and follows onResume/onPause, so reload requests that arrive before the first
     * resume are deferred.
     */
    private boolean isActivityPaused = true;
    public static final String LOAD_FINISH = "加载完成";
    /**
     * Trace id read once in initParams. It is shared by the "process" and "render" timing calls
     * and passed into OrderConfigs.
     */
    protected String traceId;
    /**
     * 是否首屏加载
     */
    private boolean isFirstScreen;

    /**
     * 接收订单刷新广播
     */
    protected BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The orderListNeedRefresh flag only marks a reload as pending; it runs now only if
            // immediatelyRefresh is also true. Example: orderListNeedRefresh=true and
            // immediatelyRefresh=false set needRefresh, and the next onResume loads. Any exception
            // is swallowed.
            try {
                if (intent.getBooleanExtra("orderListNeedRefresh", false)) { // 订单刷新信号
                    needRefresh = true;
                }
                if (needRefresh) {
                    if (intent.getBooleanExtra("immediatelyRefresh", false)) {
                        loadData("EventRefresh");
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up views inside it.
        setContentView(R.layout.activity_order_v2_ist);
        initParams();
        initView();
        // Paired with the unregisterReceiver call in onDestroy.
        BroadcastHelper.registerReceiver(this, mBroadcastReceiver);
        // Registers three bridge plugin classes with the web container under fixed names.
        WVPluginManager.registerPlugin("TBRefreshOrder", TBRefreshOrder.class, true);
        WVPluginManager.registerPlugin("TBWebOrder", TBWebOrder.class, true);
        WVPluginManager.registerPlugin("TMAddressListBridgeComponent", TMAddressListBridgeComponent.class, true);
        // Makes the first load in onResume carry the "FirstScreen" reason.
        isFirstScreen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        // 通知订单列表刷新
        MineOrderRefreshEvent event = new MineOrderRefreshEvent();
        // Posted on every destroy so that listeners of MineOrderRefreshEvent can refresh their
        // order data.
        EventCenter.getInstance().post(event);
    }


    private void initParams() {
        defaultTab = ParamsHelper.getOrderTypeByIntent(getIntent());
        searchKey = ParamsHelper.getSearchKey(getIntent(), "searchKey");
        // wordTerm falls back to searchKey when the intent has no wordTerm; for example, searchKey
        // "shoes" and no wordTerm gives wordTerm "shoes".
        wordTerm = null == ParamsHelper.getSearchKey(getIntent(),
            "wordTerm") ? searchKey : ParamsHelper.getSearchKey(getIntent(),
            "wordTerm");
        wordType = ParamsHelper.getSearchKey(getIntent(), "wordType");
        traceId = UemAnalysis.getTraceId();
        // The assignment inside the condition stores the list/search mode. The tab JSON is parsed
        // only in list mode, and when defaultTab is not ALL, refreshTabInfo moves the selection to
        // that tab.
        if (isList = TextUtils.isEmpty(ParamsHelper.getSearchKeyBabel(getIntent()))) {
            // 默认tab信息
            jsonArray = JSON.parseArray("[{\"title\":\"全部\",\"isSelected\":\"true\",\"tabCode\":\"all\"},{\"title\":\"待付款\",\"isSelected\":\"false\",\"tabCode\":\"waitPay\"},{\"title\":\"待发货\",\"isSelected\":\"false\",\"tabCode\":\"waitSend\"},{\"title\":\"待收货\",\"isSelected\":\"false\",\"tabCode\":\"waitConfirm\"},{\"title\":\"待评价\",\"isSelected\":\"false\",\"tabCode\":\"waitRate\"}]");
            if (!TabType.ALL.getValue().equals(defaultTab)) {
                refreshTabInfo(defaultTab);
            }
        }
        // Container factory later passed to OrderConfigs.containerViewFactory.
        viewGroupFactory = new ListContainerViewGroup(this);
    }

    private void initView() {
        topLyt = (LinearLayout) findViewById(R.id.order_top_lyt);
        viewPager = (SimpleViewpager) findViewById(R.id.order_simple_vp);
        initSystemBarStyle(0x444444);
        // Adds a loading placeholder into the order_rl container if the holder factory returns one
        // for the loading type.
        AbstractFrameHolder holder = FrameHolderEnum.INSTANCE.create(FrameViewTypeEnum.LOADING_VIEW.getDesc(), this);
        if (null != holder) {
            holder.setParentContainer(R.id.order_rl)
                    .addView();
        }

    }

    @Override
    protected BroadcastReceiver getAliPayReceiver() {
        return aliPayReceiver;
    }

    /**
     * 支付宝支付成功后刷新我的淘宝和订单列表
     */
    private BroadcastReceiver aliPayReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. On the payment-success action, ActivityHelper is asked to
            // refresh both the my-page data and the order list, using the application context.
            if (intent == null) {
                return;
            }

            final String action = intent.getAction();
            if (TextUtils.equals("com.alipay.android.app.pay.ACTION_PAY_SUCCESS", action)) {
                if (null != context) {
                    ActivityHelper.refreshMyTaoBao(context.getApplicationContext(), false);
                    ActivityHelper.refreshOrderList(context.getApplicationContext(), false);
                }
            }
        }
    };

    /**
     * 选中与tabCode对应的tab，并取消第一个tab的选中状态
     *
     * @param tabCode 要选中的tab编码
     */
    public void refreshTabInfo(String tabCode) {
        // Marks the first tab whose tabCode matches and clears the flag on index 0. Example:
        // "waitPay" at index 1 gives index 1 "true" and index 0 "false". If no tab matches,
        // nothing changes, and items that are not JSONObjects or have no tabCode are skipped.
        // initParams does not call this for the ALL tab.
        if (null == jsonArray) {
            return;
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            Object item = jsonArray.get(i);
            if (item instanceof JSONObject) {
                JSONObject json = ((JSONObject) item);
                if (json.containsKey("tabCode") && json.getString("tabCode").equals(tabCode)) {
                    ((JSONObject) item).put("isSelected", "true");
                    ((JSONObject) (jsonArray.get(0))).put("isSelected", "false");
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityPaused = false;
        // Loads only when a refresh is pending. Both flags are cleared afterwards, so later
        // resumes without a new request do not reload.
        if (needRefresh) {
            loadData(isFirstScreen?"FirstScreen":"NativeRefresh");
            needRefresh = false;
            isFirstScreen = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivityPaused = true;
    }

    @Override
    public void onReloadRequested(JSONObject json) {
        // 页面不可见时延后到onResume刷新
        if (isActivityPaused) {
            needRefresh = true;
        } else {
            loadData("NativeRefresh");
        }
    }

    @Override
    public String getCurrentPageName() {
        return "";
    }

    @Override
    public TBPublicMenu getPublicMenu() {
        return null;
    }

    @Override
    public Bundle pageUserInfo() {
        return WrapperConstants.getZzbListBundle(this);
    }

    public String getCurrentTab() {
        return defaultTab;
    }

    public void updateCurrentContainView(View view) {
        currentContainView = view;
    }

    @Override
    protected void registerOrderCoreInfo() {
        // 注册OrderCore的订阅
        OrderCoreEngine engine = getOrderCoreEngine();
        boolean isAutoTestSwitchOpen = "true".equals(ParamsHelper
            .getAutoTestSwitch(getIntent()));
        // Subscribers are matched by event name, and the DX parsers and view node by the numeric
        // keys given.
        engine.registerEvent("reallyPayV2", new ReallyPaySubscriber());
        AliPaySubscriber aliPaySubscriber = new AliPaySubscriber();
        engine.registerEvent("alipayV2", aliPaySubscriber);
        engine.registerEvent("alipayBindV2", new BindAliPaySubscriber());
        engine.registerEvent("addBagAgainV3", new AddBagAgainSubscriberV2());

        engine.registerDxParser(8374386162445244297L, new DXDataParserGetFestival());
        engine.registerDxParser(-8012456084283088572L, new DXDataParserGetStatusBarHeight());
        engine.registerDxView(-7527731942041097248L, new DXNaviBarMoreViewWidgetNode());
        // Ends the "process" timing stage that createOrderCoreEngine started.
        UemAnalysis.end(traceId, CoreConstants.UEM_APP_NAME, "", "process");
    }

    /**
     * 在初始化结束后调用
     */
    @Override
    protected void onCreateFinish() {
        //加载本地数据
        getOrderCoreEngine().loadData(preLocalJonObject, null);
    }

    /**
     * 加载数据，loadReason 为触发加载的来源
     */
    private void loadData(String loadReason) {
        loadData();
    }



    /**
     * 加载数据
     */
    private void loadData() {
        // Does nothing if the engine does not exist yet.
        if (getOrderCoreEngine() != null) {
            // 当前是否是手动刷新
            boolean isRefreshing = currentPtrBaseView != null
                    && PtrBase.State.REFRESHING == currentPtrBaseView.getState();
            // The spinner is skipped when the pull control already reports REFRESHING, so a
            // pull-to-refresh does not show two indicators.
            if (!isRefreshing) {
                // 当前非手动刷新才显示Loading 转圈
                showLoading();
            }
            UemAnalysis.start(traceId, CoreConstants.UEM_APP_NAME, "", "render");
            // Every full reload starts again from page 1 and clears the current container before
            // fetching, so earlier pages are dropped.
            requestConfig.getParams().put("page", "1");
            getOrderCoreEngine().resetCurrentContainer();//重置页面
            getOrderCoreEngine().loadData(this);
            needRefresh = false;
        }
    }

    @Override
    public void onLoadSuccess(MtopResponse response, DataStatus dataStatus,
                              PageStatus pageStatus) {
        // Monitoring runs only when a response object is present.
        if (response != null) {
            OrderListMonitor.requestSuccess(response.getApi());
            OrderListMonitor.renderSuccess("TBOrderListActivity");
        }

        OrderListMonitor.endRenderPage("order_list_v2_render");

        dismissLoading();
        hideNetWorkErrorLayout();

        if (currentPtrBaseView != null) {
            currentPtrBaseView.refreshComplete(LOAD_FINISH);
        } else {
            return;
        }
        try {
            OrderRecyclerView mOrderMtopRecyclerView = (OrderRecyclerView) getOrderConfigs().getiContainerViewGroup().getRecycleViewWithView(currentContainView);
            // When the data holds no "global" block, the method returns and keeps the previous
            // pageInfoJson and pull mode.
            if (null != response.getDataJsonObject()
                    && null == response.getDataJsonObject().optJSONObject("global")) {
                return;
            }
            pageInfoJson = response.getDataJsonObject().optJSONObject("global")
                    .optJSONObject("pageControl");
            org.json.JSONObject recommendData = null;
            if (null != pageInfoJson) {
                String hasMore = pageInfoJson.optString("hasMore");
                if (null != response.getDataJsonObject().optJSONObject("global").optJSONObject("recommendData")) {
                    recommendData = response.getDataJsonObject().optJSONObject("global").optJSONObject("recommendData");
                    recommendJson = recommendData;
                }
                // hasMore "true" allows pulling from both ends so that more pages can load; any
                // other value, such as "false" or a missing key, allows only pull-to-refresh.
                if ("true".equals(hasMore)) {
                    currentPtrBaseView.setMode(PullBase.Mode.BOTH);
                } else {
                    currentPtrBaseView.setMode(PullBase.Mode.PULL_FROM_START);
                }
            }

            if (mOrderMtopRecyclerView != null) {
                mOrderMtopRecyclerView.resetScroll();
            }
        } catch (Throwable throwable) {
            // Any failure while reading paging data is reported under "orderlist" instead of
            // reaching the caller.
            EtaoComponentManager.getInstance().uploadThrowable("orderlist", "orderexception",
                    throwable);
        }
    }

    @Override
    public void onLoadError(String message, MtopResponse mtopResponse, DataStatus dataStatus, PageStatus pageStatus) {
        // Without a response the error is ignored entirely.
        if (mtopResponse == null) {
            return;
        }
        OrderListMonitor.requestFail(mtopResponse.getApi(), mtopResponse.getRetCode(), message);
        if (currentPtrBaseView == null) {
            return;
        }
        currentPtrBaseView.refreshComplete(LOAD_FINISH);
        // An API-level success here means the server answered with a downgrade, so the H5 page
        // takes over. mtop server, SDK and session errors follow the remote switch. Other failures
        // act only on the "ReturnH5" code; otherwise the refresh simply ends.
        if (mtopResponse.isApiSuccess()) {
            // Api成功，则为返回了h5降级
            handleMtopResponseByH5();
            OrderListMonitor.downGradeError("TBOrderListActivity", "ReturnV1");
        } else if (mtopResponse.isMtopServerError() || mtopResponse.isMtopSdkError() || mtopResponse.isSessionInvalid()) {
            // An mtop error shows the error view (a later page: a toast) while the remote switch is on,
            // and hands over to the fallback list otherwise.
            if (OrangeCore.orderListSystemErrorDownGradleOpen()) {
                // A null pageInfoJson (nothing loaded yet, or just after a tab switch) or
                // nextPageIndex "1" counts as the first page. Example: nextPageIndex "3" only
                // shows a toast and keeps the list, while the first page disables pulling, loads
                // local data and shows the error view.
                if(null != pageInfoJson && !"1".equals(pageInfoJson.optString("nextPageIndex"))) {//非第一页拉取报错
                    UToast.showToast(this, mtopResponse.getRetMsg());
                } else {
                    if (null != currentPtrBaseView) {
                        currentPtrBaseView.setMode(PullBase.Mode.DISABLED);
                    }
                    OrderCoreEngine mOrderCoreEngine = getOrderCoreEngine();
                    mOrderCoreEngine.loadData(preLocalJonObject, this);
                    showNetWorkErrorLayoutVisible(mtopResponse);
                }
                dismissLoading();
            } else {
                handleMtopResponse(mtopResponse, mtopResponse.getRetCode());
            }
        } else {
            if ("ReturnH5".equals(mtopResponse.getRetCode())) {
                OrderListMonitor.downGradeError("TBOrderListActivity", "ReturnV1");
                handleMtopResponseByH5();
            }
        }
    }

    /**
     * mtop 回包降级处理
     *
     * @param mtopResponse
     */
    private void handleMtopResponse(MtopResponse mtopResponse, String errorCode) {

        // A failure on a later page drops the response and uses the code "ReturnV1_NonFirst";
        // otherwise the response is handed over before navigation. List mode opens the fallback
        // order list and search mode opens the fallback search, both with no transition animation,
        // and this screen finishes.
        if(null != pageInfoJson && !"1".equals(pageInfoJson.optString("nextPageIndex"))){//非第一页拉取报错
            mtopResponse = null;
            errorCode = "ReturnV1_NonFirst";
        }
        if (null != mtopResponse) {
            invokeOldOrderField(mtopResponse);
        }

        if (TextUtils.isEmpty(ParamsHelper.getSearchKeyBabel(getIntent()))) {
            NavigateHelper.navigate2OrderList(this, defaultTab, errorCode);
        } else {
            NavigateHelper.navigate2OrderSearch(this, searchKey, errorCode);
        }
        overridePendingTransition(0, 0);
        finish();
    }

    private void invokeOldOrderField(MtopResponse mtopResponse) {
        try {
            // Writes the response into a static field named mtopResponse on a class loaded by
            // name; any failure, including a missing class, is silently ignored.
            Class<?> orderActivityClass = Class.forName("com.taobao.order.list.OrderListBaseActivity");
            Field mtopResponseField = orderActivityClass.getDeclaredField("mtopResponse");
            mtopResponseField.setAccessible(true);
            mtopResponseField.set(null, mtopResponse);
        } catch (Exception e) {
        }
    }

    /**
     * mtop 回包降级处理
     *
     */
    private void handleMtopResponseByH5() {
        // Opens the H5 order list, then closes this screen with no transition animation.
        NavigateHelper.navigate2ListH5();
        overridePendingTransition(0, 0);
        finish();
    }

    public void updateCurrentPtrBaseView(PtrBase ptrBase) {
        this.currentPtrBaseView = ptrBase;
    }

    @Override
    public String getPageName() {
        return "Page_etaoOrderlistV2";
    }

    @Override
    public String getCurrentSpm() {
        return SpmProcessor.ORDERLISTSPM + ".0.0";
    }

    @Override
    public OrderCoreEngine createOrderCoreEngine() {
        UemAnalysis.start(traceId, CoreConstants.UEM_APP_NAME, "", "process");
        // Starts the "process" timing stage. Building the configs also creates the cached
        // RequestConfig that later loads edit.
        return OrderCoreEngine.buildOrderCoreEngine(getOrderConfigs());
    }

    private OrderConfigs getOrderConfigs() {
        // Binds topLyt and viewPager, so initView must have run before this. A new OrderConfigs is
        // built on each call, but each one reuses the cached request config.
        OrderConfigs orderConfigs = new OrderConfigs.Builder(TBOrderListActivity.this)
                .bizName(OrderConfigs.BizNameType.ORDER_LIST)
                .requestConfig(buildListRequestConfig())
                .bindView(topLyt, viewPager)
                .defaultTabInfo(jsonArray)
                .traceId(traceId)
                .containerViewFactory(viewGroupFactory).build();
        return orderConfigs;
    }

    /**
     * build请求config
     *
     * @return
     */
    public RequestConfig buildListRequestConfig() {
        // Later calls return the same instance, so tab and page values written into its params
        // stay in place.
        if (requestConfig != null) {
            return requestConfig;
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        // In debug builds only, QA mock parameters and the useV2 flag are merged in.
        if (Debuggable.isDebug()) {
            ParamsHelper.qaMockTest(paramsMap, getIntent()); // QA测试环境下设置一些参数
            paramsMap.put("useV2", "true");
        }
        /**条件参数*/
        JSONObject conditionJon = generateCondition();//写入搜索条件

        // The condition is sent as a JSON string that holds the search fields and two feature
        // flags.
        conditionJon.put("etaoOrderDetailV4", OrderListOrange.enableOrderDetailV4());
        conditionJon.put("etaoOrderListV4", "false");
        paramsMap.put("condition", conditionJon.toJSONString());
        paramsMap.put("tabCode", defaultTab);

        // 根据情况设置订单的类型：订单列表或订单搜索
        if (TextUtils.isEmpty(searchKey)) {
            paramsMap.put("OrderType", "OrderList");
        } else {
            paramsMap.put("OrderType", "OrderSearch");
        }
        paramsMap.put("page", "1");
        paramsMap.put("appName", OrderCore.getAppName());
        if (Debuggable.isDebug()) {
            ParamsHelper.qaMockTest(paramsMap, getIntent()); // QA测试环境下设置一些参数
            paramsMap.put("useV2", "true");
        }
        paramsMap.put("appVersion", OrderCore.getAppVersion());
        // Extra intent parameters go in last, so they replace any earlier key with the same name.
        paramsMap.putAll(ParamsHelper.getExtraParams(getIntent()));//附加intent中的额外参数

        // The API name comes from remote config; the request is sent as POST with version "1.0".
        requestConfig = new RequestConfig(TBOrderListActivity.this)
                .api(OrangeUtil.orderListMtopRequest()).version("1.0")
                .unitStrategy("UNIT_TRADE").postMethod(true)
                .params(paramsMap);
        return requestConfig;
    }


    private JSONObject generateCondition() {
        // Only non-empty search fields are added, plus a fixed version. Example: searchKey "shoes"
        // with the wordTerm fallback and no wordType gives itemTitle "shoes", wordTerm "shoes" and
        // version "1.0.0".
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(searchKey)) {
            json.put("itemTitle", searchKey);
        }
        if (!TextUtils.isEmpty(wordTerm)) {
            json.put("wordTerm", wordTerm);
        }
        if (!TextUtils.isEmpty(wordType)) {
            json.put("wordType", wordType);
        }
                json.put("version", "1.0.0");
                return json;
    }

    /**
     * 用extraConditionParams更新请求的condition参数
     *
     * @param json
     */
    public void updateParams(JSONObject json) {
        // Rebuilds the condition from the search fields and adds each extraConditionParams value
        // as a string, so {"days":30} becomes "days":"30". The previous condition, including its
        // two flags, is replaced rather than merged. The condition is left unchanged when extra is
        // not an object or no request config exists.
        if (null == json) {
            return;
        }
        Object extra = json.get("extraConditionParams");
        if (null != requestConfig && null != requestConfig.getParams()) {
            if (extra instanceof JSONObject) {
                JSONObject mJson = generateCondition();
                for (String key : ((JSONObject) extra).keySet()) {
                    mJson.put(key, ((JSONObject) extra).get(key).toString());
                }
                try {
                    requestConfig.getParams().put("condition", mJson.toJSONString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 上拉加载更多
     *
     * @param ptrBase 当前刷新控件
     */
    public void pullLoadMore(PtrBase ptrBase) {
        // The page is set to nextPageIndex without clearing the container and without showing the
        // spinner. With no pageInfoJson, the page keeps its current value.
        this.currentPtrBaseView = ptrBase;
        TrackUtil.onClick("Page_OrderList", "_Button-" + defaultTab + "-pullEndLoad", null);
        if (null != pageInfoJson) {
            requestConfig.getParams().put("page", pageInfoJson.optString("nextPageIndex"));
        }
        this.getOrderCoreEngine().loadData(this);
    }

    /**
     * 下拉加载数据
     *
     * @param ptrBase 当前刷新控件
     */
    public void pullStartLoad(PtrBase ptrBase) {
        this.currentPtrBaseView = ptrBase;
        TrackUtil.onClick("Page_OrderList", "_Button-" + defaultTab + "-pullStartLoad", null);
        // Runs a full reload from page 1; if the control reports REFRESHING, loadData skips the
        // spinner.
        loadData("PullToRefresh");
    }

    /**
     * tab切换时，参数更新，数据重置。
     *
     * @param loadTab
     */
    public void reloadContainer(String loadTab) {

        // Pull-up stays off until the new tab's pageControl arrives. Clearing pageInfoJson makes
        // the next error count as a first-page failure, and a null loadTab keeps the current tab
        // before tabCode is written and the reload starts.
        if (null != currentPtrBaseView) {
            currentPtrBaseView.setMode(PullBase.Mode.PULL_FROM_START);
        }

        hideNetWorkErrorLayout();
        pageInfoJson = null;
        if (null != loadTab) {
            defaultTab = loadTab;
        }
        requestConfig.getParams().put("tabCode", defaultTab);
        loadData("SwitchTab");

    }

    /**
     * 异常处理界面
     */
    public void showNetWorkErrorLayoutVisible(MtopResponse mtopResponse) {
        // The refresh button reloads with the current params without setting the page back to 1.
        // Error details are filled from the mtop codes only when a response is given.
        currentContainView.findViewById(R.id.order_error_ll).setVisibility(View.VISIBLE);
        TBErrorView netWorkErrorLayout = (TBErrorView)currentContainView
                .findViewById(R.id.order_error_ll);
        if(null == netWorkErrorLayout){
            return ;
        }
        netWorkErrorLayout
                .setButton(TBErrorView.ButtonType.BUTTON_LEFT, "刷新",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoading();
                                getOrderCoreEngine().loadData(TBOrderListActivity.this);
                            }
                        });

        if( null!=mtopResponse){
            netWorkErrorLayout.setError(com.taobao.uikit.extend.component.error.Error.Factory.fromMtopResponse(
                    mtopResponse.getResponseCode(),
                    mtopResponse.getMappingCode(),
                    mtopResponse.getRetCode(),
                    mtopResponse.getRetMsg()));
        }
    }



    /**
     * 隐藏异常处理界面
     */
    public void hideNetWorkErrorLayout() {
        currentContainView.findViewById(R.id.order_error_ll).setVisibility(View.GONE);
    }

    /**
     * JSONObject 数据加载成功回调，此处不做处理
     */
    @Override
    public void onLoadSuccess(JSONObject data, DataStatus dataStatus, PageStatus pageStatus) {

    }

    /**
     * 搜索tab更新回调，此处不做处理
     */
    public void onSearchTabUpdate() {
    }

}
