/*
 * Shows a live-room goods list popup whose rows are rendered by a UNWWelsaNoEngine and whose
 * loading is driven by a shared UNWDefaultStateMachine. The constructor subscribes to a filtered
 * set of live message types and registers a "dinamicx_render" task on the state machine's event
 * engine. Results from that task, render and append are passed to the engine.
 * registerNextPageEvent then chains the global model's loadmoreEvents into the state machine under
 * a fresh nextPage name, which the engine's loadMore callback later posts. The engine is created
 * in onCreateContentView, so any method that uses it without a null check needs that to have run
 * first.
 */
package com.taobao.taolive.room.ui.dxlist;

import telnenor.com.enventengine.UNWEventTaskDataSource;
import telnenor.com.enventengine.UNWEventTaskProtocol;
import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.ConvertUtils;
import telnenor.com.unwbase.tools.ThreadUtils;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwstatemachine.UNWDefaultStateMachine;
import telnenor.com.unwviewbase.tool.DensityUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.CardUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.unwdinamicxcontainer.model.dxcengine.GlobalModel;
import com.telnenor.unwdinamicxcontainer.presenter.dxcengine.UNWContainerPresenter;
import com.telnenor.unwdinamicxcontainer.presenter.dxcengine.UNWWelsaNoEngine;
import com.cyrarex.datasource.LiveCoreMtopDataSource;
import com.cyrarex.event.LiveNavRouterEvent;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;
import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.view.BaseGoodsPackagePopupView;
import com.taobao.taolive.room.ui.weex.ITBLiveRenderListener;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Acts as an event observer for the room event bus and as a render listener. Only renderSuccess
 * does anything: it logs a success.
 */
public class DXGoodsPackagePopView extends BaseGoodsPackagePopupView implements IEventObserver, ITBLiveRenderListener {

    /**
     * Receives DXLIST, DXLISTAPPEND and nextPage events from this view. It also stores the
     * load-more events that registerNextPageEvent adds.
     */
    public UNWDefaultStateMachine stateMachine;
    public static final String DXLIST = "DXGoodsPackagePopView_DXLIST";//全量获取列表信息
    public static final String DXLISTAPPEND = "DXGoodsPackagePopView_DXLISTAPPEND";//增量获取列表信息
    public static final String RENDER = "DXGoodsPackagePopView_RENDER";//渲染状态机（暂时不使用）
    public static final String LoadMore = "DXGoodsPackagePopView_LoadMore";//加载更多
    public final static String APPEND = "DXGoodsPackagePopView_APPEND";
    private static final String TAG = "DXGoods";
    /**
     * Fallback text for the error view, used when no Orange service is available.
     */
    public static final String ERRORMSG = "\u5b9d\u8d1d\u5217\u8868\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5";//errorview

    /**
     * Kept as a field so destroy can unregister the same instance that the constructor registered.
     */
    private TBMessageProvider.IMessageListener mMessageListener;
    public UNWWelsaNoEngine engine;

    private View errorView;

    /**
     * Recomputed as 65% of screen height in showError and setListHeight. setListHeight uses it as
     * the list's fixed height.
     */
    private int mContainerHeight = 0;

    /**
     * The state machine and data source are stored before the listener and event task are
     * registered, because those callbacks read both fields.
     */
    public DXGoodsPackagePopView(@NonNull Context context, @NonNull ViewGroup contentView, @NonNull UNWDefaultStateMachine stateMachine, LiveCoreMtopDataSource dataSource) {
        super(context, contentView);
        this.stateMachine = stateMachine;
        this.dataSource = dataSource;
        mMessageListener = new TBMessageProvider.IMessageListener() {
            @Override
            public void onMessageReceived(int type, Object message) {
                //根据不同的type值处理相关逻辑
                switch (type) {
                    // Handled only when not in all-fetch mode (TBLiveGlobals.dxListType != 0): the
                    // message payload itself is merged into the list.
                    case 1018:
                        if (!isUseAllFetch()) {
                            handler10086((TLiveMsg) message);
                        }
                        break;
                    // Always tracked, with an empty item id. In all-fetch mode the list update is
                    // left to the state machine through DXLISTAPPEND instead of reading the
                    // message.
                    case 1009:
                        TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_Live", "DXAllFetchMsg", getUTMap(""));
                        if (isUseAllFetch()) {
                            if (DXGoodsPackagePopView.this.stateMachine != null) {
                                DXGoodsPackagePopView.this.stateMachine.postEvent(DXLISTAPPEND);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

        };

        // Only types in sMsgTypeSet reach the listener. Types in the set other than 1018 and 1009
        // arrive but fall to default and are ignored.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int msgType) {//可以指定接收哪种消息，排除不需要的消息类型
                return sMsgTypeSet.contains(msgType);
            }
        });
        // The data source supplies null context info for this event. The task below reads the
        // "result" and "error" entries of the contextInfo map it receives.
        stateMachine.mStateMachine.getEventEngine().registerEvent("dinamicx_render", new UNWEventTaskDataSource() {
            @Override
            public Map<String, Object> contextInfoWithEventId(String eventId) {
                return null;
            }
        }, new UNWEventTaskProtocol() {
            @Override
            public void onEventStartingWithEventId(String eventId, Map<String, Object> EventParams, final Map<String, Object> contextInfo, UNWEventTaskCompletionBlock completionBlock) {
                // Completion is reported at once, before the UI work is queued, so the state
                // machine does not wait for the list to redraw.
                completionBlock.onEventTaskCompletion(eventId, "", null);
                // Engine and view calls are moved to the main thread because the task may start on
                // another thread.
                ThreadUtils.runInMain(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the loading state (1) that loadMore set, whether or not the
                        // result is applied. This lets the next scroll to the end request another
                        // page.
                        engine.updateDXCLoadMoreState(0);
                        if (contextInfo.get("result") instanceof JSONObject) {
                            if (contextInfo.get("result") instanceof JSONObject) {
                                String error = "";
                                if (contextInfo.get("error") != null) {
                                    error = contextInfo.get("error").toString();
                                }
                                // The result is applied only when the error text is empty or
                                // equals the one fixed success string. Any other error text leaves
                                // the list unchanged.
                                if (TextUtils.isEmpty(error) || TextUtils.equals(error, "\u8c03\u7528\u6210\u529f")) {
                                    // Merges with the same arguments as append. It then re-chains
                                    // load-more events from the updated global model so the next
                                    // page uses the newest event name.
                                    engine.updateData(contextInfo.get("result").toString(), UNWWelsaNoEngine.OrderType.DESCENDING_ORDER, true, null);
                                    registerNextPageEvent();
                                    setBgTransparent();
                                }
                            }
                        }
                    }
                });

            }
        });

        //errorView
        errorView = getErrorView();
    }

    //设置loadmore状态
    public void setLoadMoreState(int state) {
        // Has no null check, so it depends on onCreateContentView having created the engine.
        engine.updateDXCLoadMoreState(state);
    }

    /**
     * Full (re)load of the list. Null input is ignored, and nothing happens while the engine does
     * not exist yet.
     */
    public void render(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (engine != null) {

            // Default text for an empty list. The Orange key "etaotext"/"live_unupdate" overrides
            // it when the config service is available.
            String emptyMsg = "\u4e3b\u64ad\u8fd8\u672a\u4e0a\u65b0";
            IOrange orangeConfig = UNWManager.getInstance().getService(IOrange.class);
            if (orangeConfig != null) {
                emptyMsg = orangeConfig.getConfig("etaotext", "live_unupdate", emptyMsg);
            }
            engine.setEmptyMsg(emptyMsg);
            // initData replaces the content. Load-more events must be re-registered afterwards
            // because they come from the new global model.
            engine.initData(jsonObject.toJSONString());
            registerNextPageEvent();
        }
    }

    /**
     * The message is only logged; the error view itself always shows its configured text.
     */
    public void showError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            UNWManager.getInstance().getLogger().error("live", "listrequest", errorMsg);
        }
        mContainerHeight = (int) (AndroidUtils.getScreenHeight() * 0.65F);//65屏
        // The error view is shown only when the computed height is positive. It is laid out to
        // fill its parent.
        if (mContainerHeight > 0) {
            if (errorView != null) {
                ViewGroup.LayoutParams onResumeParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                engine.showErrorView(errorView, onResumeParams);
            }
        }
    }


    //追加请求数据 -
    public void append(JSONObject data) {
        // Skips null data and calls made before the engine exists.
        if (data == null || engine == null) {
            return;
        }
        engine.updateData(data.toJSONString(), UNWWelsaNoEngine.OrderType.DESCENDING_ORDER, true, null);
        registerNextPageEvent();
        setBgTransparent();
    }


    /**
     * Refreshed on every showPackage. While true, loadMore ignores callbacks that arrive while the
     * controller is already loading.
     */
    public boolean isUseLoadmorePerform = true;

    /**
     * Reads "tblive"/"isUseLoadmorePerform" with a default of "true". It also returns true when
     * there is no Orange service.
     */
    private boolean isUseLoadmorePerformance() {
        IOrange config = UNWManager.getInstance().getService(IOrange.class);
        if (config != null) {
            return ConvertUtils.getSafeBoolValue(config.getConfig("tblive", "isUseLoadmorePerform", "true"));
        }
        return true;
    }

    @Override
    public void showPackage() {
        //显示
        show();
        // Read at show time, so a config change takes effect the next time the popup opens.
        isUseLoadmorePerform = isUseLoadmorePerformance();
        UNWLog.error(TAG, "showPackage");
    }


    @Override
    public void addProduct(LiveItem item) {
        // The item is ignored; the call is only logged.
        UNWLog.error(TAG, "onInvisible");
    }


    @Override
    public View onCreateContentView(ViewGroup contentView) {
        // With a null container no engine is created. Methods that check for null then do nothing,
        // and the others need a non-null engine.
        if (contentView == null) {
            return null;
        }
        mContentView = contentView;
        // Inflated without a parent. The later cast to LinearLayout requires this layout's root to
        // be a LinearLayout.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.x_, null);
        // Clicks that reach the root layout itself close the popup.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        layout.setBackgroundColor(Color.TRANSPARENT);
        engine = new UNWWelsaNoEngine(mContext, "live", null);
        engine.setUNWContainerPresenter(new UNWContainerPresenter() {
            @Override
            public void renderSuccess(View view) {
                //DX渲染成功
                UNWManager.getInstance().getLogger().success(TAG, "DXGoods");
            }

            @Override
            public void renderFailed(String msg) {
                //渲染失败
                UNWManager.getInstance().getLogger().info(TAG, "DXGoods", msg);
                UNWManager.getInstance().getLogger().error(TAG, "DXGoods", "renderFailed");

                UNWLog.error(TAG, "renderFailed: " + msg);
                UNWLog.error("renderFailed:" + msg);
            }

            @Override
            public void initDataError(String errorMsg, String arg) {//数据初始化错误，展示错误页
                UNWLog.error(TAG, "initDataError: " + arg);
                UNWLog.error(TAG, "initDataError: " + errorMsg);
                showError("initDataError");
            }

            @Override
            public void loadMore(IDXContainerLoadMoreController iDXContainerLoadMoreController) {
                UNWLog.error("loadMore");
                // When the flag is false, every callback posts a new page request, even if one is
                // still loading.
                if (isUseLoadmorePerform) {
                    if (iDXContainerLoadMoreController.getState() == 1) {
                        // 当前正在loading
                        return;//如果当前正在加载更多，不需要页面在触发load more请求
                    }
                }
                // Marks the footer as loading (state 1) before posting. The "dinamicx_render" task
                // resets it to 0.
                engine.updateDXCLoadMoreState(1);
                // nextPage is the head of the chain built by registerNextPageEvent. Until that has
                // found loadmoreEvents, it is the plain LoadMore name.
                stateMachine.postEvent(nextPage);
                UNWLog.error("begin next page event");
            }

            @Override
            public void isEmptyList() {
                //无数据时调用
            }

            @Override
            public void clickErrorViewRefreshBtn() {//重试
                if (stateMachine != null) {
                    stateMachine.postEvent(DXLIST);
                    UNWManager.getInstance().getLogger().info("DXGoods", "refresh", "erorClick");
                }
            }

            @Override
            public void recyclerViewScrollStateChanged(int i) {//recycleView 滑动
            }
        });
        // Lets rendered cells fire "pageRouter" events, which LiveNavRouterEvent handles.
        engine.registerEvent("pageRouter", new LiveNavRouterEvent());// 页面跳转
        // These calls must follow the engine's creation, because they read its views.
        engine.enableFooterView(false);
        setBgTransparent();
        setListHeight();

        ((LinearLayout) layout).addView(engine.fetchRenderedView());


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , FrameLayout.LayoutParams.MATCH_PARENT);
        mContentView.addView(layout, layoutParams);
        return mContentView;
    }


    /**
     * Inserts the background image at index 0 so it is drawn beneath the list's other children.
     * The top padding shifts the picture down. Nothing is added when the rendered view is not a
     * ViewGroup.
     */
    private void setContainerBg(int padding) {
        ImageView bgImage = new ImageView(mContext);
        bgImage.setPadding(0, padding, 0, 0);
        bgImage.setImageResource(R.drawable.ha);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (engine.fetchRenderedView() instanceof ViewGroup) {
            ((ViewGroup) engine.fetchRenderedView()).addView(bgImage, 0, layoutParams);
        }
    }

    /**
     * mContext must be an Activity because of the cast. The list height is 65% of the screen: a
     * 2000 px screen gives 1300 px. The background margin comes from "tblive"/"bgMargin" (default
     * 30 dp, and 30 again if the value cannot be converted), turned into pixels; at density 3, 30
     * dp becomes 90 px of top padding.
     */
    private void setListHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity) mContext;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mContainerHeight = (int) (AndroidUtils.getScreenHeight() * 0.65F);//65屏
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContainerHeight);
        int marginDp = 30;
        IOrange config = UNWManager.getInstance().getService(IOrange.class);
        if (config != null) {
            marginDp = ConvertUtils.getSafeIntValue(config.getConfig("tblive", "bgMargin", "30"), 30);
        }
        setContainerBg(DensityUtil.dip2px(mContext, marginDp));
        engine.fetchRenderedView().setLayoutParams(lp);
    }

    /**
     * Event name that loadMore posts. It starts as LoadMore and is replaced each time
     * registerNextPageEvent finds load-more events.
     */
    public String nextPage = LoadMore;//下一页的事件名称

    //遍历loadmore event，依次注册到状态机
    public void registerNextPageEvent() {
        GlobalModel globalModel = engine.fetchGlobalModel();//获取globalModel数据
        if (globalModel != null) {
            // Runs first, so the data source's top index is updated even when the model has no
            // load-more events.
            if (!TextUtils.isEmpty(globalModel.getExtendParamsJsonData())) {
                parseTopIndex(globalModel.getExtendParamsJsonData());
            }
            JSONObject unwEvents = globalModel.getUnwEvents();
            if (unwEvents != null) {
                JSONArray loadmoreEvents = unwEvents.getJSONArray("loadmoreEvents");//获取loadmore event
                if (loadmoreEvents != null && loadmoreEvents.size() > 0) {
                    // Each call creates a new head name, so loadMore posts the chain from the
                    // latest data rather than one registered earlier.
                    nextPage = LoadMore + System.currentTimeMillis();
                    String currentPage = nextPage;
                    for (int i = 0; i < loadmoreEvents.size(); i++) {
                        JSONObject loadmore = loadmoreEvents.getJSONObject(i);
                        if (!TextUtils.isEmpty(currentPage)) {
                            stateMachine.addEvent(loadmore, currentPage);
                        }
                        JSONObject fields = loadmore.getJSONObject("fields");
                        if (fields != null) {
                            currentPage = fields.getString("eventId");
                        }
                    }
                }
            }
        }
    }


    /**
     * The top index is forwarded only when "unwSuccess" is the string "true". Parse errors are
     * logged and swallowed, so a bad extend string never interrupts registerNextPageEvent.
     */
    private void parseTopIndex(@NonNull String extendJsonData) {
        try {
            JSONObject jsonObject = JSON.parseObject(extendJsonData);
            if (TextUtils.equals("true", jsonObject.getString("unwSuccess"))) {
                if (dataSource != null) {
                    dataSource.setTopIndex(jsonObject.getString("topGoodIndex"));
                }
            }
        } catch (Throwable e) {
            UNWLog.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Error text comes from "etaotext"/"live_error", falling back to ERRORMSG. The retry button
     * posts DXLIST like the engine's retry callback.
     */
    private View getErrorView() {//DX加载失败
        View llContainer = LayoutInflater.from(mContext).inflate(R.layout.lk, null);
        TextView errorText = llContainer.findViewById(R.id.a4n);
        IOrange orangeConfig = UNWManager.getInstance().getService(IOrange.class);
        if (orangeConfig != null) {
            errorText.setText(orangeConfig.getConfig("etaotext", "live_error", ERRORMSG));
        } else {
            errorText.setText(ERRORMSG);
        }
        TextView button = llContainer.findViewById(R.id.a4i);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateMachine != null) {
                    stateMachine.postEvent(DXLIST);
                    UNWManager.getInstance().getLogger().info("DXGoods", "refresh", "erorClick");
                }
            }
        });
        // An empty listener still makes the container clickable. Taps on it are consumed there
        // instead of reaching a clickable ancestor.
        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return llContainer;
    }

    @Override
    public void renderSuccess(View view) {
        UNWManager.getInstance().getLogger().success("DXGoods", "DXGoods");
    }

    @Override
    public void onEvent(String eventName, Object data) {
        // The event is received but nothing is done with it.
        if ("com.taobao.taolive.room.add_item".equals(eventName)) {
            // 讲解宝贝，暂不处理

        }
    }


    @Override
    public void onInvisible() {
        UNWLog.error(TAG, "onInvisible");
    }

    @Override
    public void destroy() {
        super.destroy();
        // The constructor registered this listener on the global video engine.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    @Override
    public String[] observeEvents() {
        return new String[]{
                "com.taobao.taolive.room.add_item"
        };
    }

    @Override
    public void renderError(String errorId, String errorMsg) {

    }

    /**
     * "liveid" is added only when video info exists. "itemid" may be empty, as in the 1009 message
     * tracking.
     */
    @NonNull
    public Map<String, String> getUTMap(String itemId) {
        Map<String, String> params = new HashMap<>();
        if (TBLiveGlobals.getVideoInfo() != null) {
            params.put("liveid", TBLiveGlobals.getVideoInfo().liveId);
        }
        params.put("userid", Login.getUserId());
        params.put("itemid", itemId);
        params.put("isUseAllFetch", isUseAllFetch() ? "true" : "false");
        return params;
    }

    /**
     * All-fetch mode is on only when TBLiveGlobals.dxListType is 0. Any other value selects
     * per-message updates.
     */
    public boolean isUseAllFetch() {
        int dxListType = TBLiveGlobals.dxListType;//0为全量
        if (dxListType != 0) {
            return false;
        }
        return true;
    }

    /**
     * Receives the top good index parsed from the engine's extend params.
     */
    private LiveCoreMtopDataSource dataSource;

    //10086消息处理
    public void handler10086(TLiveMsg tLiveMsg) {
        // Only messages accepted by CardUtils.isEtaoMsg are handled. The payload bytes are decoded
        // with the platform default charset.
        if (CardUtils.isEtaoMsg(String.valueOf(tLiveMsg.type), new String(tLiveMsg.data))) {
            JSONObject jsonObject = JSONObject.parseObject(new String(tLiveMsg.data));

            // Takes the "etaoDxExtend" string of the first component and wraps it as {"data":
            // ...}. For example, {"a":1} becomes {"data":{"a":1}} before it is merged.
            String dxData = etaoDXExtraParse(jsonObject);
            try {
                JSONObject dxjson = JSON.parseObject(dxData);
                JSONObject ndxData = new JSONObject();
                ndxData.put("data", dxjson);
                if (!TextUtils.isEmpty(ndxData.toString())) {
                    if (engine != null) {
                        engine.updateData(ndxData.toString(), UNWWelsaNoEngine.OrderType.DESCENDING_ORDER, true, null);
                        setBgTransparent();
                    }
                }

                //上报UT
                String itemId = etaoExtraParse(jsonObject);
                // Tracking happens only when the first item in "etaoExtend" has an item id.
                if (!TextUtils.isEmpty(itemId)) {
                    TLiveAdapter.getInstance().getUTAdapter().track4Click("Page_Live", "DXNotAllFetchMsg", getUTMap(itemId));
                }
            } catch (Throwable e) {
                UNWLog.error("e:" + e.getMessage());
            }
        }
    }

    /**
     * Returns the "itemId" of the first element in the first component's "etaoExtend" JSON array.
     * The result is null when there are no components or the array is empty.
     */
    private String etaoExtraParse(JSONObject jsonObject) {
        String itemId = null;
        if (jsonObject != null) {
            JSONArray components = jsonObject.getJSONArray("components");
            if (components != null && components.size() > 0) {
                JSONObject jsonObject1 = (JSONObject) components.get(0);
                String etaoExtend = jsonObject1.getJSONObject("data").getString("etaoExtend");

                JSONArray itemsData = JSONObject.parseArray(etaoExtend);
                if (etaoExtend != null && itemsData.size() > 0) {
                    JSONObject jsonObject2 = itemsData.getJSONObject(0);
                    itemId = jsonObject2.getString("itemId");
                }
            }
        }
        return itemId;
    }

    /**
     * Returns the first component's "etaoDxExtend" string, or null when the message has no
     * components.
     */
    private String etaoDXExtraParse(JSONObject jsonObject) {
        String dxData = null;
        if (jsonObject != null) {
            JSONArray components = jsonObject.getJSONArray("components");
            if (components != null && components.size() > 0) {
                JSONObject jsonObject1 = (JSONObject) components.get(0);
                dxData = jsonObject1.getJSONObject("data").getString("etaoDxExtend");
            }
        }
        return dxData;
    }

    /**
     * Clears the backgrounds of the recycler, rendered and container views. It is called at
     * creation and again after each data update.
     */
    public void setBgTransparent() {
        if (engine != null) {
            engine.fetchRecyclerView().setBackgroundColor(Color.TRANSPARENT);
            engine.fetchRenderedView().setBackgroundColor(Color.TRANSPARENT);
            engine.fetchViewContainer().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 消息类型配置到这里来，否则无法接收到消息
     */
    public static Set<Integer> sMsgTypeSet = new HashSet<Integer>();

    static {

        // Only types listed here pass the message filter. Of them, only 1009 and 1018 trigger
        // handling in the listener.
        sMsgTypeSet.add(1009);
        sMsgTypeSet.add(1000);
        sMsgTypeSet.add(100);
        sMsgTypeSet.add(101);
        sMsgTypeSet.add(1002);
        sMsgTypeSet.add(102);
        sMsgTypeSet.add(1011);
        sMsgTypeSet.add(1023);
        sMsgTypeSet.add(1021);
        sMsgTypeSet.add(1022);
        sMsgTypeSet.add(1018);
        sMsgTypeSet.add(1029);
    }

}
