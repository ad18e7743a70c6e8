/*
 * Hosts a paged list of points records and a help dialog: a Tangram engine renders the header,
 * description, record and empty-view cells inside a footer-capable RecyclerView wrapped in a
 * pull-to-refresh layout. MyPointRequestHandler fetches pages, and results come back as
 * MyPointsPageEvent through EventCenter, so onEvent fills the list and resets the loading
 * indicators. Paging is driven by an endless-scroll listener rather than Tangram's own load-more.
 * The help dialog is built from a JSON array, either the built-in one or a remote config value,
 * and is shown through NewPointUserController on resume or through showDescDialog.
 */
package com.taobao.sns.app.mypoint;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.UNWLog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.etao.AppUtils;
import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.StatusBarUtil;
import com.taobao.sns.views.base.ISLoadMoreFooterView;
import com.taobao.sns.views.base.ISPtrFrameLayout;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;
import com.taobao.sns.views.dialog.ISCommonDescDialog;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import androidx.recyclerview.widget.RecyclerView;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class MyPointActivity extends ISBaseActivity implements View.OnClickListener {

    /**
     * Cell type keys registered with the Tangram builder; cells in page data use these strings to
     * select their view class, and ClickSupport switches on the record key.
     */
    private static final String VIEW_TYPE_POINTS_RECORD = "pointsRecord";
    private static final String VIEW_TYPE_POINTS_HEADER = "pointsHeader";
    private static final String VIEW_TYPE_POINTS_DESC = "pointsDesc";
    public static final String VIEW_TYPE_POINTS_EMPTY = "pointsEmptyView";

    private static final String TAG = "MyPointActivity";

    /**
     * Owned by this activity and destroyed in onDestroy; it is bound to mRecyclerView once in
     * initView.
     */
    public TangramEngine mTangramEngine;
    /**
     * Shared by pull-to-refresh, endless scroll and container refresh events; every request path
     * goes through it.
     */
    public MyPointRequestHandler mRequestHandler;

    private ISPtrFrameLayout mPtrFrameLayout;
    public FooterRecyclerView mRecyclerView;
    private MyPointViewContainer mContainer;
    public View mBackToTop;

    /**
     * Stays null if buildDialog fails to parse its JSON, so every user of it must tolerate null.
     */
    private Dialog mDialog;

    private ISLoadMoreFooterView mLoadMoreFooterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initView();
        AutoUserTrack.MyPointPage.createForActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setGradientColor(this, R.drawable.iz);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTangramEngine.destroy();
    }

    /**
     * Views must be found and the engine built before the first queryFirstPage call, because the
     * reply event touches mPtrFrameLayout, mContainer, mRecyclerView and mTangramEngine.
     */
    private void initView() {
        setContentView(R.layout.tt);

        mPtrFrameLayout = (ISPtrFrameLayout) findViewById(R.id.avb);
        mPtrFrameLayout.setRefreshTextColor(getResources().getColor(R.color.t2));
        mPtrFrameLayout.setRefreshDrawableColor(getResources().getColor(R.color.t2));

        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mRequestHandler.queryFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes mRecyclerView instead of the given content view, so the default "cannot
                // scroll up" test runs on the list itself and a pull only starts a refresh when
                // the list is at its top.
                return super.checkCanDoRefresh(frame, mRecyclerView, header);
            }
        });

        mLoadMoreFooterView = new ISLoadMoreFooterView(this);
        // The footer spans the full width and wraps its height.
        mLoadMoreFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContainer = (MyPointViewContainer) findViewById(R.id.avd);
        mRecyclerView = (FooterRecyclerView) findViewById(R.id.avc);

        // The footer shows the loading state of the next page; onEvent hides it for an empty page.
        mRecyclerView.setFooterView(mLoadMoreFooterView);

        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(this);

        builder.registerCell(VIEW_TYPE_POINTS_RECORD, MyPointsRecordView.class);
        builder.registerCell(VIEW_TYPE_POINTS_HEADER, MyPointsHeaderView.class);
        builder.registerCell(VIEW_TYPE_POINTS_DESC, MyPointsDescView.class);
        builder.registerCell(VIEW_TYPE_POINTS_EMPTY, MyPointsEmptyView.class);

        mTangramEngine = builder.build();
        mTangramEngine.addSimpleClickSupport(new ClickSupport());
        // Tangram's built-in load-more is off because paging comes from the
        // EndlessRecyclerOnScrollListener's onLoadMore below; enabling both could request the same
        // page twice.
        mTangramEngine.enableAutoLoadMore(false);
        mTangramEngine.bindView(mRecyclerView);

        mRequestHandler = new MyPointRequestHandler();
        // The first request starts here, before the scroll listener and dialog are set up, and its
        // result arrives later as a MyPointsPageEvent.
        mRequestHandler.queryFirstPage();

        mBackToTop = findViewById(R.id.rg);
        mBackToTop.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mTangramEngine.getLayoutManager()) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView's idle state, so the back-to-top button changes
                // visibility only after scrolling settles: it is visible when the first visible
                // position is greater than 0 and hidden at position 0.
                if(newState == 0) {
                    if(mTangramEngine.getLayoutManager().findFirstVisibleItemPosition() > 0) {
                        mBackToTop.setVisibility(View.VISIBLE);
                    } else {
                        mBackToTop.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards scroll events to Tangram so its cells can react to scrolling.
                mTangramEngine.onScrolled();
            }

            @Override
            public void onLoadMore(int currentPage) {
                mRequestHandler.queryNextPage();
            }
        });

        buildDialog(getDialogStr());

        // The footer starts in loading state to match the initial request; onEvent calls
        // notifyLoadFinish when the reply arrives.
        mLoadMoreFooterView.onLoading();
    }

    private static final String DEFAULT_STR = "[\n" +
            "    {\n" +
            "        \"title\": \"“集分宝”有什么用途?\",\n" +
            "        \"content\": \"100集分宝＝1元钱！淘宝、天猫、支付宝通用，使用支付宝付款时（如购物、还信用卡、交水电费等）抵现使用。\",\n" +
            "        \"type\": \"usePoints\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"title\": \"如何获得集分宝？\",\n" +
            "        \"content\": \"在一淘下单购物，成交后返利金额将以集分宝形式发放至用户的支付宝账户。另外，每日签到、邀请好友、新用户首次下载登录、运营活动等均可获得集分宝。\",\n" +
            "        \"type\": \"obtainPoints\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"title\": \"去哪里查看并使用我的集分宝?\",\n" +
            "        \"content\": \"一淘app中“我的”页面，点击“集分宝”即可查看，或者支付宝app我的余额中，也可查看。在支付宝app中：我的－设置－支付设置－优先使用集分宝。设置好之后，支付时会自动优先使用集分宝。<font color='#FF0033'>点击前往设置></font>\",\n" +
            "        \"type\": \"callUpAlipay\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"title\": \"集分宝有有效期吗？\",\n" +
            "        \"content\": \"集分宝的有效期是3年，请您尽快使用哦！（目前集分宝明细仅展现近3个月，后续我们将尽快完善过期提醒，建议您尽快使用集分宝）\",\n" +
            "        \"type\": \"limitTime\"\n" +
            "    }\n" +
            "]";

    /**
     * Returns the help items as a JSON array string. The built-in array is passed as the fallback
     * to the IOrange config under the key "mypoint"; if that service is not available, the
     * built-in text is returned unchanged.
     */
    private String getDialogStr() {
        String result = "[\n" +
                "    {\n" +
                "        \"title\": \"“集分宝”有什么用途?\",\n" +
                "        \"content\": \"100集分宝＝1元钱！淘宝、天猫、支付宝通用，使用支付宝付款时（如购物、还信用卡、交水电费等）抵现使用。\",\n" +
                "        \"type\": \"usePoints\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"title\": \"如何获得集分宝？\",\n" +
                "        \"content\": \"在一淘下单购物，成交后返利金额将以集分宝形式发放至用户的支付宝账户。另外，每日签到、邀请好友、新用户首次下载登录、运营活动等均可获得集分宝。\",\n" +
                "        \"type\": \"obtainPoints\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"title\": \"去哪里查看并使用我的集分宝?\",\n" +
                "        \"content\": \"一淘app中“我的”页面，点击“集分宝”即可查看，或者支付宝app我的余额中，也可查看。在支付宝app中：我的－设置－支付设置－优先使用集分宝。设置好之后，支付时会自动优先使用集分宝。<font color='#FF0033'>点击前往设置></font>\",\n" +
                "        \"type\": \"callUpAlipay\"\n" +
                "    },\n" +
                "    {\n" +
                "        \"title\": \"集分宝有有效期吗？\",\n" +
                "        \"content\": \"集分宝的有效期是3年，请您尽快使用哦！（目前集分宝明细仅展现近3个月，后续我们将尽快完善过期提醒，建议您尽快使用集分宝）\",\n" +
                "        \"type\": \"limitTime\"\n" +
                "    }\n" +
                "]";
        IOrange instance = UNWManager.getInstance().getService(IOrange.class);
        if (instance != null) {
            result = instance.getCustomConfig("mypoint", result);
        }
        return result;
    }

    /**
     * Turns each array element into a DescInfo built from its title and content. Only elements
     * whose type is "callUpAlipay" also get a click listener. With the built-in four entries the
     * list holds four items and only the third is clickable. Any exception, such as malformed
     * JSON, null input or a non-object element, is logged and leaves mDialog unchanged.
     */
    private void buildDialog(String json) {
        try {
            JSONArray array = JSONArray.parseArray(json);
            ArrayList<ISCommonDescDialog.DescInfo> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                String title = object.getString("title");
                String content = object.getString("content");
                String type = object.getString("type");
                if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "callUpAlipay")) {
                    list.add(new ISCommonDescDialog.DescInfo(title, content, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The link text and the failure message come from resources; the
                            // tracking call runs after the jump is attempted.
                            AppUtils.jumpAlipay("alipays://platformApi/startApp?appId=20000024&settingPage=1", getResources().getString(R.string.da), getApplication());
                            AutoUserTrack.MyPointPage.triggerAlipaySetting();
                        }
                    }));
                } else {
                    list.add(new ISCommonDescDialog.DescInfo(title, content));
                }
            }
            mDialog = new ISCommonDescDialog(this, getResources().getString(R.string.a9_), list);
        } catch (Exception e) {
            UNWLog.error(TAG, e.getMessage());
        }
    }

    /**
     * Routes cell clicks from the Tangram engine; only record cells react, and other cell types
     * fall through the switch with no effect beyond the superclass handling.
     */
    public class ClickSupport extends SimpleClickSupport {

        public ClickSupport() {
            setOptimizedMode(true);
        }

        @Override
        public void defaultClick(View target, BaseCell cell, int eventType) {
            super.defaultClick(target, cell, eventType);
            String cellType = cell.stringType;
            switch (cellType) {
                case VIEW_TYPE_POINTS_RECORD: {
                    // A record cell without an "action" parameter is ignored, and no tracking
                    // event is sent for it.
                    String action = cell.optStringParam("action");
                    Log.d(TAG, "defaultClick: points record - " + action);
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }
                    AppUtils.jumpAlipay(action, "请安装支付宝", getApplication());
                    AutoUserTrack.MyPointPage.triggerExpenditure();
                    break;
                }
            }
        }
    }

    /**
     * The guide check runs on every resume and receives the dialog, which may be null. Registering
     * here and unregistering in onStop means page events that arrive while the activity is stopped
     * are not delivered.
     */
    @Override
    public void onResume() {
        super.onResume();
        new NewPointUserController(this).showGuideIfNeed(mDialog);
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventCenter.getInstance().unregister(this);
    }

    /**
     * Footer, request loading state and pull-to-refresh are reset before the success check so that
     * a failed request does not leave any spinner running. On failure the container shows the
     * network error text and the list keeps its current data.
     */
    public void onEvent(MyPointsPageEvent event) {
        mLoadMoreFooterView.notifyLoadFinish();
        mRequestHandler.clearLoadingState();
        mPtrFrameLayout.refreshComplete();

        org.json.JSONArray array = event.getItems();
        if (!event.isSuccess()) {
            mContainer.onError(DocModel.getInstance().getString("error_network_available"));
            return;
        }
        mContainer.onDataLoaded();
        // The first page replaces the list, which is how pull-to-refresh clears old records; later
        // pages are appended after them.
        if (event.isFirstPage()) {
            mTangramEngine.setData(array);
        } else {
            mTangramEngine.appendData(array);
        }
        boolean isEmptyPage = event.isPageEmpty();
        // An empty page turns the list background white and hides the footer; a non-empty page
        // shows the footer again, but the background is not reset.
        if (isEmptyPage) {
            mRecyclerView.setBackgroundColor(Color.WHITE);
        }
        mRecyclerView.setShowFooter(!isEmptyPage);
        // Hands the reply's hasMore flag to the request handler, which uses it for later next-page
        // requests.
        mRequestHandler.setHasMore(event.hasMore());
    }

    @Override
    public void onClick(View view) {
        if(view == mBackToTop) {
            // The button is hidden right away because a programmatic jump may not pass through the
            // idle-state check in the scroll listener.
            mRecyclerView.scrollToPosition(0);
            mBackToTop.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing if the dialog failed to build or is already showing, so repeated taps do not
     * stack dialogs.
     */
    public void showDescDialog() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Refresh events from view containers are shared, so only those tagged "mypoint" reload this
     * list from its first page.
     */
    public void onEvent(ViewContainerRefreshDataEvent event) {
        if ("mypoint".equals(event.tag)) {
            mRequestHandler.queryFirstPage();
        }
    }
}
