/*
 * Shows a native product detail page for the item id in the launching intent, and renders only
 * after both a detail structure request and a separate rebate request have answered. onCreate
 * builds a web fallback URL from the intent extras, installs the detail kit adapters and event
 * handlers, sizes a list for the main content above a three-page pager, and starts the requests.
 * The rebate request starts at once, or, when a config switch is on, waits for the detail response
 * so it can carry the item price. Both detail callbacks and the rebate event post message 1 to
 * mHandler, which either renders, shows an error, or leaves for a web page when the item must not
 * be shown natively. User actions arrive as detail kit events in handleEvent or as app events in
 * the onEvent methods, and most of them depend on mNodeBundle, which that render step fills.
 */
package com.taobao.etao.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ListView;
import android.widget.Toast;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.android.detail.kit.fragment.CouponFragment;
import com.taobao.android.detail.kit.inject.provider.InterceptorManager;
import com.taobao.android.detail.kit.model.theme.ThemeConfig;
import com.taobao.android.detail.kit.theme.ThemeEngine;
import com.taobao.android.detail.kit.view.adapter.main.DetailMainViewAdapter;
import com.taobao.android.detail.kit.view.factory.manager.ViewHolderFactoryManager;
import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.android.detail.sdk.event.basic.OpenCouponViewEvent;
import com.taobao.android.detail.sdk.event.basic.OpenUrlEvent;
import com.taobao.android.detail.sdk.event.bottom.OpenShopEvent;
import com.taobao.android.detail.sdk.event.comment.OpenCommentViewEvent;
import com.taobao.android.detail.sdk.factory.manager.ViewModelFactoryManager;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.node.NodeBundleWrapper;
import com.taobao.android.detail.sdk.model.node.RateNode;
import com.taobao.android.detail.sdk.request.MtopRequestListener;
import com.taobao.android.detail.sdk.request.main.MainRequestClient;
import com.taobao.android.detail.sdk.request.main.MainRequestParams;
import com.taobao.android.detail.sdk.structure.MainStructureResponse;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.android.trade.event.EventResult;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.etao.comment.dao.EtaoDetailCommentKeyWord;
import com.taobao.etao.detail.adapter.EtaoDetailActivityAdapter;
import com.taobao.etao.detail.adapter.EtaoDetailAppAdapter;
import com.taobao.etao.detail.adapter.EtaoDetailConfigAdapter;
import com.taobao.etao.detail.adapter.EtaoDetailImageAdapter;
import com.taobao.etao.detail.adapter.EtaoDetailLoginAdapter;
import com.taobao.etao.detail.adapter.EtaoDetailNavAdapter;
import com.taobao.etao.detail.adapter.EtaoDetailShareAdapter;
import com.taobao.etao.detail.adapter.EtaoDetailWeappAdapter;
import com.taobao.etao.detail.dao.collect.EtaoDetailCheckCollectDataModel;
import com.taobao.etao.detail.dao.detail.EtaoDetailScrollListener;
import com.taobao.etao.detail.dao.etao.EtaoRebateEvent;
import com.taobao.etao.detail.dao.etao.EtaoRebateResult;
import com.taobao.etao.detail.event.EtaoAddCartEvent;
import com.taobao.etao.detail.event.EtaoChatEvent;
import com.taobao.etao.detail.event.EtaoCheckCollectEvent;
import com.taobao.etao.detail.event.EtaoCollectEvent;
import com.taobao.etao.detail.event.EtaoDetailBuyEvent;
import com.taobao.etao.detail.event.EtaoDetailChooseEvent;
import com.taobao.etao.detail.event.EtaoDetailCountDownEvent;
import com.taobao.etao.detail.event.EtaoDetailShareEvent;
import com.taobao.etao.detail.factor.EtaoDetailViewHolderFactory;
import com.taobao.etao.detail.factor.EtaoDetailViewModelFactory;
import com.taobao.etao.detail.fragment.EtaoDetailSimilarFragment;
import com.taobao.etao.detail.holder.EtaoCustomItemViewHolder;
import com.taobao.etao.detail.init.EtaoDetailAppInit;
import com.taobao.etao.detail.model.EtaoRebateDataModel;
import com.taobao.etao.detail.page.DetailPageInfo;
import com.taobao.etao.detail.view.EtaoDetailBottomView;
import com.taobao.etao.detail.view.EtaoDetailChooseView;
import com.taobao.etao.detail.view.EtaoDetailDescFragment;
import com.taobao.etao.detail.view.EtaoDetailHeadView;
import com.taobao.etao.detail.view.EtaoDetailPagerAdapter;
import com.taobao.etao.detail.view.EtaoDetailPropFragment;
import com.taobao.etao.detail.view.EtaoDetailScrollView;
import com.taobao.etao.detail.wrapper.EtaoDetailViewInterceptor;
import com.taobao.etao.sku.EtaoSkuActivity;
import com.taobao.login4android.Login;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.downgrade.EtaoDetailDownGradeInter;
import com.taobao.sns.downgrade.EtaoDetailDownGradeUtil;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.openim.WxBusiness;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.share.ShareProxy;
import com.taobao.sns.share.ShareRequestDO;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;
import com.taobao.sns.web.common.ISSkipSpmPage;
import com.taobao.tao.log.TLog;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class EtaoDetailActivity extends ISBaseActivity implements
        MtopRequestListener<MainStructureResponse>, EventSubscriber<Event>, EtaoDetailDownGradeInter, ISSkipSpmPage {

    /**
     * Pager positions; the casts in the render step and in onPageSelected assume the desc fragment
     * sits at 0, the prop fragment at 1 and the similar fragment at any other position.
     */
    public static final int DESC_POS = 0;
    public static final int PROP_POS = 1;
    public static final int SIMILAR_POS = 2;

    /**
     * DETAIL_URL plus the item id is what nativeDetailDownGrade saves; DETAIL_URL2 is the base of
     * mItemUrl built in onCreate.
     */
    private final String DETAIL_URL = "https://item.taobao.com/item.htm?id=";
    private final String DETAIL_URL2 = "https://detail.tmall.com/item.htm";
    private final String CHAT_HEAD_URL = "https://h5.m.taobao.com/ww/index.htm#!dialog-";
    /**
     * Key read from the "ems_etao_switch" config in onCreate to decide whether the rebate request
     * waits for the detail price.
     */
    private final String IS_REQUEST_REBATE_WITH_PRICE = "is_request_rebate_with_pirce";

    private ISViewContainer mViewContainer;
    private ListView mListView;
    private EtaoDetailHeadView mHeadView;
    private EtaoDetailNavAdapter mNavAdapter;
    private EtaoDetailScrollView mScrollView;

    private ViewPager mViewPager;
    private EtaoDetailChooseView mChooseView;
    private EtaoDetailPagerAdapter mPagerAdapter;
    private EtaoRebateDataModel mRebateDataModel;

    private EtaoRebateResult mRebateResult;
    private MainStructureResponse mResponse;
    private NodeBundleWrapper mWrapper;
    private NodeBundle mNodeBundle;
    private DetailMainViewAdapter mDetailMainViewAdapter;
    private EtaoDetailBottomView mBottomView;

    /**
     * Both callbacks set this flag, so the handler can tell a finished but failed detail request
     * from one still in flight.
     */
    private boolean isDetailRequest;        //详情请求是否执行完成
    private boolean isRebateRequest;        //返利请求是否执行完成
    private EtaoCustomItemViewHolder mEtaoCustomItemViewHolder;     //抢购交互
    private boolean isEtaoEnable;            //是否可以点击

    private boolean isLogin;                //用户是否已登录

    /**
     * Web fallback for this item, also sent as the itemUrl parameter of every rebate request;
     * mItemId stays "" when the intent has no id.
     */
    private String mItemUrl;
    private String mItemId = "";
    private boolean isRequestWithPrice = false;
    /**
     * One map is reused for every detail-response log, so each call overwrites the price and id
     * entries of the previous one.
     */
    private Map<String, String> mTaobaoParm = new HashMap<String, String>();

    /**
     * The default Handler constructor binds to the looper of the thread that creates the activity,
     * so all rendering below runs there no matter which thread the request callbacks use.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // This is the join point: the first of the two answers finds the other missing and
                // does nothing, and the second one renders.
                if (mResponse != null && mDetailMainViewAdapter != null && isRebateRequest) {
                    // mWrapper and mNodeBundle are refreshed from the response on each render, and
                    // the event handlers and getters read them afterwards.
                    mWrapper = mResponse.mainStructure.nodeBundleWrapper;
                    mNodeBundle = mWrapper.nodeBundle;

                    boolean enable = true;
                    // When the rebate failed, mRebateResult stays null, so the bottom bar is
                    // enabled but isEtaoEnable keeps its old value, which is false on first load,
                    // and openSku still refuses.
                    if (mRebateResult != null) {
                        // status 2 and 0 allow buying
                        enable = mRebateResult.countDownData.mStatus == 2 ||
                                mRebateResult.countDownData.mStatus == 0;
                        isEtaoEnable = enable;
                    }
                    mBottomView.notifyBottomState(enable, mNodeBundle);
                    mBottomView.setItemId(mItemId);
                    String redirectUrl = mNodeBundle.tradeNode.redirectUrl;

                    if (!TextUtils.isEmpty(redirectUrl)) {
                        if (!URLUtil.isHttpsUrl(redirectUrl) && URLUtil.isHttpUrl(redirectUrl)) {
                            redirectUrl = "https" + redirectUrl.substring(4);
                        }
                        // A redirect replaces this page entirely, and the presale and id-downgrade
                        // checks below are never reached.
                        PageRouter.getInstance().gotoPage(redirectUrl);
                        finish();
                        return;
                    }
                    if (mNodeBundle.verticalNode.presaleNode != null) {
                        gotoH5Detail();
                        return;
                    }
                    if (isDownGradeForId()) {
                        gotoH5Detail();
                        return;
                    }
                    // The native render: the container leaves its loading state, the list gets the
                    // main contents and the pager fragments get the description URL and the node
                    // bundle.
                    mViewContainer.onDataLoaded();
                    mNavAdapter.setNodeBundle(mNodeBundle);
                    mDetailMainViewAdapter.setDataSource(mResponse.mainStructure.contents);
                    mListView.setAdapter(mDetailMainViewAdapter);
                    mDetailMainViewAdapter.notifyDataSetChanged();

                    // instantiateItem is called directly so the fragments receive data even before
                    // the user has paged to them.
                    EtaoDetailDescFragment fragment = (EtaoDetailDescFragment) mPagerAdapter.instantiateItem(mViewPager, DESC_POS);
                    fragment.notifyData(mWrapper.getTaobaoDescUrl());
                    EtaoDetailPropFragment propFragment = (EtaoDetailPropFragment) mPagerAdapter.instantiateItem(mViewPager, PROP_POS);
                    if (propFragment != null) {
                        propFragment.notifyData(mNodeBundle);
                    }
                    // Scroll back to the top so a reload after refresh starts at the head of the
                    // page.
                    mScrollView.scrollTo(0, 0);
                } else if (mResponse == null && isDetailRequest) {
                    mViewContainer.onDataLoadError("网络错误,请点击重试");
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // An empty or missing id keeps the "" default, which then ends up in every URL and request
        // built below.
        String itemId = intent.getStringExtra("id");
        if (!TextUtils.isEmpty(itemId)) {
            mItemId = itemId;
        }
        // Builds the web URL from the id plus every other extra except id and pageName, each value
        // URI-encoded: extras id=123 and spm=a.b give DETAIL_URL2 + "?id=123&spm=a.b", in the
        // bundle's key order.
        mItemUrl = DETAIL_URL2 + "?id=" + mItemId;
        Bundle extras = intent.getExtras();
        Set<String> keys = extras == null ? null : extras.keySet();
        if (keys != null && keys.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String key : keys) {
                if (!TextUtils.equals("id", key) && !TextUtils.equals("pageName", key)) {
                    sb.append("&");
                    sb.append(key);
                    sb.append("=");
                    sb.append(Uri.encode(String.valueOf(extras.get(key))));
                }
            }
            mItemUrl = mItemUrl + sb.toString();
        }
        // Adapters, factories and event registrations are installed before the layout is inflated
        // and before any detail kit adapter or request is created below.
        initDetail();
        initEvent();

        setContentView(R.layout.etao_detail_activity);

        mViewContainer = (ISViewContainer) findViewById(R.id.etao_detail_container);

        mHeadView = (EtaoDetailHeadView) findViewById(R.id.etao_detail_headview);
        mScrollView = (EtaoDetailScrollView) findViewById(R.id.etao_detail_scrollview);
        mListView = (ListView) findViewById(R.id.detail_listview);
        mListView.setDivider(null);
        mScrollView.setScrollListener(new EtaoDetailScrollListener(mHeadView, mListView));
        mViewPager = (ViewPager) findViewById(R.id.detail_viewpager);
        mChooseView = (EtaoDetailChooseView) findViewById(R.id.detail_choose_view);
        mBottomView = (EtaoDetailBottomView) findViewById(R.id.etao_detail_bottom);

        mScrollView.setTopDetectView(mListView);
        // The list fills the screen minus the status bar and a 50dp band, and the pager is 50dp
        // shorter still; for example, on a 1920px screen with a 60px status bar at density 3, the
        // list is 1920-60-150=1710px and the pager 1560px.
        final int height = LocalDisplay.SCREEN_HEIGHT_PIXELS - UiUtils.getStatusbarHeight() - LocalDisplay.dp2px(50);
        mListView.getLayoutParams().height = height;
        mViewPager.getLayoutParams().height = height - LocalDisplay.dp2px(50);
        mPagerAdapter = new EtaoDetailPagerAdapter(getSupportFragmentManager(), mItemId);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(mChangeListener);
        mDetailMainViewAdapter = new DetailMainViewAdapter(this);
        ThemeConfig themeConfig = new ThemeConfig();
        themeConfig.defaultTheme = "common";
        ThemeEngine.registerDefaultThemeConfig(themeConfig);
        // With the switch off, the rebate request starts now without a price; with it on,
        // onSuccess starts it once the price is known.
        isRequestWithPrice = EtaoConfigCenter.getInstance().getSwitch("ems_etao_switch", IS_REQUEST_REBATE_WITH_PRICE, false);
        if (!isRequestWithPrice) {
            doRebateRequest(mNodeBundle);
        }
        doDetailRequest();
        // Login state is captured once here; onResume compares against this snapshot to notice a
        // login or logout made on another page.
        isLogin = UserDataModel.getInstance().hasSignedIn();
        if (isLogin) {
            doUserCollectCheck();
        }
    }

    private void initDetail() {
        DetailAdapterManager.setActivityAdapter(new EtaoDetailActivityAdapter());
        DetailAdapterManager.setAppAdapter(new EtaoDetailAppAdapter());
        DetailAdapterManager.setImageLoaderAdapter(new EtaoDetailImageAdapter());
        DetailAdapterManager.setLoginAdapter(new EtaoDetailLoginAdapter());
        DetailAdapterManager.setConfigAdapter(new EtaoDetailConfigAdapter());
        mNavAdapter = new EtaoDetailNavAdapter();
        DetailAdapterManager.setNavAdapter(mNavAdapter);
        DetailAdapterManager.setShareAdapter(new EtaoDetailShareAdapter());
        DetailAdapterManager.setWeAppAdapter(new EtaoDetailWeappAdapter());
        ViewHolderFactoryManager.getInstance().registerFactory(new EtaoDetailViewHolderFactory(), 5);
        ViewModelFactoryManager.getInstance().registerFactory(new EtaoDetailViewModelFactory(), 5);
        InterceptorManager.viewInterceptor = new EtaoDetailViewInterceptor();
    }

    private void initEvent() {
        // Registers this activity with its own event cluster for six event ids; handleEvent
        // dispatches on the ids it acts on and returns SUCCESS for any other.
        EventCenterCluster.getInstance(this).register(20201, this);
        EventCenterCluster.getInstance(this).register(20401, this);
        EventCenterCluster.getInstance(this).register(20001, this);
        EventCenterCluster.getInstance(this).register(20020, this);
        EventCenterCluster.getInstance(this).register(20501, this);
        EventCenterCluster.getInstance(this).register(20601, this);
    }

    private void doDetailRequest() {
        // Builds and executes the request on the io scheduler; the result comes back through
        // onSuccess or onFailure, not through this Observable, which emits nothing.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", mItemId);
                params.put("item_id", mItemId);
                String ttid = ConfigDataModel.getInstance().getTtid();
                MainRequestParams mainRequestParams = new MainRequestParams(mItemId, params);
                MainRequestClient requestClient = new MainRequestClient(EtaoDetailActivity.this, mainRequestParams, ttid, EtaoDetailActivity.this);
                requestClient.execute();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    private void doRebateRequest(NodeBundle nodeBundle) {
        doRebateRequest(0, nodeBundle);
    }

    /**
     * Each call replaces mRebateDataModel with a new model; reqTimes is passed through from
     * count-down events, and the plain overload uses 0.
     */
    private void doRebateRequest(int reqTimes, NodeBundle nodeBundle) {
        mRebateDataModel = new EtaoRebateDataModel();
        mRebateDataModel.setReqTimes(reqTimes);
        mRebateDataModel.appendParam("src", "android");
        mRebateDataModel.appendParam("itemUrl", mItemUrl);
        mRebateDataModel.appendParam("utdid", UTDevice.getUtdid(EtaoDetailAppInit.sApplication));
        mRebateDataModel.appendParam("os", ConfigDataModel.getInstance().getOS());

        // The price is only added in price mode and only when a node bundle exists, and only
        // results of 0 or more are sent.
        if (nodeBundle != null && isRequestWithPrice) {
            long price = CommonUtils.yuanText2fen(nodeBundle.priceNode.price.priceText);
            if (price >= 0L) {
                mRebateDataModel.appendParam("price", String.valueOf(price));
            }
        }

        String pageName = getPageName();
        // Every rebate request is logged as a custom analytics event and to TLog with its full
        // parameter map.
        sendCustomUT(pageName, "rebateRequest", mRebateDataModel.getParams());
        TLog.logw("detail", "rebateRequest", mRebateDataModel.getParams().toString());
        mRebateDataModel.sendRequest();
    }

    private void doUserCollectCheck() {
        // The favourite-status check runs only with a valid session; its answer comes back as
        // EtaoCheckCollectEvent.
        if (Login.checkSessionValid()) {
            EtaoDetailCheckCollectDataModel model = new EtaoDetailCheckCollectDataModel();
            model.appendParam("itemId", mItemId);
            model.appendParam("favType", "1");
            model.sendRequest();
        }
    }

    @Override
    public void onSuccess(MainStructureResponse mainStructureResponse) {
        // Marks the detail request as finished before anything else, so the handler's error branch
        // can see it.
        isDetailRequest = true;
        mResponse = mainStructureResponse;
        NodeBundle bundle = null;
        // In price mode rendering waits for the rebate event, which is requested here with the
        // response's node bundle; otherwise the handler is triggered at once and waits for the
        // rebate answer itself.
        if (isRequestWithPrice) {
            if (mResponse != null && mResponse.mainStructure != null && mResponse.mainStructure.nodeBundleWrapper != null) {
                doRebateRequest(mResponse.mainStructure.nodeBundleWrapper.nodeBundle);
                bundle = mResponse.mainStructure.nodeBundleWrapper.nodeBundle;
            }
        } else {
            mHandler.sendEmptyMessage(1);
        }
        // bundle is set only in price mode, so outside it the logged price is "".
        String price = bundle == null ? "" : bundle.priceNode.price.priceText;
        mTaobaoParm.put("price", price);
        mTaobaoParm.put("id", mItemId);
        sendCustomUT(getPageName(), "taobao", mTaobaoParm);
        TLog.logw("detail", "taobao", mTaobaoParm.toString());
    }

    @Override
    public void onFailure(MtopResponse mtopResponse) {
        // mResponse stays null, so the handler takes its error branch, provided no earlier
        // response was stored.
        isDetailRequest = true;
        mHandler.sendEmptyMessage(1);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the page view under a fixed page name on each resume.
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(this, "Page_EtaoDetail");
        // EventCenter registration lasts from onResume to onPause, which is the window in which
        // the onEvent methods are connected.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
        // If login state differs from the onCreate snapshot, the rebate and favourite results are
        // requested again for the new user.
        if (UserDataModel.getInstance().hasSignedIn() != isLogin) {
            doRebateRequest(mNodeBundle);
            doUserCollectCheck();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Emits the disappear analytics for detail pages on the back stack, with isBack true so no
        // next-page property is set.
        onDetailDisappear(true);
    }

    @Override
    public void onStop() {
        // Any exception thrown by the superclass onStop is caught and dropped here.
        try{
            super.onStop();
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the event cluster registered in initEvent.
        EventCenterCluster.getInstance(this).destroy();
    }

    public void onEvent(ViewContainerRefreshDataEvent event) {
        // Clears the rebate state first so the handler will not render until a fresh rebate answer
        // arrives, then reissues both requests.
        isRebateRequest = false;
        mRebateResult = null;
        doRebateRequest(mNodeBundle);
        doDetailRequest();
    }

    /**
     * A rebate answer counts as received even on failure, so rendering is not blocked; only a
     * successful result replaces mRebateResult.
     */
    public void onEvent(EtaoRebateEvent event) {
        isRebateRequest = true;
        if (event.isReqSuccess) {
            mRebateResult = event.etaoRebateResult;
        }

        if (mRebateResult != null) {
            int rebateType = mRebateResult.rebateItem.rebateType;
            String rebateAmount = mRebateResult.rebateItem.rebateAmount;
            // Passes the rebate amount and type to the nav adapter, and refreshes the count-down
            // holder if one has reported in.
            mNavAdapter.setBuyInterrupt(rebateAmount, rebateType, this);
            if (mEtaoCustomItemViewHolder != null) {
                mEtaoCustomItemViewHolder.refreshCountDown(mRebateResult);
            }
        }
        mHandler.sendEmptyMessage(1);
    }

    public void onEvent(EtaoDetailCountDownEvent event) {
        // Keeps the holder so the next rebate answer can update its count-down, then re-requests
        // the rebate with the event's request count.
        mEtaoCustomItemViewHolder = event.etaoCustomItemViewHolder;
        doRebateRequest(event.requestTime, mNodeBundle);
    }

    public void onEvent(EtaoChatEvent event) {
        // Chat opens only after a render; the price text is prefixed with priceChar when one is
        // present, for example priceChar "¥" and priceText "99" give "¥99".
        if (mNodeBundle != null) {
            String shopName = mNodeBundle.sellerNode.shopName;
            String sellerNick = mNodeBundle.sellerNode.sellerNick;
            String title = "", url = "", price = "";
            if (mNodeBundle != null) {
                if (mNodeBundle.itemNode != null) {
                    title = mNodeBundle.itemNode.title;
                    url = mNodeBundle.itemNode.images.get(0);
                }
                if (mNodeBundle.priceNode != null && mNodeBundle.priceNode.price != null) {
                    price = mNodeBundle.priceNode.price.priceText;
                    if (!TextUtils.isEmpty(mNodeBundle.priceNode.price.priceChar)) {
                        price = mNodeBundle.priceNode.price.priceChar + price;
                    }
                }
            }
            WxBusiness.getInstance().goToChat(EtaoDetailAppInit.sApplication, mItemId, title, price, url, sellerNick, shopName);
        }
    }

    public void onEvent(EtaoDetailShareEvent event) {
        // Share data comes from the rebate result, so sharing does nothing until a successful
        // rebate answer has arrived.
        if (mRebateResult != null) {
            ShareRequestDO srdo = new ShareRequestDO.Builder()
                    .setFrom(2)
                    .setTitle(mRebateResult.detailShare.title)
                    .setContent(mRebateResult.detailShare.content)
                    .setUrl(mRebateResult.detailShare.url)
                    .setPicUrl(mRebateResult.detailShare.picUrl)
                    .setIconResId(R.drawable.ic_launcher)
                    .setTtid(ConfigDataModel.getInstance().getTtid())
                    .setEnableWeixin(true)
                    .setItemId(mItemId)
                    .build();
            ShareProxy.getInstance().sendShare(srdo, this);
        }
    }

    /**
     * Add-to-cart and buy both open the SKU page, and only after the node bundle has been loaded.
     */
    public void onEvent(EtaoAddCartEvent event) {
        if (mNodeBundle != null) {
            openSku();
        }
    }

    public void onEvent(EtaoDetailBuyEvent event) {
        if (mNodeBundle != null) {
            openSku();
        }
    }

    public void onEvent(EtaoCheckCollectEvent event) {
        // Only a successful check updates the favourite state of the bottom bar.
        if (event.isReqSuccess) {
            mBottomView.notifyCollect(event.checkCollectResult.isFav);
        }
    }

    /**
     * Shows a toast for add or remove and for success or failure, always clears the bottom bar's
     * pending-request state, and sets the favourite state to isAdd only on success.
     */
    public void onEvent(EtaoCollectEvent event) {
        String msg;
        if (event.isAdd) {
            msg = event.isReqSuccess ? "用户收藏成功" : "用户收藏失败";
        } else {
            msg = event.isReqSuccess ? "用户取消收藏成功" : "用户取消收藏失败";
        }
        Toast.makeText(EtaoDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
        mBottomView.clearRequestState();
        if (event.isReqSuccess) {
            mBottomView.notifyCollect(event.isAdd);
        }
    }

    public void onEvent(EtaoDetailChooseEvent event) {
        // Switches tabs only after a render, and only when the requested index differs from the
        // current page, which avoids a redundant page change.
        if (mNodeBundle != null && mViewPager != null && mViewPager.getCurrentItem() != event.index) {
            mViewPager.setCurrentItem(event.index);
        }
    }

    @Override
    public EventResult handleEvent(Event event) {
        int code = event.getEventId();
        if (code == 20401) {
            openSku();
        } else if (code == 20001) {
            if (event instanceof OpenUrlEvent) {
                OpenUrlEvent openUrlEvent = (OpenUrlEvent) event;
                openWebView(openUrlEvent.url);
            }
        }else if(code == 20020){
            if(event instanceof OpenCouponViewEvent){
                OpenCouponViewEvent openCouponViewEvent = (OpenCouponViewEvent) event;
                CouponFragment.startFragment(this, openCouponViewEvent.getTitle(), openCouponViewEvent.sellerId, openCouponViewEvent.shopId, openCouponViewEvent.itemId);
            }
        } else if (code == 20501) {
            if (event instanceof OpenCommentViewEvent) {
                OpenCommentViewEvent openCommentViewEvent = (OpenCommentViewEvent) event;
                Bundle bundle = new Bundle();
                bundle.putString("id", mItemId);
                // Copies each rating keyword into the app's own keyword type so the list can be
                // put into the bundle; the tapped keyword's attribute is passed separately as
                // "attribute".
                ArrayList<RateNode.RateKeyword> rateKeywords = mNodeBundle.rateNode.keywords;
                ArrayList<EtaoDetailCommentKeyWord> newKeyWords = new ArrayList<>();
                if(rateKeywords != null){
                    for (RateNode.RateKeyword rateKeyword : rateKeywords){
                        EtaoDetailCommentKeyWord etaoDetailCommentKeyWord = new EtaoDetailCommentKeyWord();
                        etaoDetailCommentKeyWord.word = rateKeyword.word;
                        etaoDetailCommentKeyWord.count = rateKeyword.count;
                        etaoDetailCommentKeyWord.attribute = rateKeyword.attribute;
                        newKeyWords.add(etaoDetailCommentKeyWord);
                    }
                }
                bundle.putParcelableArrayList("rate_word_list", newKeyWords);
                if (openCommentViewEvent.rateKeyword != null) {
                    bundle.putString("attribute", openCommentViewEvent.rateKeyword.attribute);
                }
                PageRouter.getInstance().gotoPage(DetailPageInfo.PAGE_DETAIL_COMMENT, bundle);
            }
        } else if (code == 20601) {
            OpenShopEvent openShopEvent = (OpenShopEvent) event;
        }
        return EventResult.SUCCESS;
    }

    /**
     * These getters return null until the first render step; onDetailDisappear reads the wrapper.
     */
    public NodeBundle getNodeBundle() {
        return mNodeBundle;
    }

    public NodeBundleWrapper getWrapper() {
        return mWrapper;
    }

    public EtaoRebateResult getRebateResult() {
        return mRebateResult;
    }


    @Override
    public ThreadMode getThreadMode() {
        // Detail kit events are handled on the thread that posts them.
        return ThreadMode.CurrentThread;
    }


    /**
     * Lets outside callers set the view that the scroll view uses as its bottom detect view.
     */
    public void setDetectView(View view) {
        mScrollView.setBottomDetectView(view);
    }

    private ViewPager.OnPageChangeListener mChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mChooseView.notifyScroll(mViewPager);
        }

        @Override
        public void onPageSelected(int position) {
            // Each page change points the scroll view at the scrollable child of the selected
            // page: the desc page's web view, or the recycler view of the prop or similar page.
            mChooseView.notifyChange(position);
            if (position == EtaoDetailActivity.DESC_POS) {
                EtaoDetailDescFragment fragment = (EtaoDetailDescFragment) mPagerAdapter.instantiateItem(mViewPager, position);
                mScrollView.setBottomDetectView(fragment.getWebView());
            } else if (position == EtaoDetailActivity.PROP_POS) {
                EtaoDetailPropFragment propFragment = (EtaoDetailPropFragment) mPagerAdapter.instantiateItem(mViewPager, position);
                mScrollView.setBottomDetectView(propFragment.getRecyclerView());
            } else {
                EtaoDetailSimilarFragment fragment = (EtaoDetailSimilarFragment) mPagerAdapter.instantiateItem(mViewPager, position);
                mScrollView.setBottomDetectView(fragment.getRecyclerView());
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Walks the router back stack from newest to oldest and, for every live detail activity on it,
     * updates its page properties and reports it as disappeared. The next-page property is set
     * only when isBack is false, and the item, seller and shop ids are added only for pages that
     * have rendered.
     */
    public static void onDetailDisappear(boolean isBack) {
        ArrayList<WeakReference<Activity>> backStacks = PageRouter.getInstance().getBackStack();
        for (int i = backStacks.size() - 1; i >= 0; i--) {
            WeakReference<Activity> ref = backStacks.get(i);
            if (ref.get() != null && ref.get() instanceof EtaoDetailActivity) {
                EtaoDetailActivity activity = (EtaoDetailActivity) ref.get();
                if(!isBack){
                    Map<String, String> kv = new HashMap<String, String>();
                    kv.put("spm-url", "1002.8177863.111111.1");
                    UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(kv);
                }
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("spm-cnt", "1002.8177863");
                if (activity != null && activity.getWrapper() != null) {
                    NodeBundleWrapper wrapper = activity.getWrapper();
                    parms.put("item_id", wrapper.getItemId());
                    parms.put("seller_id", wrapper.getSellerId());
                    parms.put("shop_id", wrapper.getShopId());
                }
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(ref.get(), parms);
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(ref.get());
            }
        }
    }

    private void openSku() {
        // isEtaoEnable is true only after a render with a rebate status of 0 or 2, so before that
        // the user sees a toast instead of the SKU page.
        if (!isEtaoEnable) {
            Toast.makeText(EtaoDetailActivity.this, "抢购尚未开始", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(EtaoDetailActivity.this, EtaoSkuActivity.class);
        intent.putExtra("id", mItemId);
        startActivityForResult(intent, 1);
    }

    private void openWebView(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme)) {
                PageRouter.getInstance().gotoPage(url);
            } else {
                String urlNew = "https://" + url;
                PageRouter.getInstance().gotoPage(urlNew);
            }
        }
    }

    @Override
    public void nativeDetailDownGrade() {
        // Saves DETAIL_URL plus the item id through the downgrade util.
        EtaoDetailDownGradeUtil.saveDetailInfo(DETAIL_URL + mItemId);
    }

    /**
     * Leaves the native page for the web item URL built in onCreate, including the forwarded
     * extras.
     */
    private void gotoH5Detail(){
        PageRouter.getInstance().gotoPage(mItemUrl);
        finish();
    }

    /**
     * Reads a JSON config of the form {"id":["1","2"]} and returns true when the current item id
     * is listed; a JSON parse error returns false.
     */
    private boolean isDownGradeForId(){
        //降级配置
        String result = EtaoConfigCenter.getInstance().getConfigResult("etao_detail_downgrade_for_id");

        try {
            SafeJSONObject object = new SafeJSONObject(result);
            SafeJSONArray ids = object.optJSONArray("id");
            for(int i = 0; i< ids.length(); i++){
                String id = ids.optString(i);
                if(TextUtils.equals(id, mItemId)){
                    return true;
                }
            }
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Builds a custom analytics hit named eventName on pageName with each map entry as a property;
     * a null map sends no properties, and nothing is sent when there is no default tracker.
     */
    public static void sendCustomUT(String pageName, String eventName, Map<String, String> parms) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setEventPage(pageName);
        if (parms != null) {
            Set<String> keys = parms.keySet();
            for (String key : keys) {
                builder.setProperty(key, parms.get(key));
            }
        }
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        if (tracker != null) {
            tracker.send(builder.build());
        }
    }
}
