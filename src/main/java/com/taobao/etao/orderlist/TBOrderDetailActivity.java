/*
 * Drives an Android screen that shows one order's detail, using an order core engine that binds a
 * top container, a recycler list and a bottom container. The order id and archive flag are read
 * from the intent and sent as request parameters. Native holders, payment and open-url events, and
 * DX parsers are then registered on the engine. Loading is gated by the shared flags needRefresh,
 * isActivityPaused and isFirstScreen: onResume loads when a refresh is pending, and broadcasts or
 * reload requests either load at once or defer to the next resume. Load errors lead to an error
 * layout, to a preset header beside it, or to the H5 detail page with this activity finishing.
 */
package com.taobao.etao.orderlist;

import telnenor.com.unwnetwork.PersonalRequestManager;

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
import com.alibaba.fastjson.JSONObject;
import com.cyrarex.util.EtaoOrangeUtil;
import com.taobao.analysis.UemAnalysis;
import com.taobao.android.order.core.OrderConfigs;
import com.taobao.android.order.core.OrderCoreEngine;
import com.taobao.android.order.core.RequestConfig;
import com.taobao.android.order.core.request.DataStatus;
import com.taobao.android.order.core.request.PageStatus;
import com.taobao.android.order.core.subscriber.AddBagAgainSubscriberV2;
import com.taobao.etao.R;
import com.taobao.etao.newcart.EtaoCartSafeInternalLinearLayoutManager;
import com.taobao.etao.orderlist.base.TBOrderBaseActivity;
import com.taobao.etao.orderlist.constants.CoreConstants;
import com.taobao.etao.orderlist.constants.OrangeUtil;
import com.taobao.etao.orderlist.core.OrangeCore;
import com.taobao.etao.orderlist.core.OrderCore;
import com.taobao.etao.orderlist.dinamicX.parser.DXDataParserGetFestival;
import com.taobao.etao.orderlist.dinamicX.parser.DXDataParserGetStatusBarHeight;
import com.taobao.etao.orderlist.dinamicX.parser.DXDataParserObjectToJsonStr;
import com.taobao.etao.orderlist.dinamicX.parser.DXDataParserSplitString;
import com.taobao.etao.orderlist.dinamicX.parser.DXDataParserStrToJsonObject;
import com.taobao.etao.orderlist.dinamicX.view.DXNaviBarMoreViewWidgetNode;
import com.taobao.etao.orderlist.helper.ActivityHelper;
import com.taobao.etao.orderlist.helper.BroadcastHelper;
import com.taobao.etao.orderlist.helper.NavigateHelper;
import com.taobao.etao.orderlist.helper.ParamsHelper;
import com.taobao.etao.orderlist.helper.TBRefreshOrder;
import com.taobao.etao.orderlist.ultron.event.AliPaySubscriber;
import com.taobao.etao.orderlist.ultron.event.BindAliPaySubscriber;
import com.taobao.etao.orderlist.ultron.event.EtaoOrderDetailOpenUrlSubscriber;
import com.taobao.etao.orderlist.ultron.event.ReallyPaySubscriber;
import com.taobao.etao.orderlist.ultron.view.CatapultHolder;
import com.taobao.etao.orderlist.ultron.view.RecommendHolder;
import com.taobao.etao.orderlist.util.MockDataUtil;
import com.taobao.etao.orderlist.util.TBLogUtil;
import com.taobao.etao.orderlist.util.UmbrellaUtil;
import com.taobao.etao.orderlist.util.WrapperConstants;
import com.taobao.etao.orderlist.widget.holder.AbstractFrameHolder;
import com.taobao.etao.orderlist.widget.holder.FrameHolderEnum;
import com.taobao.etao.orderlist.widget.holder.FrameViewTypeEnum;
import com.taobao.etao.orderlist.widget.recycle.OrderRecyclerView;
import com.taobao.ptr.PtrBase;
import com.taobao.sns.utils.SpmProcessor;
import com.taobao.uikit.actionbar.TBPublicMenu;
import com.taobao.uikit.extend.component.TBErrorView;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 交易详情页
 */
public class TBOrderDetailActivity extends TBOrderBaseActivity {
    /**
     * Tag used for trace logs and for the page-data and request error reports.
     */
    private static final String TAG = "TBOrderDetailActivity";
    private static final String pageName = "Page_OrderDetail_V2";
    private OrderRecyclerView orderRecyclerView;
    private LinearLayout topView;
    private LinearLayout bottomView;
    /**
     * Starts empty and is replaced in initParams from the launching intent.
     */
    private String orderId = "";
    /**
     * Raw archive flag from the intent; only isArchive interprets it.
     */
    private String archive = "";
    private RequestConfig requestConfig;
    /**
     * Passed to every UemAnalysis start and end call and to the engine configuration, so each
     * phase is keyed by the same id.
     */
    protected String traceId;
    private PtrBase ptrView;
    private View errorView;
    /**
     * Supplied from outside through setRecommendHolder and released in onDestroy when set.
     */
    private OrderRecommendHelper recommendHolder;
    /**
     * 第一屏mtop请求没回来之前，页面需要刷新
     */
    private boolean needRefresh = true;
    /**
     * 页面是否处于Pause
     */
    public boolean isActivityPaused = true;

    /**
     * Set true on create and cleared by the first load that onResume triggers, so only that load
     * is labelled as the first screen.
     */
    private boolean isFirstScreen;

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView, because initView finds every container and the
        // recycler by id in it.
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_order_v2_detail);
        initParams();
        initView();
        // The receiver registered here is the one unregistered in onDestroy.
        BroadcastHelper.registerReceiver(this,mBroadcastReceiver);
        // Makes the TBRefreshOrder class available to WindVane pages under the name
        // TBRefreshOrder.
        WVPluginManager.registerPlugin("TBRefreshOrder", TBRefreshOrder.class,true);
        TBLogUtil.trace(TAG, "onActivityCreate", "页面创建");
        isFirstScreen = true;
    }

    private void initParams() {
        // An empty id makes the request meaningless, so the page reports the problem and closes.
        orderId = ParamsHelper.getOrderId(getIntent());
        if (TextUtils.isEmpty(orderId)) {
            if (getIntent() != null && getIntent().getData() != null) {
                // The report carries the intent data URI, and is only sent when the intent has
                // one.
                UmbrellaUtil.handlePageDataError(this, TAG, "orderDetail", "orderId", "orderId 为空," + "formType = " + getIntent().getData().toString());
            }
            // finish() does not return from the method, so archive is still read afterwards.
            finish();
        }
        archive = ParamsHelper.getIsArchive(getIntent());
    }


    private void initView() {
        // 设置沉浸式
        initSystemBarStyle(0x444444);
        orderRecyclerView = findViewById(R.id.orderDetailRecyclerView);
        // The layout manager is given the recycler view it is attached to.
        orderRecyclerView.setLayoutManager(new EtaoCartSafeInternalLinearLayoutManager(this)
                .setRecyclerView(orderRecyclerView));
        topView = findViewById(R.id.order_recycler_top_container);
        bottomView = findViewById(R.id.order_recycler_bottom_container);
        ptrView = findViewById(R.id.order_detail_ptr_base);
        errorView = findViewById(R.id.order_detail_error);
        AbstractFrameHolder loadingHolder = FrameHolderEnum.INSTANCE.create(FrameViewTypeEnum.LOADING_VIEW.getDesc(), this);
        // When the factory returns null for the loading type, no loading view is attached.
        if (loadingHolder != null) {
            loadingHolder.setParentContainer(R.id.orderloadingview).addView();
        }
        AbstractFrameHolder errorHolder = FrameHolderEnum.INSTANCE.create(FrameViewTypeEnum.ERROR_VIEW.getDesc(), this);
        if (errorHolder != null) {
            // Fills the same container that showNetWorkErrorLayoutVisible later makes visible and
            // searches for error_view.
            errorHolder.setParentContainer(R.id.order_detail_error).addView();
        }
    }

    /**
     * Builds a POST request to the detail API named by OrangeUtil, at version 1.0 with the
     * UNIT_TRADE unit strategy.
     */
    public RequestConfig buildDetailRequestConfig() {
        // 请求参数
        HashMap<String, String> params = new HashMap<>();
        params.put("bizOrderId", orderId);
        // QA mock parameters and useV2 are only added in debug builds.
        if(Debuggable.isDebug()){
            ParamsHelper.qaMockTest(params, getIntent());
            params.put("useV2", "true");
        }
        // Always sent as the text true or false, whatever spelling the intent used.
        params.put("archive", String.valueOf(isArchive()));
        params.put("appName", OrderCore.getAppName());
        params.put("appVersion", OrderCore.getAppVersion());
        // Extra intent parameters go in last, so under HashMap putAll they replace any earlier key
        // of the same name, bizOrderId included.
        params.putAll(ParamsHelper.getExtraParams(getIntent()));
        return new RequestConfig(this)
                .api(OrangeUtil.orderDetailMtopRequest())
                .version("1.0")
                .unitStrategy("UNIT_TRADE")
                .postMethod(true)
                .params(params);
    }

    /**
     * Examples: "1" gives true, "TRUE" gives true through the case-insensitive check, and "0" or
     * "" give false.
     */
    private boolean isArchive() {
        return "1".equals(archive) || "true".equalsIgnoreCase(archive);
    }

    @Override
    public OrderCoreEngine createOrderCoreEngine() {
        // Opens the "process" phase that registerOrderCoreInfo closes after all registrations.
        UemAnalysis.start(traceId, CoreConstants.UEM_APP_NAME, "", "process");
        // Kept in a field as well as passed into the engine configuration.
        requestConfig = buildDetailRequestConfig();
        return OrderCoreEngine.buildOrderCoreEngine(new OrderConfigs.Builder(this)
                .requestConfig(requestConfig)
                .bindView(topView, orderRecyclerView, bottomView)
                .bizName(OrderConfigs.BizNameType.ORDER_DETAIL)
                .traceId(traceId)
                .build());
    }

    @Override
    protected void registerOrderCoreInfo() {
        // Registers native view holders, events, DX parsers and a DX view on the engine returned
        // by getOrderCoreEngine.
        OrderCoreEngine engine = getOrderCoreEngine();
        // The catapult holder is registered only when the removeCatapultRegister flag in
        // orderlist_config does not evaluate true.
        if(!EtaoOrangeUtil.isTrue("orderlist_config", "removeCatapultRegister", true)){
            engine.registerNativeViewHolder("native$catapult", CatapultHolder.CREATOR);
        }
        // The recommend holder needs both the recommend switch on and personal recommendation not
        // closed.
        if (OrangeUtil.isEnableOrderDetailRecommend() && !PersonalRequestManager.isPersonalClose()) {
            engine.registerNativeViewHolder("native$recommend", RecommendHolder.CREATOR);
        }
        //注册支付事件
        engine.registerEvent("reallyPayV2", new ReallyPaySubscriber());
        engine.registerEvent("alipayV2", new AliPaySubscriber());
        engine.registerEvent("alipayBindV2", new BindAliPaySubscriber());
        engine.registerEvent("addBagAgainV3", new AddBagAgainSubscriberV2());
        if (EtaoOrangeUtil.isTrue("orderlist_config", "enableEtaoOrderDetailOpenUrl", true)) {
            // The open-url subscriber receives the engine's own orderConfigs.
            engine.registerEvent("openUrl", new EtaoOrderDetailOpenUrlSubscriber(engine.orderConfigs));
        }

        // Each parser and the view node are keyed by a fixed numeric identifier that the DX
        // templates refer to.
        engine.registerDxParser(8374386162445244297L, new DXDataParserGetFestival());
        engine.registerDxParser(-8012456084283088572L, new DXDataParserGetStatusBarHeight());
        engine.registerDxParser(-6526178989024258130L, new DXDataParserSplitString());
        engine.registerDxParser(DXDataParserStrToJsonObject.DX_PARSER_STRTOJSONOBJECT, new DXDataParserStrToJsonObject());
        engine.registerDxParser(5632889263478863900L, new DXDataParserObjectToJsonStr());
        engine.registerDxView(-7527731942041097248L, new DXNaviBarMoreViewWidgetNode());
        UemAnalysis.end(traceId, CoreConstants.UEM_APP_NAME, "", "process");
    }

    @Override
    public void onLoadSuccess(MtopResponse mtopResponse, DataStatus status, PageStatus pageStatus) {
        // Closes the "render" phase that loadData opened.
        UemAnalysis.end(traceId, CoreConstants.UEM_APP_NAME, "", "render");
        dismissLoading();

        HashMap<String,String> map = new HashMap<String, String>();
        map.put("orderId",orderId);
        // Adds the order id to the current page's tracking properties.
        UTPageHitHelper.getInstance().updatePageProperties(map);
        // A response whose data object is null counts as "no data" and is reported, but the error
        // layout is still hidden below.
        if (mtopResponse != null && mtopResponse.getDataJsonObject() == null) {
            UmbrellaUtil.handleRequestNoData(this, TAG, mtopResponse);
        }
        hideNetWorkErrorLayout();
    }

    @Override
    public void onLoadSuccess(JSONObject jsonData, DataStatus status, PageStatus pageStatus) {
    }

    @Override
    public void onLoadError(String errorType, MtopResponse response, DataStatus status, PageStatus pageStatus) {
        UemAnalysis.end(traceId, CoreConstants.UEM_APP_NAME, "", "render");
        // A null response means no server reply, so only the generic error layout is shown.
        if (response == null) {
            dismissLoading();
            showNetWorkErrorLayoutVisible(null);
            return;
        }
        // A response whose API call succeeded can still reach this error path; the page then falls
        // back to the H5 detail page.
        if(response.isApiSuccess()) {
            handleMtopResponseByH5();
            return;
        }
        if(response.isMtopServerError()||response.isMtopSdkError()|| response.isSessionInvalid()){
            // Example: a server error with the downgrade switch on shows the error layout with the
            // response details, loads the preset header JSON into the engine, and reports the
            // error; with the switch off it goes to H5 and still reports.
            boolean isSystemErrorDowngrade = OrangeCore.orderSystemErrorDownGradleOpen();
            if(isSystemErrorDowngrade){
                showNetWorkErrorLayoutVisible(response);
                getOrderCoreEngine().loadData(MockDataUtil.getDetailPresetHeadJson(),null);
                dismissLoading();
            } else {
                handleMtopResponseByH5();
            }
            UmbrellaUtil.handleRequestError(this, TAG, response);
            return;
        }
        // The server can ask for the H5 page by sending the ReturnH5 ret code.
        if("ReturnH5".equals(response.getRetCode())){
            handleMtopResponseByH5();
            return;
        }
        // Every other failure stays on this page and shows the error with the response's codes and
        // message.
        dismissLoading();
        showNetWorkErrorLayoutVisible(response);
    }

    private void handleMtopResponseByH5() {
        NavigateHelper.navigate2DetailH5();
        // Passing 0 and 0 removes the transition animation, so the switch to the H5 page is not
        // animated before this screen finishes.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreate.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        if (recommendHolder != null) {
            recommendHolder.release();
        }
    }

    /**
     * Example: an intent with orderDetailNeedRefresh true and immediatelyRefresh true reloads at
     * once; with only the first flag, the reload waits for the next onResume.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // This local variable shadows the field, so the field is always reached through
                // the TBOrderDetailActivity.this qualifier.
                boolean needRefresh = intent.getBooleanExtra("orderDetailNeedRefresh", false);
                if(needRefresh){
                    TBOrderDetailActivity.this.needRefresh = true;
                }
                // The field may also already be true from an earlier intent or from the initial
                // value, so immediatelyRefresh alone can trigger a reload.
                if (TBOrderDetailActivity.this.needRefresh && intent.getBooleanExtra("immediatelyRefresh", false)){
                        loadData("OrderDetail_Reload");
                }
            } catch (Exception e) {
            }
        }
    };

    private BroadcastReceiver aliPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On the pay-success action, refresh requests for My Taobao and the order detail are
            // sent through the application context.
            if (intent != null && TextUtils.equals("com.alipay.android.app.pay.ACTION_PAY_SUCCESS", intent.getAction())) {
                if (context != null) {
                    ActivityHelper.refreshMyTaoBao(context.getApplicationContext(), false);
                    ActivityHelper.refreshOrderDetail(context.getApplicationContext(), false);

                }
            }
        }
    };

    @Override
    protected BroadcastReceiver getAliPayReceiver() {
        // Returns the receiver defined above that reacts to pay success.
        return aliPayReceiver;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by onReloadRequested to defer reloads while the page is not in front.
        isActivityPaused = true;
    }

    private void loadData(String loadType) {
        // When the engine is null nothing is loaded and needRefresh stays as it was.
        if (getOrderCoreEngine() != null) {
            showLoading();
            // Opens the "render" phase that onLoadSuccess or onLoadError closes.
            UemAnalysis.start(traceId, CoreConstants.UEM_APP_NAME, "", "render");
            getOrderCoreEngine().loadData(this);
            // Cleared only after the load has been started.
            needRefresh = false;
        }
    }

    @Override
    public String getCurrentSpm() {
        // The page spm is the order detail prefix followed by ".0.0".
        return SpmProcessor.ORDERDETAILSPM+".0.0";
    }

    public void setRecommendHolder(OrderRecommendHelper recommendHolder){
        this.recommendHolder = recommendHolder;
    }

    @Override
    public String getCurrentPageName() {
        return "Page_etaoOrderlistV2";
    }

    @Override
    public String getPageName() {
        return "Page_etaoOrderdetailV2";
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityPaused = false;
        TBLogUtil.trace(TAG, "onResume", "页面在前台");
        // needRefresh starts true, so the first resume always attempts a load, labelled first
        // screen; later resumes reload only if something set the flag.
        if(needRefresh) {
            loadData(isFirstScreen? "OrderDetail_FirstScreen":"OrderDetail_Reload");
            // Cleared here even when loadData found no engine, so a missing engine is not retried
            // on every resume.
            needRefresh = false;
            isFirstScreen = false;
        }
    }

    @Override
    public TBPublicMenu getPublicMenu() {
        // Null means this page supplies no public menu.
        return null;
    }


    @Override
    public void onReloadRequested(JSONObject requestParams) {
        // While paused, the reload is only marked and runs in onResume.
        if (isActivityPaused) {
            needRefresh = true;
        } else {
            loadData("OrderDetail_Reload");
        }

        // The order list is asked to refresh in both cases.
        ActivityHelper.refreshOrderList(this, false);
    }

    @Override
    public Bundle pageUserInfo() {
        // Built from the current order id.
        return WrapperConstants.getZzbDetailBundle(this, orderId);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 网络错误Layout可见
     *
     */
    public void showNetWorkErrorLayoutVisible(MtopResponse errorResponse) {
        // Swaps the list out for the error container.
        errorView.setVisibility(View.VISIBLE);
        orderRecyclerView.setVisibility(View.GONE);
        TBErrorView mErrorView = errorView.findViewById(R.id.error_view);
        // Without an error_view child, no retry button or error message is set.
        if (mErrorView == null) {
            return;
        }
        // 点击刷新的操作
        mErrorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, "刷新", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry calls the engine directly, not loadData, so no loading indicator, render
                // phase start or needRefresh reset happens.
                getOrderCoreEngine().loadData(TBOrderDetailActivity.this);
            }
        });
        // With a null response the error view keeps the content it already shows and gets no codes
        // from a response.
        if (errorResponse!=null) {
            mErrorView.setError(com.taobao.uikit.extend.component.error.Error.Factory.fromMtopResponse(errorResponse.getResponseCode(), errorResponse.getMappingCode(),
                    errorResponse.getRetCode(), errorResponse.getRetMsg()));
        }
    }

    /**
     * 网络错误Layout不可见，主框架可见
     */
    public void hideNetWorkErrorLayout() {
        // Looks the error container up again if the field is still null before hiding it.
        if (errorView == null) {
            errorView = findViewById(R.id.order_detail_error);
        }
        errorView.setVisibility(View.GONE);
        // Shows the list again; it is hidden whenever the error layout is shown.
        orderRecyclerView.setVisibility(View.VISIBLE);
    }


}
