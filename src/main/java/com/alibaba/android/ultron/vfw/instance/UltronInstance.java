/*
 * Runs one business page end to end. It takes server or local protocol data and parses it into a
 * DMContext, turns the parsed components into a DataSource, and hands that to a ViewEngine that
 * draws a sticky header, a RecyclerView body and sticky footers. Data arrives in one of three
 * ways: an IDMRequester in renderRequestData, raw JSON in renderData, or the DataLoadManager in
 * renderWithContext. All three end in parse, build and render steps timed by the config's stage
 * tracer. createUltronInstance must come first. initView must run before loader results are drawn.
 * setDataLoaderConfig must run before renderWithContext, and it also creates the UltronEngine.
 */
package com.alibaba.android.ultron.vfw.instance;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.engine.UltronEngine;
import com.alibaba.android.ultron.engine.logic.ILogicEngineInterface;
import com.alibaba.android.ultron.engine.utils.UltronUtils;
import com.alibaba.android.ultron.event.base.BaseEventSubscribeUtil;
import com.alibaba.android.ultron.event.base.CustomLoadRenderParser;
import com.alibaba.android.ultron.event.base.CustomSubscriberParser;
import com.alibaba.android.ultron.event.base.IEventListener;
import com.alibaba.android.ultron.event.base.ISubscriber;
import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.event.base.UltronEventHandler;
import com.alibaba.android.ultron.listener.OnUTCommitListener;
import com.alibaba.android.ultron.vfw.adapter.RecyclerViewAdapter;
import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.dataloader.DataLoadManager;
import com.alibaba.android.ultron.vfw.dataloader.DataLoaderConfig;
import com.alibaba.android.ultron.vfw.dataloader.DataLoaderContext;
import com.alibaba.android.ultron.vfw.dataloader.DataLoaderListener;
import com.alibaba.android.ultron.vfw.dataloader.DataLoaderResult;
import com.alibaba.android.ultron.vfw.dataloader.DataParseResult;
import com.alibaba.android.ultron.vfw.dataloader.IDataLoader;
import com.alibaba.android.ultron.vfw.dataloader.IDataLoaderParser;
import com.alibaba.android.ultron.vfw.dataparser.DXTimestampDataParser;
import com.alibaba.android.ultron.vfw.dinamicx.DinamicXEngineManager;
import com.alibaba.android.ultron.vfw.event.ComponentLifecycleCallback;
import com.alibaba.android.ultron.vfw.event.OnDynamicEventListener;
import com.alibaba.android.ultron.vfw.instance.listener.AsyncRefreshComponentListener;
import com.alibaba.android.ultron.vfw.instance.listener.RangeRefreshListener;
import com.alibaba.android.ultron.vfw.instance.strategy.DefaultDataProcessStrategy;
import com.alibaba.android.ultron.vfw.instance.strategy.ItemCreateStrategy;
import com.alibaba.android.ultron.vfw.instance.strategy.ItemExposureStrategy;
import com.alibaba.android.ultron.vfw.instance.strategy.RenderDataSourceStrategy;
import com.alibaba.android.ultron.vfw.layout.ILayoutExtend;
import com.alibaba.android.ultron.vfw.util.IDMComponentUtils;
import com.alibaba.android.ultron.vfw.util.UMLLUtil;
import com.alibaba.android.ultron.vfw.util.UltronStageTracker;
import com.alibaba.android.ultron.vfw.util.ViewUtil;
import com.alibaba.android.ultron.vfw.viewholder.BundleLineViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderProvider;
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderProviderCreator;
import com.alibaba.fastjson.JSONObject;
import com.taobao.analysis.UemAnalysis;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.exception.DinamicException;
import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.ultron.accs.AccsManager;
import com.taobao.android.ultron.accs.CacheService;
import com.taobao.android.ultron.accs.IAccsBridge;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.IDMRequester;
import com.taobao.android.ultron.datamodel.IRequestCallback;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;
import com.taobao.android.ultron.message.MessageManager;
import com.taobao.etao.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Ultron业务实例，完全隔离，需每次创建实例
 */
public class UltronInstance implements IUltronInstance {

    /**
     * Tag passed to UnifyLog.trace in every error trace this class writes.
     */
    private static final String TAG = "UltronInstance";

    /**
     * 顶部
     */
    public static final int HEADER = 1;

    /**
     * 主体
     */
    public static final int BODY = 1 << 1;

    /**
     * 底部
     */
    public static final int FOOTER = 1 << 2;

    /**
     * 全部
     */
    public static final int ALL = 31;

    /**
     * Listener told about engine failures through initEngine's exception listener, and about
     * finished renders after loader-driven rendering in renderWithContext.
     */
    public RenderListener renderListener;

    /**
     * Handler bound to the main looper, so anything posted to it runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Free-form map shared with callers through getExtraMap; the reference is final, but its
     * contents are changed by whoever holds it.
     */
    private final Map<String ,Object> extraMap = new HashMap<>();

    /**
     * 界面管理类
     */
    private ViewEngine mViewEngine;

    /**
     * ultron 核心引擎
     */
    private UltronEngine mUltronEngine;

    /**
     * 数据引擎管理分发类
     */
    public DataLoadManager mDataLoadManager;

    /**
     * accs 实例标识
     */
    public final String mAccsInstanceId;

    /**
     * accs 缓存消息
     */
    public CacheService mCacheService;

    /**
     * accs消息配置
     */
    private IAccsBridge mAccsBridge;

    /**
     * 加载中弹窗
     */
    private Dialog mWindow;

    /**
     * 是否初始化
     */
    public boolean mViewInited = false;


    /**
     * dataLoader 上下文
     */
    public DataLoaderContext mDataLoaderContext;

    /**
     * dataLoader 监听器
     */
    public DataLoaderListener mDataLoaderListener;

    /**
     * dataLoader 配置
     */
    public DataLoaderConfig mDataLoaderConfig;

    /**
     * 表区域刷新监听器
     */
    public RangeRefreshListener mRangeRefreshListener;

    /**
     * 异步刷新组件监听器
     */
    public AsyncRefreshComponentListener mAsyncRefreshComponentListener;

    /**
     * dx 模板识别
     */
    public static final int TYPE_NONE_MARK = 0;

    /**
     * dx 模板识别
     */
    public static final int TYPE_DIALOG_MARK = 1002;
    /**
     * dx 模板识别
     */
    public static final int TYPE_WATER_MARK = 1001;

    /**
     * item 创建工厂
     */
    public ItemCreateStrategy mItemCreateStrategy = new ItemCreateStrategy();

    /**
     * 事件处理器
     */
    private UltronEventHandler mEventHandler;

    /**
     * userData 数据
     */
    public DMContext mDMContext;

    /**
     * Always built around the current mDMContext, so parsed responses land in that context;
     * resetDMContext and setDMContext rebuild it together with the context.
     */
    public ParseResponseHelper mResponseHelper;

    /**
     * 自定义的
     */
    private Map<String, CustomSubscriberParser> mCustomSubscriberParsers = new HashMap<>();
    /**
     * Load-render parsers keyed by render type; registering the same type again replaces the
     * earlier parser.
     */
    private Map<String, CustomLoadRenderParser> mCustomLoadRenderParsers = new HashMap<>();

    /**
     * Set by createUltronInstance before init runs, because init passes it to ViewEngine and
     * DMContext.
     */
    private Context mContext;

    /**
     * 实例设置
     */
    public UltronInstanceConfig mUltronInstanceConfig;

    /**
     * UT parameters stored and returned exactly as given, with no copy.
     */
    private Map<String, String> mUtParams;



    /**
     * Business values gathered by setBizDXParams; the whole map is published to DinamicX again
     * after each put.
     */
    private Map<String, Object> bizDXContextMap = new HashMap<>();

    /**
     * 最新的 ut commit listener
     */
    private OnUTCommitListener mOnUTCommitListener;

    /**
     * 通过构造生成的实例
     *
     * @param ultronInstanceConfig
     */
    public static UltronInstance createUltronInstance(UltronInstanceConfig ultronInstanceConfig, Context context) {

        // Both arguments are needed by init, so a null one fails here rather than deep inside
        // engine construction.
        if (ultronInstanceConfig == null || context == null) {
            throw new IllegalArgumentException("UltronInstance params can not be null");
        }

        // The config and context are assigned before init because init reads both.
        UltronInstance ultronInstance = new UltronInstance();
        ultronInstance.mUltronInstanceConfig = ultronInstanceConfig;
        ultronInstance.mContext = context;
        ultronInstance.init();

        return ultronInstance;
    }

    /**
     * getBizName is called here before mViewEngine exists, so it falls back to "default" and the
     * accs id becomes "default_" plus the current millisecond; two instances built in the same
     * millisecond would get the same id.
     */
    private UltronInstance() {
        mDataLoadManager = new DataLoadManager(this);
        mAccsInstanceId = getBizName() + "_" + System.currentTimeMillis();
    }

    /**
     * Builds the collaborators in dependency order: the view engine first, since the event
     * handler, the parsers and the listeners below all register on it.
     */
    private void init() {

        // The module name becomes the view engine's biz name, which is what getBizName returns
        // from here on.
        String bizCode = mUltronInstanceConfig.getModuleName();
        // 构造viewEngine
        mViewEngine = new ViewEngine(mContext, bizCode);
        mViewEngine.setBizName(bizCode);
        mViewEngine.setImgStrategy(mUltronInstanceConfig.getImgBizCode(), mUltronInstanceConfig.getImgBizName());

        // 构造eventHandler
        mEventHandler = new UltronEventHandler(this);

        // 构造datamodel
        mDMContext = new DMContext(mUltronInstanceConfig.getGzip(), mContext);
        // Parsing through this helper fills the DMContext created just above.
        mResponseHelper = new ParseResponseHelper(mDMContext);

        // Each setting is copied from the config into the view engine once; later config changes
        // don't reach the engine unless the matching setter here is called.
        mViewEngine.setMarkType(mUltronInstanceConfig.getComponentDebugMark());
        mViewEngine.setUseRenderErrorAlert(mUltronInstanceConfig.isUseRenderErrorAlert());
        // The event handler gets DinamicX events from the view engine, so subscribers added next
        // receive them.
        mViewEngine.registerDynamicEventListener(mEventHandler);
        mViewEngine.setNotContainerReuse(mUltronInstanceConfig.isNotContainerReuse());
        mViewEngine.setBodyViewHeaderCount(mUltronInstanceConfig.getHeaderViewCount());
        mViewEngine.setUsePipelineCache(mUltronInstanceConfig.isUsePipelineCache());
        mViewEngine.setPreRenderDXTemplate(mUltronInstanceConfig.isPreRenderDXTemplate());

        // Runs before the rest so the trace id is filled in before any stage is tracked.
        initFullTrace();

        // 初始化 subcriber
        initSubsriber();
        // Needs the DX engine inside mViewEngine, so it can only run after the view engine is
        // built.
        initDataParse();
        // 生命周期回调初始化
        initLifecycleCallback();
        // 注册默认的 viewholder
        registerDefaultViewHolder();

        // 添加滚动监听
        initTouchListener();
    }

    /**
     * Keeps a trace id the caller already set; otherwise it takes the global trace id from
     * UemAnalysis.
     */
    private void initFullTrace() {
        // 主要是对接全链路
        if (TextUtils.isEmpty(mUltronInstanceConfig.getTraceId())) {
            String traceId = UemAnalysis.getTraceId();
            // An empty global id is stored as "" so the config never holds null after init.
            mUltronInstanceConfig.setTraceId(TextUtils.isEmpty(traceId) ? "" : traceId);
        }
    }

    /**
     * 添加事件
     *
     * @param eventListener 事件监听器
     */
    public void addEventListener(IEventListener eventListener) {
        // Listeners are kept by the event handler, not by this instance.
        mEventHandler.addEventListener(eventListener);
    }

    /**
     * 删除事件监听器
     *
     * @param eventListener
     */
    public void removeEventListener(IEventListener eventListener) {
        mEventHandler.removeEventListener(eventListener);
    }

    /**
     * 添加监听
     */
    public void addScrollListener(RecyclerView.OnScrollListener onScrollListener){
        // A null listener is ignored instead of being passed to the view engine.
        if(onScrollListener == null){
            return;
        }

        mViewEngine.addOnScrollChangeListener(onScrollListener);
    }

    /**
     * 初始化滚动监听器
     */
    private void initTouchListener() {
        // Registered once at init. With create strategy 1, any scroll with positive dy (content
        // moving up, the user reading further down) asks the item-create strategy to load every
        // lazy item, guarded by its own once-only state.
        mViewEngine.addOnScrollChangeListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 如果是往上滑的话
                if (mUltronInstanceConfig.getCreateStrategy() == 1 && dy > 0) {
                    mItemCreateStrategy.lazyLoadAllOnce(UltronInstance.this);
                }
            }
        });
    }

    private void initLifecycleCallback() {
        // Exposure events are wired by the config's exposure strategy using this instance's view
        // engine and event handler.
        ItemExposureStrategy.bindExposureEvent(mUltronInstanceConfig.getExposureStrategy(), mViewEngine, getEventHandler(), this);
    }

    /**
     * 设置订阅器，类似connect
     */
    private void initSubsriber() {
        // Global table from event type to subscriber class; each class is instantiated fresh, so
        // every instance gets its own subscriber objects.
        Map<String, Class<? extends ISubscriber>> subscriberMap = BaseEventSubscribeUtil.getEventsToSubscribe();

        // With no global subscribers the handler starts empty.
        if (subscriberMap == null || subscriberMap.isEmpty()) {
            return;
        }

        // Any failure ends the loop silently; subscribers registered before the failing entry stay
        // registered, and later ones are skipped.
        try {
            Iterator<Map.Entry<String, Class<? extends ISubscriber>>> iterator = subscriberMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Class<? extends ISubscriber>> entry = iterator.next();
                String evnetType = entry.getKey();
                // newInstance needs an accessible no-argument constructor on the subscriber class.
                ISubscriber listener = entry.getValue().newInstance();
                mEventHandler.addSubscriber(evnetType, listener);
            }
        } catch (Throwable throwable) {

        }
    }

    /**
     * 默认添加的解析
     */
    private void initDataParse() {
        // 时间戳
        v3RegisterDinamicXParser(9422011105736515L, new DXTimestampDataParser());
    }

    /**
     * 设置 engine 侧的扩展
     *
     * @param iLayoutExtend
     */
    public void setILayoutExtend(ILayoutExtend iLayoutExtend){
        // The layout extension is applied by the view engine.
        mViewEngine.setILayoutExtend(iLayoutExtend);
    }

    /**
     * The data source is handed to the view engine before the message channels between its
     * components are wired.
     */
    private void setDataSource(DataSource dataSource) {

        mViewEngine.setDataSource(dataSource);
        // 绑定事件
        setupMessageChannel(dataSource.getAllList());
    }

    /**
     * Returns whatever processDataSource last set, or the engine's initial value before any
     * render.
     */
    public DataSource getDataSource() {
        return mViewEngine.getDataSource();
    }


    /**
     * 获取Dx引擎
     *
     * @return 引擎管理器
     */
    public DinamicXEngineManager getEngineManager() {
        // The DinamicX manager is owned by the view engine; every v2/v3 registration below goes
        // through it.
        return mViewEngine.getDinamicXEngineManager();
    }

    /**
     * 注册默认的 viewHolder
     */
    private void registerDefaultViewHolder() {
        // Every instance can render the "bundleLine" native type without extra setup.
        registerNativeViewHolderCreator("bundleLine", BundleLineViewHolder.CREATOR);
    }


    /**
     * 初始化View
     *
     * @param stickyHeader  粘性Layout
     * @param recyclerView  RecyclerView
     * @param stickyFooters 粘性底部
     */
    public void initView(LinearLayout stickyHeader, @NonNull RecyclerView recyclerView,
                         LinearLayout stickyFooters) {
        // The view engine holds the three containers; the adapter reads from the same engine, so
        // both see the same data source.
        mViewEngine.bindViewTree(stickyHeader, recyclerView, stickyFooters);
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(mViewEngine);
        mViewEngine.setAdapter(adapter);
        // Flag checked by renderWithContext: loader results that arrive before this line are not
        // drawn.
        mViewInited = true;
    }

    /**
     * 重新布局
     *
     * @param type 布局范围
     */
    public void rebuild(int type) {
        // Times the rebuild as the "render" stage. commitAllStage then sends every stage recorded
        // so far, so stages begun earlier in the request must be ended before this.
        UltronStageTracker stageTracer = mUltronInstanceConfig.getStageTracer();
        stageTracer.startStage("render", getBizName());
        mViewEngine.rebuild(type);
        stageTracer.endStage("render", getBizName());
        // 一次性上传 包括 process 和 parse
        stageTracer.commitAllStage();
    }

    /**
     * Same timing and commit as rebuild, but asks the view engine to refresh the given area
     * instead of rebuilding it.
     */
    public void refresh(int type) {
        UltronStageTracker stageTracer = mUltronInstanceConfig.getStageTracer();
        stageTracer.startStage("render", getBizName());
        mViewEngine.refresh(type);
        stageTracer.endStage("render", getBizName());
        // 一次性上传 包括 process 和 parse
        stageTracer.commitAllStage();
    }

    /**
     * 注册原生组件创建器
     *
     * @param type    原生的类型
     * @param creator 创建器
     */
    public void registerNativeViewHolderCreator(String type, IViewHolderCreator creator) {
        // Native creators are keyed by component type inside the view engine.
        mViewEngine.registerNativeViewHolderCreator(type, creator);
    }

    public void onCreate() {
        // Lifecycle calls are passed straight to the view engine.
        mViewEngine.onCreate();
    }

    /**
     * 销毁数据
     */
    public void destroy() {
        // 释放数据
        mDataLoadManager.destroy();
        // Loader work is released before the views; the UltronEngine exists only if
        // setDataLoaderConfig created it.
        mViewEngine.destroy();

        if (mUltronEngine != null) {
            mUltronEngine.destroy();
        }
    }

    public void onPause() {
        // Forwarded to the view engine.
        mViewEngine.onPause();
    }

    public void onResume() {
        // Forwarded to the view engine.
        mViewEngine.onResume();
    }

    /**
     * 设置业务参数
     *
     * @param key   key
     * @param value value
     */
    public void setBizDXParams(String key, Object value) {
        // A repeated key overwrites the earlier value. The whole accumulated map, not just this
        // entry, is sent to DinamicX under "bizParams" each time.
        bizDXContextMap.put(key, value);
        mViewEngine.addDinamicContextData("bizParams", bizDXContextMap);
    }

    /**
     * 向其中注册事件处理器
     *
     * @param dynamicEventListener 事件处理器
     */
    public void registerDynamicEventListener(OnDynamicEventListener dynamicEventListener){
        // Adds a second DinamicX event listener next to the built-in event handler registered in
        // init.
        mViewEngine.registerDynamicEventListener(dynamicEventListener);
    }

    /**
     * 调整业务数据，异步请求之后业务方调整异步字段
     */
    public void adjustData(IDMComponent component, JSONObject newData) {
        // mUltronEngine is only created by setDataLoaderConfig, so that must have been called
        // before this.
        mUltronEngine.adjustUserData(component, newData);
    }

    /**
     * 注册事件处理器 只支持v3.0
     *
     * @param eventId
     * @param eventHandler
     */
    public void v3RegisterDinamicXHanlder(long eventId, @NonNull IDXEventHandler eventHandler) {
        // Handler ids are registered on the shared DX engine of this instance's view engine.
        mViewEngine.getDinamicXEngineManager().getDxEngine().registerEventHandler(eventId, eventHandler);
    }

    /**
     * 注册事件处理器 只支持v2.0
     *
     * @param eventName
     * @param dinamicEventHandler
     */
    public void v2RegisterDinamicXHanlder(String eventName, @NonNull AbsDinamicEventHandler dinamicEventHandler) {
        try {
            // A v2 registration failure is traced and dropped; the caller gets no exception.
            mViewEngine.getDinamicXEngineManager().getDxEngine().v2RegisterEventHandler(eventName, dinamicEventHandler);
        } catch (DinamicException e) {
            UnifyLog.trace(getBizName(), TAG, "v2RegisterDinamicXHanlder error: ", e.getMessage());
        }
    }

    /**
     * 注册 template 将解析器注册到引擎当中
     *
     * @param parserId 解析器Id
     * @param dataParser 解析器的插件化
     */
    public void v3RegisterDinamicXParser(long parserId,@NonNull IDXDataParser dataParser){
        // The built-in timestamp parser is registered this way in initDataParse; a later
        // registration with the same id goes to the same engine.
        mViewEngine.getDinamicXEngineManager().getDxEngine().registerDataParser(parserId,dataParser);
    }

    public void v3RegisterDinamicXView(long viewId,@NonNull IDXBuilderWidgetNode dxNode){
        // Custom widget nodes are registered by numeric id on the same DX engine.
        mViewEngine.getDinamicXEngineManager().getDxEngine().registerWidget(viewId,dxNode);
    }

    /**
     * 注册Parser 将解析器注册到引擎当中
     * @param parserName
     * @param dataParser
     */
    public void v2RegisterDinamicXParser(String parserName, @NonNull AbsDinamicDataParser dataParser) {
        try {
            // A failure is traced only, as with the v2 handler registration above.
            mViewEngine.getDinamicXEngineManager().getDxEngine().v2RegisterParser(parserName, dataParser);
        } catch (DinamicException e) {
            UnifyLog.trace(getBizName(), TAG, "v2RegisterDinamicXParser error: ", e.getMessage());
        }
    }

    public void v2registerDinamicXView(String viewName, @NonNull DinamicViewAdvancedConstructor dinamicViewAdvancedConstructor) {
        try {
            // A failure is traced only, as with the other v2 registrations.
            mViewEngine.getDinamicXEngineManager().getDxEngine().v2RegisterView(viewName, dinamicViewAdvancedConstructor);
        } catch (DinamicException e) {
            UnifyLog.trace(getBizName(), TAG, "v2registerDinamicXView error: ", e.getMessage());
        }
    }

    /**
     * @param markType
     */
    public void setMarkType(int markType) {
        // Overrides the debug mark type taken from the config at init.
        mViewEngine.setMarkType(markType);
    }

    /**
     * 设置生命周期管理
     *
     * @param componentLifecycleCallback
     */
    public void setComponentLifecycleCallback(ComponentLifecycleCallback componentLifecycleCallback) {
        // Forwarded to the view engine.
        mViewEngine.setComponentLifecycleCallback(componentLifecycleCallback);
    }

    /**
     * 设置DMContext策略
     *
     * @param structureMergeMode
     */
    public void setDMContextMode(int structureMergeMode) {
        // A no-op when no DMContext exists.
        if (mDMContext != null) {
            mDMContext.setStructureMergeMode(structureMergeMode);
        }
    }

    /**
     * 设置数据复用
     */
    public void useDataReused() {
        // A no-op when no DMContext exists.
        if (mDMContext != null) {
            mDMContext.useDataReused();
        }
    }

    /**
     * reset 数据结构
     */
    public void resetDMContext() {
        // The context and its parse helper are replaced together; subscriber status is cleared for
        // all components, since null is passed for both arguments.
        mDMContext = new DMContext(mUltronInstanceConfig.getGzip(), mContext);
        mResponseHelper = new ParseResponseHelper(mDMContext);
        getEventHandler().clearSubscriberStatus(null, null);
    }


    /**
     * 渲染请求数据
     *
     * @param requester      数据请求器
     * @param params         数据请求参数
     * @param requestCallback 请求回调
     * @param dataProcessor 请求数据模版分类器
     */
    public void renderRequestData(IDMRequester requester, Object params, final IRequestCallback requestCallback, final IProcessor dataProcessor) {
        // A null requester fails at once; params and both callbacks may be null.
        if (requester == null) {
            throw new IllegalArgumentException("requester can not be null");
        }

        // The "process" stage covers the network request: it starts here and ends in whichever
        // callback fires.
        final UltronStageTracker stageTracer = mUltronInstanceConfig.getStageTracer();

        stageTracer.startStage("process", getBizName());

        // On error the caller is told first and the stage is closed; nothing is parsed or
        // rendered.
        requester.execute(params, new AbsRequestCallback() {
            @Override
            public void onError(int index, MtopResponse mtopResponse, Object baseOutDo, boolean isCache, Map<String, ?> params) {
                if (requestCallback != null) {
                    requestCallback.onError(index, mtopResponse, baseOutDo, isCache, params);
                }
                stageTracer.endStage("process", UltronInstance.this.getBizName());
            }

            @Override
            public void onSuccess(int index, MtopResponse mtopResponse, Object baseOutDo, IDMContext dmContext, Map<String, ?> params) {

                // On success, parsing is timed as its own stage. Subscriber status is then reset
                // for the new components, a data source is built, everything is rebuilt (which
                // commits all stages), and only then is the caller told.
                stageTracer.endStage("process", UltronInstance.this.getBizName());

                stageTracer.startStage("parse", UltronInstance.this.getBizName());
                mResponseHelper.parseResponse(mtopResponse);
                stageTracer.endStage("parse", UltronInstance.this.getBizName());

                // Resets subscriber state for the freshly parsed components so they are treated as
                // new.
                getEventHandler().clearSubscriberStatus(mDMContext.getComponents(), null);

                // 开始渲染
                processDataSource(dataProcessor);
                // ALL (31) covers the header, body and footer bits (1, 2 and 4) plus any higher
                // area bits up to 16.
                rebuild(ALL);

                if (requestCallback != null) {
                    requestCallback.onSuccess(index, mtopResponse, baseOutDo, dmContext, params);
                }
            }
        });
    }

    /**
     * 渲染前端数据
     */
    public void renderData(JSONObject protocol, IProcessor processor) {

        // A null protocol returns before any stage starts, so nothing is parsed or committed.
        if (protocol == null) {
            return;
        }

        // 全链路唯一追踪标示
        mUltronInstanceConfig.getTraceId();
        // 对接全链路
        final UltronStageTracker stageTracer = mUltronInstanceConfig.getStageTracer();

        // The protocol is parsed into mDMContext first, so the render strategy below reads the new
        // components.
        stageTracer.startStage("parse", mUltronInstanceConfig.getModuleName());
        mResponseHelper.parseResponse(protocol);
        stageTracer.endStage("parse", mUltronInstanceConfig.getModuleName());

        // Rendering is timed around RenderDataSourceStrategy, which gets the current data source
        // along with the new context; all stages are committed at the end.
        stageTracer.startStage("render", mUltronInstanceConfig.getModuleName());

        // 根据策略渲染新的 DataSource
        RenderDataSourceStrategy.render(mDMContext, getDataSource(), processor, this);

        stageTracer.endStage("render", mUltronInstanceConfig.getModuleName());
        // 一次性上传 包括 process 和 parse
        stageTracer.commitAllStage();
    }

    public void renderData(JSONObject protocol, String rootComponentKey, IProcessor processor) {

        // The root key is set before parsing, so it decides which root component the protocol is
        // read from.
        mDMContext.setRootComponentKey(rootComponentKey);

        renderData(protocol, processor);
    }


    public void cancelRequest(IDMRequester dmRequester) {
        // A null requester is ignored.
        if (dmRequester != null) {
            dmRequester.cancel();
        }
    }

    /**
     * 协议解析
     * @param protocol
     * @param  rootComponentKey 解析的 applykey
     * @param processor
     */
    public void parseUltronProtocol(JSONObject protocol, String rootComponentKey, IProcessor processor){
        // Only sets the root key and parses into mDMContext; no data source is built or drawn, so
        // processDataSource and rebuild must follow to show the result.
        mDMContext.setRootComponentKey(rootComponentKey);

        mResponseHelper.parseResponse(protocol);
    }

    public void processDataSource(IProcessor dataProcessor) {
        // A new DataSource is built on each call, so nothing from the previous render carries
        // over.
        DataSource dataSource = new DataSource();
        IProcessor processor;

        // Without a processor, DefaultDataProcessStrategy decides how components are sorted into
        // the data source.
        if (dataProcessor == null) {
            processor = new DefaultDataProcessStrategy(mDMContext);
        } else {
            processor = dataProcessor;
        }

        // The processor fills the data source from the context's components; templates and the
        // context itself are attached after it returns.
        processor.onProcess(mDMContext.getComponents(), dataSource, mDMContext);
        dataSource.setDynamicTemplateList(mDMContext.getDynamicTemplateList());
        dataSource.setDmContext(mDMContext);

        // 创建 item 事件
        mItemCreateStrategy.createItemEvent(dataSource.getAllList(), this);
        // Hands the list to the view engine and wires message channels; drawing still needs
        // rebuild or refresh.
        setDataSource(dataSource);
    }


    @Override
    public Context getContext() {
        // The context passed to createUltronInstance.
        return mContext;
    }

    @Override
    public IDMContext getDataContext() {
        // The same object as getDMContext, typed as IDMContext.
        return mDMContext;
    }

    @Override
    public void refreshCurrentContainer() {
        // Refreshes every area without timing a stage or committing the tracker, unlike
        // refresh(int).
        mViewEngine.refresh(ALL);
    }

    @Override
    public UltronEventHandler getEventHandler() {
        // Built once in init and never replaced.
        return mEventHandler;
    }


    public void bindAccs(String id) {
        // The bridge and its cache service are created on the first bind and reused by later binds
        // and by unbindAccs.
        if (mAccsBridge == null) {
            // CachePolicy.ALL is the cache policy used for accs messages.
            mCacheService = new CacheService(CacheService.CachePolicy.ALL);
            mAccsBridge = new IAccsBridge() {
                @Override
                public IDMContext getDmContext() {
                    // Reads the field at call time, so after resetDMContext or setDMContext the
                    // bridge sees the new context.
                    return mDMContext;
                }

                @NonNull
                @Override
                public String getInstanceId() {
                    // The per-instance id built in the constructor.
                    return mAccsInstanceId;
                }

                @Override
                public CacheService getCacheService() {
                    return mCacheService;
                }

                @Override
                public void patchAndRefresh(@NonNull JSONObject protocol) {
                }

            };
        }

        // Binds the given id to this instance's single bridge; repeated binds pass the same
        // bridge.
        AccsManager.getInstance().bind(getContext(),id,mAccsBridge);
    }

    public void unbindAccs(String id) {
        // Unbinds using the bridge stored by bindAccs.
        AccsManager.getInstance().unbind(getContext(), id, mAccsBridge);
    }

    /**
     * 获取自定义的订阅解析类
     *
     * @param eventType
     * @return
     */
    public CustomSubscriberParser getCustomSubscriberParser(String eventType) {
        // Returns null when nothing is registered for the event type.
        return mCustomSubscriberParsers.get(eventType);
    }

    public CustomLoadRenderParser getCustomLoadRenderParser(String renderType) {
        // Returns null when nothing is registered for the render type.
        return mCustomLoadRenderParsers.get(renderType);
    }

    /**
     * 注册 自定义的解析类
     * @param type 解析类型，比如 weex 就用 weex.不同的  renderType 或则 eventType 用于多个解析
     * @param parser
     */
    public void registerCustomSubscriberParser(String type, CustomSubscriberParser parser) {
        // A later parser with the same type replaces the earlier one.
        mCustomSubscriberParsers.put(type, parser);
    }

    /**
     * 注册 自定义的 loadRender 解析类
     * @param type
     * @param parser
     */
    public void registerCustomLoadRenderParser(String type, CustomLoadRenderParser parser) {
        // A later parser with the same type replaces the earlier one.
        mCustomLoadRenderParsers.put(type, parser);
    }

    @Override
    public void refreshComponents(List<IDMComponent> dmComponents) {
        // The range-refresh listener gets the first chance; the view engine refreshes only when no
        // listener is set or the listener returns false.
        if (mRangeRefreshListener == null || !mRangeRefreshListener.refreshComponents(mViewEngine, dmComponents)) {
            mViewEngine.refreshComponents(dmComponents);
        }
    }

    public void removeComponents(List<IDMComponent> dmComponents) {
        // Same delegation as refreshComponents: the listener handles the removal if it returns
        // true, otherwise the view engine does.
        if (mRangeRefreshListener == null || !mRangeRefreshListener.removeComponents(mViewEngine, dmComponents)) {
            mViewEngine.removeComponents(dmComponents);
        }
    }

    public void insertComponents(List<IDMComponent> targetComps, IDMComponent dmComponent) {
        // Same delegation for inserting dmComponent relative to targetComps.
        if (mRangeRefreshListener == null || !mRangeRefreshListener.insertComponents(mViewEngine, targetComps, dmComponent)) {
            mViewEngine.insertComponents(targetComps, dmComponent);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to the event handler, which passes them on to its subscribers.
        mEventHandler.handleActivityResult(requestCode, resultCode, data);
    }

    public void scrollToPosition(int position) {
        // Scrolls to an adapter position.
        mViewEngine.scrollToPosition(position);
    }

    public void scrollToPosition(IDMComponent component) {
        // Scrolls to the given component's position as worked out by the view engine.
        mViewEngine.scrollToPosition(component);
    }

    public void addViewHolderProvider(String viewHolderType, ViewHolderProviderCreator creator) {
        // The provider is built with this instance's view engine and registered under the given
        // type.
        IViewHolderProvider viewHolderProvider = creator.create(mViewEngine);
        mViewEngine.addViewHolderProvider(viewHolderType, viewHolderProvider);
    }

    public UltronEngine getUltronEngine() {
        // Null until setDataLoaderConfig has created the engine successfully.
        return mUltronEngine;
    }

    /**
     * A render listener that also gets the render token: once with the parsed model before
     * rendering, and once after rendering finishes.
     */
    public interface ExRenderListener extends RenderListener {
        void onRenderFinished(String renderToken, DataLoaderContext dataLoaderContext);
        void onRenderDataPrepared(String renderToken, UltronEngine.UserDataModel userDataModel);
    }

    public void renderWithContext(DataLoaderContext dataLoaderContext, DataLoaderListener listener) {
        // Same as the three-argument version with a null render token.
        renderWithContext(null, dataLoaderContext, listener);
    }

    /**
     * 通过 context 构造
     *
     * @param renderToken
     * @param dataLoaderContext
     * @param listener
     */
    public void renderWithContext(String renderToken, DataLoaderContext dataLoaderContext, DataLoaderListener listener) {

        // Starts the "process" stage for the loader run. The failure path commits all stages; on
        // success renderData commits them.
        mUltronInstanceConfig.getStageTracer().startStage("process", getBizName());

        // Reads mDataLoaderConfig, so setDataLoaderConfig must have been called before this
        // method.
        final boolean isSyncLoader = mDataLoaderConfig.isLoadDataInCurrThread();
        // Kept so getLastLoaderContext returns the context of the latest call, even one that has
        // not finished yet.
        mDataLoaderContext = dataLoaderContext;

        // An "initial" load clears the item-create state, so lazy items can be created again for
        // the new page.
        if ("initial".equals(dataLoaderContext.getOpType())) {
            mItemCreateStrategy.resetState();
        }

        DataLoaderListener innerDataLoaderListener = new DataLoaderListener() {

            @Override
            public void onDataLoadFinished(final DataLoaderResult result) {
                // The caller can veto rendering by returning false from onDataLoadFinishBefore;
                // without a caller, rendering goes ahead.
                boolean nextProcess = true;
                if (listener != null) {
                    nextProcess = listener.onDataLoadFinishBefore(result);
                }
                // Rendering also needs a non-null result and initView to have run.
                if (null != result && mViewInited && nextProcess) {
                    // 对于 result 不为空的情况
                    UltronUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the result's prepared render JSON, the loader context's root
                            // key and its processor; renderData parses, renders and commits all
                            // stages.
                            renderData(result.getTempRenderInfo().renderResult, result.getLoaderContext().getRootKey(), result.getLoaderContext().getProcessor());

                            RenderListener renderListener = getRenderListener();
                            if (renderListener != null) {
                                // Both the plain callback and, for ExRenderListener, the
                                // token-aware one are called, in that order.
                                renderListener.onRenderFinished(result.getLoaderContext());

                                if (renderListener instanceof UltronInstance.ExRenderListener) {
                                    ((UltronInstance.ExRenderListener) renderListener).onRenderFinished(renderToken, result.getLoaderContext());
                                }
                            }
                        }
                    });
                }

                // The outer callback runs right after the render is handed to runOnUIThread; if
                // that posts to the main thread, this can run before rendering finishes.
                if (listener != null) {
                    listener.onDataLoadFinished(result);
                }
            }

            @Override
            public void onDataLoadFailed(DataLoaderResult dataLoaderResult, UltronError ultronError) {
                // The caller is told first; the error is then logged and every stage recorded so
                // far, including the open "process" stage, is committed.
                if (listener != null) {
                    listener.onDataLoadFailed(dataLoaderResult, ultronError);
                }
                // 记录日志上报
                UMLLUtil.logErrorEngine(getBizName(), ultronError);

                mUltronInstanceConfig.getStageTracer().commitAllStage();
            }

            @Override
            public DataParseResult onDataParseFinished(DataParseResult dataParseResult) {
                // Only a DataLoaderListener that also implements ExRenderListener gets the parsed
                // model early; a null parse result sends a null model.
                if (listener instanceof ExRenderListener) {
                    ((ExRenderListener) listener).onRenderDataPrepared(renderToken, dataParseResult != null ? dataParseResult.getModel() : null);
                }
                // The caller's listener may replace the parse result; without one, the default
                // from DataLoaderListener is returned.
                if (listener != null) {
                    return listener.onDataParseFinished(dataParseResult);
                } else {
                    return super.onDataParseFinished(dataParseResult);
                }
            }

        };

        // The config decides whether loading runs on the calling thread or through the manager's
        // own path.
        if (isSyncLoader) {
            mDataLoadManager.renderWithContextInCurrThread(dataLoaderContext, innerDataLoaderListener);
        } else {
            mDataLoadManager.renderWithContext(dataLoaderContext, innerDataLoaderListener);
        }
    }


    /**
     * 注册数据加载器
     *
     * @param opType
     * @param loader
     */
    public void registerDataLoaderHander(String opType, IDataLoader loader) {
        // Loaders are keyed by op type in the DataLoadManager, the same op type that
        // renderWithContext reads from the context.
        mDataLoadManager.registerDataLoaderHander(opType, loader);
    }

    /**
     * 注册数据解析器
     *
     * @param opType
     * @param loaderParser
     */
    public void registerDataParserHander(String opType, IDataLoaderParser loaderParser) {
        // Parsers are keyed by op type in the DataLoadManager.
        mDataLoadManager.registerDataParserHander(opType, loaderParser);
    }

    /**
     * 初始化 messageChannel
     *
     * @param dmComponents
     */
    private void setupMessageChannel(List<IDMComponent> dmComponents) {

        // Links components through message channels. Each key in a component's listener JSON names
        // another component, and that component's channel gets this component's channel as an
        // observer. For example, if A lists {"B":…}, messages on B's channel reach A.
        if (dmComponents == null) {
            return;
        }

        for (IDMComponent component : dmComponents) {
            JSONObject listener = IDMComponentUtils.getListener(component);
            // Components without listener data take no part in message links.
            if (listener == null) {
                continue;
            }
            Set<String> keys = listener.keySet();
            for (String key : keys) {
                IDMComponent dmComponent = getDataContext().getComponentByName(key);
                // A link is made only when the named component exists in the current context and
                // both sides have a channel.
                if (dmComponent != null
                        && dmComponent.getMessageChannel() != null
                        && component.getMessageChannel() != null) {
                    dmComponent.getMessageChannel().addObserver(component.getMessageChannel());
                }
            }
        }
    }

    @Override
    public void showLoading(String msg) {
        try {

            // Each call builds a new dialog and stores it in mWindow, dismissing the one shown
            // before.
            if (mWindow != null && mWindow.isShowing()) {
                mWindow.dismiss();
            }
            mWindow = new Dialog(getContext(), R.style.gh);
            mWindow.setContentView(View.inflate(getContext(), R.layout.a3r, null));

            if (!TextUtils.isEmpty(msg)) {
                TextView textView = (TextView) mWindow.findViewById(R.id.text);
                textView.setText(msg);
            }

            Window window = mWindow.getWindow();
            // The dialog window fills the screen at the center with no dimming behind it.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0;
            window.setAttributes(layoutParams);
            // When the screen and status-bar heights are both known, the height is narrowed to
            // exclude the status bar, e.g. 2400 − 100 = 2300; otherwise it stays MATCH_PARENT.
            int screenHeight = ViewUtil.getScreenHeight(getContext());
            int statusBarHeight = ViewUtil.getStatusBarHeight(getContext());
            int fullBleedHeight = screenHeight - statusBarHeight;
            if (screenHeight > 0 && statusBarHeight > 0 && fullBleedHeight > 0) {
                mWindow.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, fullBleedHeight);
            }

            // Cancelling, for example with back, just dismisses the dialog.
            mWindow.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            mWindow.show();

        } catch (Throwable throwable) {
            // Any failure while building or showing the dialog is traced, not thrown.
            UnifyLog.trace(getBizName(), TAG, "showLoading exception ", throwable.toString());
        }
    }

    @Override
    public void hideLoading() {
        try {
            // Dismisses only the latest dialog built by showLoading; a failure is traced.
            if (mWindow != null && mWindow.isShowing()) {
                mWindow.dismiss();
            }
        } catch (Throwable throwable) {
            UnifyLog.trace(getBizName(), TAG, "hideLoading exception ", throwable.toString());
        }
    }


    @Override
    public Map<String, Object> getExtraMap() {
        // The same live map on every call.
        return extraMap;
    }

    @Override
    public String getBizName() {
        // Returns "default" only while mViewEngine is unset, which is during the constructor.
        return mViewEngine != null ? mViewEngine.getBizName() : "default";
    }

    @NonNull
    public String getTraceId() {
        // Never null in practice once init has run, since initFullTrace stores "" instead of null.
        return mUltronInstanceConfig != null ? mUltronInstanceConfig.getTraceId() : "";
    }

    @Override
    public MessageManager getMessageManager() {
        // The message manager belongs to the view engine.
        return mViewEngine.getMessageManager();
    }

    /**
     * Strategy that fills a fresh DataSource from the parsed components; processDataSource falls
     * back to DefaultDataProcessStrategy when none is given.
     */
    public interface IProcessor {
        void onProcess(List<IDMComponent> dmComponents, DataSource dataSource, DMContext dmContext);
    }


    /**
     * Render outcome callbacks: failures come from the UltronEngine's exception listener, and
     * success comes after loader-driven renders in renderWithContext.
     */
    public interface RenderListener {
        void onRenderFailed(UltronError ultronError);

        void onRenderFinished(DataLoaderContext dataLoaderContext);
    }

    /**
     * The context of the latest renderWithContext call, or null before the first.
     */
    public DataLoaderContext getLastLoaderContext() {
        return mDataLoaderContext;
    }

    public DataLoaderListener getDataLoaderListener() {
        // Returns the value stored by setDataLoaderListener.
        return mDataLoaderListener;
    }

    public void setDataLoaderListener(DataLoaderListener listener) {
        // Stored only; renderWithContext uses the listener passed to it, not this one.
        mDataLoaderListener = listener;
    }

    public DataLoaderConfig getDataLoaderConfig() {
        return mDataLoaderConfig;
    }

    /**
     * The config is fixed after the first call: later calls are ignored even with a different
     * config, and the engine is built from the first config only.
     */
    public void setDataLoaderConfig(DataLoaderConfig dataLoaderConfig) {

        // 只允许设置一次
        if (mDataLoaderConfig != null) {
            return;
        }

        mDataLoaderConfig = dataLoaderConfig;
        // 构造engine
        try {
            // An engine failure is traced and reported as an environment-init error; mUltronEngine
            // stays null, so adjustData and addEngineInterface then have no engine.
            initEngine();
        } catch (Throwable throwable) {
            UnifyLog.trace(getBizName(), TAG, "initEngine exception: ", throwable.getMessage());
            UMLLUtil.logErrorEnvInit(getBizName(), throwable);
        }
    }


    private void initEngine() {

        // Guards against building a second engine.
        if (mUltronEngine != null) {
            return;
        }

        UltronEngine.ExceptionListener exceptionListener = new UltronEngine.ExceptionListener() {
            @Override
            public void onException(UltronError ultronError) {
                // Engine exceptions reach whichever render listener is set when they happen,
                // because the field is read at call time.
                if (renderListener != null) {
                    renderListener.onRenderFailed(ultronError);
                }
            }
        };
        // The engine takes this instance, the loader config and the multi-JS-engine flag from the
        // instance config.
        mUltronEngine = new UltronEngine(mContext, mUltronInstanceConfig.isUseMultiJsEngine(), this, mDataLoaderConfig, getBizName(), exceptionListener);
    }

    /**
     * 从外部向engine注册api
     *
     * @param methodName
     * @param apiName
     * @param engineInterface
     */
    public void addEngineInterface(String methodName, String apiName, ILogicEngineInterface engineInterface) {
        // Silently ignored when the engine has not been built.
        if (mUltronEngine == null) {
            return;
        }

        mUltronEngine.addEngineInterface(methodName, apiName, engineInterface);
    }


    public void setRenderListener(RenderListener renderListener) {
        // Replaces any earlier listener.
        this.renderListener = renderListener;
    }

    public RenderListener getRenderListener() {
        // Read by renderWithContext after each loader-driven render.
        return renderListener;
    }

    @Override
    public void setUtParams(Map<String, String> params) {
        // Stored as given.
        this.mUtParams = params;
    }

    @Override
    public Map<String, String> getUtParams() {
        // Null until setUtParams is called.
        return mUtParams;
    }

    public AsyncRefreshComponentListener getAsyncRefreshComponentListener() {
        // Returns the listener stored by setAsyncRefreshComponentListener.
        return mAsyncRefreshComponentListener;
    }

    public void setAsyncRefreshComponentListener(AsyncRefreshComponentListener asyncRefreshComponentListener) {
        // Stored for callers that fetch it through the getter.
        mAsyncRefreshComponentListener = asyncRefreshComponentListener;
    }

    public void setRangeRefreshListener(RangeRefreshListener rangeRefreshListener) {
        // Once set, it gets the first chance at refresh, remove and insert calls.
        mRangeRefreshListener = rangeRefreshListener;
    }

    public DMContext getDMContext() {
        // The same object returned by getDataContext.
        return mDMContext;
    }

    public void setDMContext(DMContext dmContext) {
        // The parse helper is rebuilt so later parses go into this context; unlike resetDMContext,
        // subscriber status is left as it is.
        this.mDMContext = dmContext;
        mResponseHelper = new ParseResponseHelper(dmContext);
    }

    @Override
    public void setUTCommitListener(OnUTCommitListener listener){
        // Replaces the earlier listener.
        this.mOnUTCommitListener = listener;
    }

    @Override
    public OnUTCommitListener getUTCommitListener() {
        // Returns the latest listener set.
        return mOnUTCommitListener;
    }

    // 懒加载 item
    public void loadLazyComponentOnce(@NonNull IDMComponent dmComponent) {
        // Sends the create-item event for one lazy component through the item-create strategy.
        mItemCreateStrategy.buildCreateItemEventAndSend(dmComponent, this);
    }

    public UltronInstanceConfig getUltronInstanceConfig() {
        // The config passed to createUltronInstance.
        return mUltronInstanceConfig;
    }

    /**
     * This instance takes no action on linkage responses.
     */
    @Override
    public void  respondToLinkage(IDMComponent component) {
    }

    /**
     * This instance takes no action on linkage responses with an event.
     */
    @Override
    public void respondToLinkage(IDMComponent component, UltronEvent event) {
    }
}
