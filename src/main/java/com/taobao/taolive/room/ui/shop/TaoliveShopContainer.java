/*
 * Hosts the live room's pull-to-refresh recommendation list, a list that is built from server JSON
 * by a dynamic rendering engine. Requests go through a UNWDefaultStateMachine: loadData, reload
 * and loadMore post named events, the "mtop" tasks fetch through SwipeListMtopDataSource, and the
 * "render", "append" or "dinamicx_render" tasks hand the JSON result to UNWWelsaNoEngine on the
 * main thread. The engine's presenter callbacks lead back into this class: a footer load-more
 * request or a scroll after a failed page calls loadMore, and an error-view tap posts a refresh.
 * After each successful render or append, registerNextPageEvent registers a new chain of load-more
 * events under a fresh key held in nextPage, and that key is what the next loadMore posts. The
 * isShow flag and the swipe consumer track whether the drawer panel is open, so that a back press
 * or a cell tap can close it.
 */
package com.taobao.taolive.room.ui.shop;

import telnenor.com.enventengine.UNWEventTaskDataSource;
import telnenor.com.enventengine.UNWEventTaskProtocol;
import telnenor.com.enventengine.eventtaskimpl.UNWEventTaskImpl;
import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;
import telnenor.com.unwbase.tools.ThreadUtils;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwstatemachine.UNWDefaultStateMachine;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.unwdinamicxcontainer.model.dxcengine.DXCLoadMoreModel;
import com.telnenor.unwdinamicxcontainer.model.dxcengine.GlobalModel;
import com.telnenor.unwdinamicxcontainer.presenter.dxcengine.UNWContainerPresenter;
import com.telnenor.unwdinamicxcontainer.presenter.dxcengine.UNWWelsaNoEngine;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;
import com.taobao.etao.R;
import com.taobao.taolive.room.swipe.consumer.SwipeConsumer;
import com.taobao.taolive.room.ui.pk.ToastUtils;
import com.taobao.taolive.room.ui.shop.ptr.LiveShopPtrFrameLayout;
import com.taobao.taolive.room.ui.shop.router.LiveSwipeCellClickNavRouter;
import com.taobao.taolive.room.ui.shop.router.LiveSwipeNavRouter;
import com.taobao.taolive.room.ui.shop.router.LiveSwipeUTEvent;
import com.taobao.taolive.room.utils.AndroidUtils;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播推荐列表的动态容器，数据驱动界面变化
 */
public class TaoliveShopContainer extends FrameLayout implements LifecycleObserver, ISwipeEvent {
    /** 直播滑屏列表刷新事件 */
    public static final String KEY_LIVE_SWIPE_LIST_REFRESH = "live_swipe_list_refresh";
    /** 直播滑屏列表加载更多事件 */
    public static final String KEY_LIVE_SWIPE_LIST_LOAD_MORE = "live_swipe_list_load_more";

    private static final String TAG = "TaoliveShopContainer";
    /**
     * Besides being displayed, this text acts as a marker: buildEmptyOrErrorView and initErrorView
     * compare the tip against it to hide the retry button.
     */
    private static final String EMPTY_TIP = "没有推荐内容";
    /**
     * Shown with a visible retry button when a refresh result has no JSON "data" object.
     */
    private static final String ERROR_TIP = "推荐列表加载失败，请点击重试";

    // 容器的总布局
    private ViewGroup mContainer;
    // 下拉刷新布局
    private LiveShopPtrFrameLayout ptrLayout;
    // 内容view的容器，里面可以放dx容器的view
    private FrameLayout dxViewContainer;
    // 渲染出来内容view
    public RecyclerView dxRecyclerView;
    // 动态容器的Engine层支持
    public UNWWelsaNoEngine engine;
    // 状态机，管理事件流转
    public UNWDefaultStateMachine stateMachine;
    // 状态机的数据源定制实现
    public SwipeListMtopDataSource dataSource;
    // mtop加载中的blank框
    private View loadingHolderView;
    // 错误页面View的缓存
    private View errorView;

    /**
     * Exposed through isFirstLoaded(); reset() sets it back to true.
     */
    private boolean isFirstLoaded = true;

    /**
     * Used by init() for lifecycle registration and inflation, and by the network checks before
     * loading.
     */
    public Context mContext;
    // 下一页的事件字段，会动态修改，根据dx下发的模板中的loadmore路由定义
    private String nextPage = "render_loadmore_data";

    /**
     * Mirrors the footer state sent to the engine by updateLoadMoreState. This class writes 1 when
     * loadMore starts, 2 when an appended page has empty data, and 3 when a page fails or there is
     * no network; it reads 3 to retry on scroll.
     */
    public int currentLoadMoreState = 0;
    /**
     * Set from outside through setSwipeConsumer; onBackPress uses it to close the drawer and stays
     * null until then.
     */
    private SwipeConsumer mSwipeConsumer;
    /**
     * True while the drawer panel shows any width or has settled open; cleared by reset() and by a
     * back press that closes the panel.
     */
    private boolean isShow;
    private int cutoutHeight;

    public TaoliveShopContainer(@NonNull Context context) {
        super(context);
        // mContext must be assigned before init(), which reads it; all three constructors follow
        // this order.
        mContext = context;
        init();
    }

    public TaoliveShopContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TaoliveShopContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void setSwipeConsumer(SwipeConsumer swipeConsumer){
        this.mSwipeConsumer = swipeConsumer;
    }

    private void init() {
        // Only a FragmentActivity context registers this observer, so release() runs on ON_DESTROY
        // only in that case.
        if (mContext instanceof FragmentActivity) {
            ((FragmentActivity) mContext).getLifecycle().addObserver(this);
        }
        if (mContainer == null) {
            // With a non-null root, inflate attaches the layout to this FrameLayout and returns
            // the root, so mContainer is this view itself.
            mContainer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.zc, this);

            ptrLayout = mContainer.findViewById(R.id.anw);
            dxViewContainer = mContainer.findViewById(R.id.anv);

            // Both views must be looked up first, because initView adds the rendered list to
            // dxViewContainer and sets the refresh handler on ptrLayout.
            initView();
            initStateMachine();
        }
    }

    /**
     * 初始化UI相关
     */
    private void initView() {
        initDXContentView();
        initRefreshView();
    }

    private void initDXContentView() {
        // The four strings are the footer texts the engine shows for its load-more states.
        engine = new UNWWelsaNoEngine(mContext,
                "live",
                new DXCLoadMoreModel("加载中", "正在加载中...", "加载失败，稍后重试", "没有更多了"));

        // These callbacks are how the engine reports rendering results and scroll or footer events
        // back to this container.
        engine.setUNWContainerPresenter(new UNWContainerPresenter() {
            @Override
            public void renderSuccess(View rootView) {
                UNWManager.getInstance().getLogger().success("live",
                        "recommendList");
                hideLoadingView();
                UNWLog.message(TAG, "renderSuccess");

            }

            @Override
            public void renderFailed(String error) {
                // The error text goes to the logger under the key "ultronageData" as extra data.
                HashMap<String, String> extra = new HashMap<String, String>();
                extra.put("ultronageData", error);
                UNWManager.getInstance().getLogger().fail("live",
                        "recommendList",
                        "renderFailed",
                        extra);
                hideLoadingView();
                UNWLog.message(TAG, "renderFailed:  " + error);
            }

            @Override
            public void recyclerViewScrollStateChanged(int newState) {
                UNWLog.message(TAG, "recyclerViewScrollStateChanged");
                // 上次加载更多失败且网络恢复时重新加载
                if (TaoliveShopContainer.this.currentLoadMoreState == 3
                        && AndroidUtils.isNetworkAvailable(mContext)) {
                    // loadMore switches the state to 1 first, so later scroll-state changes do not
                    // call it again until another failure sets 3.
                    TaoliveShopContainer.this.loadMore();
                }
            }

            @Override
            public void initDataError(String error, String mockUltronageData) {
                UNWLog.message(TAG, "initDataError:  " + error);
                UNWLog.message(TAG, "initDataError ultronageData:  " + mockUltronageData);
            }

            @Override
            public void isEmptyList() {
                hideLoadingView();
            }

            @Override
            public void clickErrorViewRefreshBtn() {
                UNWLog.message(TAG, "clickErrorViewRefreshBtn");
                // Posts the refresh event directly, without the page-number reset that reload()
                // does first.
                TaoliveShopContainer.this.stateMachine.postEvent(KEY_LIVE_SWIPE_LIST_REFRESH);
            }

            @Override
            public void loadMore(IDXContainerLoadMoreController controller) {
                UNWLog.message(TAG, "loadMore: " + controller);
                // 正在加载中则不重复请求
                if (controller.getState() == 1) {
                    return;
                }
                if (!AndroidUtils.isNetworkAvailable(mContext)) {
                    // With no network, the footer is marked failed (3) instead of sending a
                    // request; the next scroll-state change retries once the network is back.
                    updateLoadMoreState(3);
                } else {
                    TaoliveShopContainer.this.loadMore();
                }
            }

            @Override
            public void initDataRenderSuccess(String result) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // 注册容器事件处理
        engine.registerEvent("pageRouter", new LiveSwipeNavRouter(TaoliveShopContainer.this));
        // Each event name the rendered cells may fire is bound to a handler; the two routers
        // receive this container.
        engine.registerEvent("pageReload", new LiveSwipeCellClickNavRouter(TaoliveShopContainer.this));
        engine.registerEvent("userTrack", new LiveSwipeUTEvent());

        // Kept so that the pull-to-refresh check and reset() can work on the list directly.
        dxRecyclerView = engine.fetchRecyclerView();
        dxRecyclerView.setBackgroundColor(Color.WHITE);
        dxViewContainer.addView(engine.fetchRenderedView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Built with EMPTY_TIP, so this empty view has no retry button.
        engine.registerEmptyView(buildEmptyOrErrorView(EMPTY_TIP), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initRefreshView() {

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The real content argument is replaced with dxRecyclerView, so the pull check
                // runs against the list rather than the layout's own content view.
                return super.checkCanDoRefresh(frame, dxRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reload();
                // Called at once because reload() only posts an event; the header collapses
                // without waiting for the response.
                frame.refreshComplete();
            }
        });
    }

    // mtop: 网络请求
    // render: 将返回的json渲染到界面
    // append: 将加载更多返回的json追加到列表
    private void initStateMachine() {
        stateMachine = new UNWDefaultStateMachine();

        // One data source serves both request event types; loadData sets its live and account ids,
        // and every refresh resets its page number.
        dataSource = new SwipeListMtopDataSource();

        // 使用自带的UNWEventTaskImpl实现Mtop事件
        stateMachine.mStateMachine.getEventEngine().registerEvent("dxmtop", dataSource, new UNWEventTaskImpl());
        // Event descriptors of type "dxmtop" and "mtop" run as requests through UNWEventTaskImpl,
        // with dataSource supplying their context.
        stateMachine.mStateMachine.getEventEngine().registerEvent("mtop", dataSource, new UNWEventTaskImpl());

        // The render task needs no extra context, so its data source returns null; the response
        // arrives in contextInfo instead.
        stateMachine.mStateMachine.getEventEngine().registerEvent("render", new UNWEventTaskDataSource() {
            @Override
            public Map<String, Object> contextInfoWithEventId(String eventId) {
                return null;
            }
        }, new UNWEventTaskProtocol() {
            @Override
            public void onEventStartingWithEventId(final String eventId, final Map<String, Object> eventInfo, final Map<String, Object> contextInfo, UNWEventTaskCompletionBlock completionBlock) {
                // Completion is reported with an empty result before the UI work is queued, so the
                // state machine does not wait for rendering.
                completionBlock.onEventTaskCompletion(eventId, "", null);
                // Engine and view calls are moved to the main thread because the task may start on
                // another thread.
                ThreadUtils.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        UNWLog.message(TAG, "render onEvent:\n" + eventInfo);
                        Object result = contextInfo.get("result");
                        // There are three outcomes. {"data":{...non-empty}} renders the whole
                        // result string, {"data":{}} shows the empty tip with no retry button, and
                        // a missing or non-object "data" shows ERROR_TIP with a retry button.
                        if (result instanceof JSONObject && ((JSONObject) result).get("data") != null && ((JSONObject) result).get("data") instanceof JSONObject) {
                            JSONObject data = (JSONObject) ((JSONObject) result).get("data");
                            if (data.isEmpty()) {
                                showErrorView(EMPTY_TIP);
                            } else {
                                UNWLog.message(TAG, "render result:\n" + result.toString());

                                engine.enableFooterView(true);
                                engine.setEmptyMsg("暂无其他直播内容");
                                engine.initData(result.toString());
                                // Called after each successful first page, so nextPage points at a
                                // chain built from this response's load-more definitions.
                                registerNextPageEvent();
                            }
                        } else {
                            showErrorView(ERROR_TIP);
                        }
                    }
                });
            }
        });

        // The append task applies the same "data" check as render, but it works on the footer:
        // empty data sets state 2, and a bad result sets state 3 so that scrolling can retry.
        stateMachine.mStateMachine.getEventEngine().registerEvent("append", new UNWEventTaskDataSource() {
            @Override
            public Map<String, Object> contextInfoWithEventId(String eventId) {
                return null;
            }
        }, new UNWEventTaskProtocol() {
            @Override
            public void onEventStartingWithEventId(final String eventId, final Map<String, Object> eventInfo, final Map<String, Object> contextInfo, UNWEventTaskCompletionBlock completionBlock) {

                completionBlock.onEventTaskCompletion(eventId, "", null);
                ThreadUtils.runInMain(new Runnable() {
                    @Override
                    public void run() {

                        UNWLog.message(TAG, "append onEvent:\n" + eventInfo);
                        Object result = contextInfo.get("result");
                        if (result instanceof JSONObject && ((JSONObject) result).get("data") != null && ((JSONObject) result).get("data") instanceof JSONObject) {
                            JSONObject data = (JSONObject) ((JSONObject) result).get("data");
                            if (data.isEmpty()) {
                                updateLoadMoreState(2);
                            } else {
                                UNWLog.message(TAG, "render result:\n" + result.toString());
                                engine.enableFooterView(true);
                                engine.appendData(result.toString());
                                registerNextPageEvent();
                            }
                        } else {
                            // The footer is re-enabled before the failed state is set, so the
                            // failure stays visible at the list end.
                            engine.enableFooterView(true);
                            updateLoadMoreState(3);
                        }
                    }
                });
            }
        });
        // Handled exactly like "append": a non-empty page is appended and the load-more chain is
        // re-registered.
        stateMachine.mStateMachine.getEventEngine().registerEvent("dinamicx_render", new UNWEventTaskDataSource() {
            @Override
            public Map<String, Object> contextInfoWithEventId(String eventId) {
                return null;
            }
        }, new UNWEventTaskProtocol() {
            @Override
            public void onEventStartingWithEventId(final String eventId, final Map<String, Object> eventInfo, final Map<String, Object> contextInfo, UNWEventTaskCompletionBlock completionBlock) {

                completionBlock.onEventTaskCompletion(eventId, "", null);
                ThreadUtils.runInMain(new Runnable() {
                    @Override
                    public void run() {

                        UNWLog.message(TAG, "append onEvent:\n" + eventInfo);
                        Object result = contextInfo.get("result");
                        if (result instanceof JSONObject && ((JSONObject) result).get("data") != null && ((JSONObject) result).get("data") instanceof JSONObject) {
                            JSONObject data = (JSONObject) ((JSONObject) result).get("data");
                            if (data.isEmpty()) {
                                updateLoadMoreState(2);
                            } else {
                                UNWLog.message(TAG, "render result:\n" + result.toString());
                                engine.enableFooterView(true);
                                engine.appendData(result.toString());
                                registerNextPageEvent();
                            }
                        } else {
                            engine.enableFooterView(true);
                            updateLoadMoreState(3);
                        }
                    }
                });
            }
        });


        // 配置整体流程
        stateMachine.addEvent(LiveSwipeDataRepository.getRefreshMtop(), KEY_LIVE_SWIPE_LIST_REFRESH);
        // Each descriptor from LiveSwipeDataRepository is stored under the key beside it; posting
        // that key to the state machine starts the descriptor's flow.
        stateMachine.addEvent(LiveSwipeDataRepository.getRenderJson(), "live_swipe_list_render");
        stateMachine.addEvent(LiveSwipeDataRepository.getLoadMoreMtop(), KEY_LIVE_SWIPE_LIST_LOAD_MORE);
        stateMachine.addEvent(LiveSwipeDataRepository.getAppendJson(), "live_swipe_list_load_more_render");
    }

    public void setCutoutHeight(int cutoutHeight) {
    }

    /**
     * 加载推荐列表数据
     */
    public void loadData(String viewAccountId, String viewParamLiveId, String viewParamFeedId) {
        // Posting defers the work until dxViewContainer handles its message queue on the main
        // thread; the three ids are captured by the runnable.
        dxViewContainer.post(new Runnable() {
            @Override
            public void run() {
                if (!AndroidUtils.isNetworkAvailable(mContext)) {
                    // Without network, only a toast appears: no loading view, no page reset and no
                    // request.
                    ToastUtils.showToast(mContext, "网络不太好");
                    return;
                }
                showLoadingView();
                // Note the argument order: the live id comes first, then the account id.
                // viewParamFeedId is not passed on.
                dataSource.updateLiveId(viewParamLiveId, viewAccountId);
                // The page number is reset before the refresh is posted, so the request asks for
                // the first page.
                dataSource.resetPageNum();
                stateMachine.postEvent(KEY_LIVE_SWIPE_LIST_REFRESH);
                UNWLog.message(TAG, "initStateMachine  onEventStartingWithEventId:  KEY_LIVE_SWIPE_LIST_REFRESH");
            }
        });

    }

    /**
     * Unlike loadData, there is no network check and no loading view here; pull-to-refresh and
     * error-view taps call this.
     */
    public void reload() {
        dataSource.resetPageNum();
        stateMachine.postEvent(KEY_LIVE_SWIPE_LIST_REFRESH);
    }

    public void loadMore() {
        UNWLog.message(TAG, "do load more");
        // State 1 is set before posting, which also stops the scroll callback's retry, since that
        // retry fires only in state 3.
        updateLoadMoreState(1);
        stateMachine.postEvent(nextPage);
    }

    // 将dx中配置的loadmore事件打上标记，一会翻页的时候能命中缓存里的动态路由
    public void registerNextPageEvent() {
        // Reads the "loadmoreEvents" array from the engine's global model and chains its entries.
        // Entry i is registered under the current key, and that entry's fields.eventId becomes the
        // key for entry i+1. Example: [A{fields:{eventId:"x"}}, B{fields:{eventId:"y"}}] at time t
        // puts A under "render_loadmore_data_t" and B under "x"; "y" is left unused. When the
        // array is missing or empty, nextPage keeps its previous value.
        GlobalModel globalModel = engine.fetchGlobalModel();
        if (globalModel != null && globalModel.getUnwEvents() != null) {
            JSONArray array = globalModel.getUnwEvents().getJSONArray("loadmoreEvents");
            if (array != null && array.size() > 0) {
                // The timestamp suffix gives each response's chain a new head key, different from
                // earlier ones unless two calls fall in the same millisecond.
                nextPage = "render_loadmore_data_" + System.currentTimeMillis();
                String key = nextPage;
                for (int i = 0; i < array.size(); i++) {
                    JSONObject eventDesc = array.getJSONObject(i);
                    // An entry whose key came out empty, because the previous entry had no
                    // eventId, is not registered.
                    if (!TextUtils.isEmpty(key)) {
                        stateMachine.addEvent(eventDesc, key);
                    }
                    JSONObject fields = eventDesc.getJSONObject("fields");
                    if (fields != null) {
                        // If an entry has no "fields", the key is kept, so the next entry is
                        // registered under the same key.
                        key = fields.getString("eventId");
                    }
                }
            }
        }
    }

    public void showErrorView(String tip) {
        // The loading placeholder is hidden first; otherwise it would keep dxViewContainer hidden
        // and the error view would never show.
        hideLoadingView();
        initErrorView(tip);
        if (errorView != null) {
            engine.showErrorView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void initErrorView(String tip) {
        // The view is built once and reused. Later calls replace the text and set the retry
        // button's visibility for the current tip.
        if (errorView == null) {
            errorView = buildEmptyOrErrorView(tip);
        }
        TextView retryButton = errorView.findViewById(R.id.a4i);
        retryButton.setVisibility(TextUtils.equals(tip, EMPTY_TIP) ? GONE : VISIBLE);

        TextView errorMessageView = errorView.findViewById(R.id.a4n);
        errorMessageView.setText(tip);
    }

    @NonNull
    private View buildEmptyOrErrorView(String tip) {
        // Inflated without a parent, so the caller supplies the layout params. This runs once for
        // the engine's empty view and once for the cached error view.
        View errorView = LayoutInflater.from(mContext).inflate(R.layout.lk, null);
        TextView bt = errorView.findViewById(R.id.a4i);
        bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // stateMachine is checked because this view is first built during initView, before
                // initStateMachine assigns it.
                if (stateMachine != null) {
                    stateMachine.postEvent(KEY_LIVE_SWIPE_LIST_REFRESH);
                    UNWLog.message(TAG, "refresh");
                }
            }
        });

        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap outside the button calls reload(), which resets the page number, whereas
                // the button posts the refresh directly.
                reload();
            }
        });

        TextView errorMessageView = errorView.findViewById(R.id.a4n);
        // 空内容时不显示重试按钮
        if (TextUtils.equals(tip, EMPTY_TIP)) {
            bt.setVisibility(GONE);
        } else {
            bt.setVisibility(VISIBLE);
        }
        errorMessageView.setText(tip);
        return errorView;
    }

    public void showLoadingView() {
        dxViewContainer.setVisibility(GONE);
        if (loadingHolderView == null) {
            // A ViewStub can be inflated only once, so the inflated view is cached and later calls
            // only make it visible.
            ViewStub vs = mContainer.findViewById(R.id.boz);
            loadingHolderView = vs.inflate();
        }
        loadingHolderView.setVisibility(VISIBLE);
    }

    public void hideLoadingView() {
        // If the loading view was never inflated, only the content container is made visible.
        dxViewContainer.setVisibility(VISIBLE);
        if (loadingHolderView != null) {
            loadingHolderView.setVisibility(GONE);
        }
    }

    public boolean isFirstLoaded() {
        return isFirstLoaded;
    }

    public void showSwipePanel() {
        isShow = true;
    }

    /**
     * The drawer holding this panel moved; visibleWidth is how much of the panel shows.
     */
    public void drawerChange(int visibleWidth) {
        // Any visible width counts as shown; only a fully closed drawer (0) clears the flag.
        isShow = visibleWidth > 0;
    }

    /**
     * The drawer's swipe state changed; idle after settling open (2) means the panel is shown.
     */
    public void drawerSwipeStateChange(int state, int lastState) {
        if (state == 0 && lastState == 2) {
            showSwipePanel();
        }
    }

    public void reset() {
        isShow = false;
        if (dxRecyclerView != null) {
            // The list is scrolled only when it has children, so it returns to the top before the
            // panel is reused.
            if (dxRecyclerView.getChildCount() > 0) {
                dxRecyclerView.scrollToPosition(0);
            }
        }
        isFirstLoaded = true;
    }

    @Override
    public void onDxCellClick() {
        // A tap on a rendered cell closes the panel through the back-press path; the boolean
        // result is not used.
        onBackPress();
    }

    public boolean onBackPress() {
        // Returns true whenever the panel is marked shown, even with no swipe consumer set; in
        // that case isShow stays true.
        if (isShow) {
            if (mSwipeConsumer != null) {
                mSwipeConsumer.smoothClose();
                isShow = false;
            }
            return true;
        }
        return false;
    }

    /**
     * 修改动态容器的footer view状态
     */
    public void updateLoadMoreState(int state) {
        currentLoadMoreState = state;
        // The field is stored first, because the scroll callback reads it later to decide whether
        // to retry.
        engine.updateDXCLoadMoreState(currentLoadMoreState);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void release() {
        // Releases only the inner state machine; the engine and views are left to the normal view
        // lifecycle.
        if (stateMachine != null && stateMachine.mStateMachine != null) {
            stateMachine.mStateMachine.release();
        }
    }

}
