/*
 * Renders a page of components from a DataSource into a header LinearLayout, a RecyclerView body,
 * a footer LinearLayout and two sticky ViewGroups, and routes messages between those components.
 * Callers first bind views with bindViewTree, then setAdapter and optionally bindSticky, attach
 * data with setDataSource, and then call rebuild with section bit flags. After that, refresh,
 * refreshComponents, removeComponents and insertComponents update what is already built. Scrolling
 * drives the visibility of sticky holders and the display/dismiss events posted through one shared
 * MessageManager, whose channels setupMessageChannel creates per component key. Services,
 * managers, web bridges and component-changed listeners are kept in maps looked up by class or
 * string key.
 */
package com.alibaba.android.ultron.vfw.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.inter.IStatusListener;
import com.alibaba.android.ultron.inter.UltronDebugFetcher;
import com.alibaba.android.ultron.listener.CheckHiddenListener;
import com.alibaba.android.ultron.listener.CheckMutexListener;
import com.alibaba.android.ultron.listener.IDMComponentChangedListener;
import com.alibaba.android.ultron.listener.OnActivityResultListener;
import com.alibaba.android.ultron.vfw.adapter.RecyclerViewAdapter;
import com.alibaba.android.ultron.vfw.dinamicx.DinamicXEngineManager;
import com.alibaba.android.ultron.vfw.downgrade.IDowngradeSupport;
import com.alibaba.android.ultron.vfw.event.ComponentLifecycleCallback;
import com.alibaba.android.ultron.vfw.event.OnDynamicEventListener;
import com.alibaba.android.ultron.vfw.event.ViewRenderErrorListener;
import com.alibaba.android.ultron.vfw.instance.strategy.DefaultDataProcessStrategy;
import com.alibaba.android.ultron.vfw.layout.DefaultLayoutExtend;
import com.alibaba.android.ultron.vfw.layout.ILayoutExtend;
import com.alibaba.android.ultron.vfw.perf.PerfOpt;
import com.alibaba.android.ultron.vfw.template.ITemplateProvider;
import com.alibaba.android.ultron.vfw.template.TemplateDownloadListener;
import com.alibaba.android.ultron.vfw.template.TemplateDownloadResult;
import com.alibaba.android.ultron.vfw.template.TemplateProviderManager;
import com.alibaba.android.ultron.vfw.util.ConfigUtils;
import com.alibaba.android.ultron.vfw.util.IDMComponentUtils;
import com.alibaba.android.ultron.vfw.util.UMLLUtil;
import com.alibaba.android.ultron.vfw.util.WriteRenderDataUtil;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderProvider;
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderProviderManager;
import com.alibaba.android.ultron.vfw.viewmanager.StickyViewManager;
import com.alibaba.android.ultron.vfw.web.IWebEventBridge;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.common.utils.TimeProfileUtil;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseModule;
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper;
import com.taobao.android.ultron.datamodel.util.TimeTrace;
import com.taobao.android.ultron.message.MessageChannel;
import com.taobao.android.ultron.message.MessageManager;
import com.taobao.android.ultron.utils.DebugUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 奥创对外呈现的 View 引擎。
 *
 * 主要功能：
 * <ul>
 *     <li>附加并展示 {@link DataSource} 数据源</li>
 *     <li>接受业务方向奥创注入的能力</li>
 *     <li>为组件简单的事件响应提供实现</li>
 *     <li>发送上报数据到平台</li>
 * </ul>
 */
public class ViewEngine implements IServiceManager {
    /**
     * Shared static hook checked at the top of every method except the constructors. When it is
     * non-null, the call goes to ipc$dispatch with a signature string and an argument array (the
     * instance first) and the method's own body is skipped; getters return the dispatched result
     * cast to their type.
     */
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "ViewEngine";
    /**
     * Section bits tested with a bitwise AND in rebuild and refresh, so several sections can be
     * combined in one flag argument.
     */
    public static final int HEADER = 1;
    public static final int BODY = 2;
    public static final int FOOTER = 4;
    public static final int STICKY_TOP = 8;
    public static final int STICKY_BOTTOM = 16;
    /**
     * Union of all five section bits: 1 | 2 | 4 | 8 | 16 = 31, the value refreshComponents passes
     * to rebuild when the body data no longer matches the adapter.
     */
    public static final int ALL = 31;
    /**
     * Key under which the constructor puts the engine itself into the dinamic context map, so
     * consumers of that map can reach it; addDinamicContextData with the same key replaces it.
     */
    public static final String KEY_VIEW_ENGINE = "ViewEngine";
    /**
     * Used as the module name whenever the constructor receives an empty or null module name;
     * mModuleName also starts with this value.
     */
    private static final String DEFAULT_MODULE_NAME = "ultron";
    /**
     * Optional business listener; the inner download listener forwards every result to it before
     * logging failures. It is null until setDinamicTemplateDownloaderCallback is called.
     */
    public TemplateDownloadListener mDinamicTemplateDownloadListener;
    /**
     * Stored and returned by its setter and getter only; nothing else in this class reads it.
     */
    private boolean preRenderDXTemplate;
    private boolean usePipelineCache;
    /**
     * Image strategy values kept for readers via getImgBizCode and getImgBizName; only
     * setImgStrategy writes them.
     */
    private int imgBizCode;
    private String imgBizName;

    /**
     * Uses the default module name "ultron" and no performance config.
     */
    public ViewEngine(Context context) {
        this(context, DEFAULT_MODULE_NAME);
    }

    /**
     * Passes a null perf config, so perfOpt stays null and getPerfOpt returns null.
     */
    public ViewEngine(Context context, String moduleName) {
        this(context, moduleName, (PerfOpt.Config) null);
    }

    /**
     * Order matters: mContext must be set before initDebug, which reads it. The service managers
     * are registered before anything can look them up. The empty DataSource lets methods run
     * before setDataSource, and the default component-changed listeners are installed last before
     * the layout extend is created.
     */
    public ViewEngine(Context context, String moduleName, PerfOpt.Config perfConfig) {
        mContext = context;
        // initDebug gets the module name as passed, or "ultron" when it is empty. The fields below
        // fall back to "ultron" for the module and "default" for the biz name.
        initDebug(TextUtils.isEmpty(moduleName) ? DEFAULT_MODULE_NAME : moduleName);
        // Without a config no PerfOpt exists; destroy checks for null before releasing it.
        if (perfConfig != null) {
            perfOpt = new PerfOpt(this, perfConfig);
        }
        // Module and biz name both take the given name, so getBizName and getModuleName return the
        // same value unless the name was empty.
        if (!TextUtils.isEmpty(moduleName)) {
            mModuleName = moduleName;
            mBizName = moduleName;
        }

        mDinamicXEngineManager = DinamicXEngineManager.create(this);
        mViewHolderProviderManager = new ViewHolderProviderManager(this);
        // Registering the manager as a service lets getService(ViewHolderProviderManager.class)
        // return the same instance that this engine uses for binding.
        registerService(ViewHolderProviderManager.class, mViewHolderProviderManager);
        mTemplateProviderManager = new TemplateProviderManager(this);
        registerService(TemplateProviderManager.class, mTemplateProviderManager);
        // Context map handed to dynamic templates; it starts with only the engine itself under
        // KEY_VIEW_ENGINE.
        mDinamicContextMap = new HashMap<>();
        mDinamicContextMap.put(KEY_VIEW_ENGINE, this);

        // Placeholder data source so rebuild, logging and scroll handling find lists before the
        // caller attaches real data; setDataSource replaces it.
        mDataSource = new DataSource();
        initSwitch();

        // A failure while installing the default listeners is only traced, so construction still
        // completes without them.
        try {
            registerIDMComponentChangedListeners();
        } catch (Throwable any) {
            UnifyLog.trace(getBizName(), TAG, "registerIDMComponentChangedListeners", any.getMessage());
        }

        // Default layout extend; unlike setILayoutExtend, its init(this) is not called here.
        mILayoutExtend = new DefaultLayoutExtend();
    }

    /**
     * Only in debuggable builds does this wire logging to the debug channel for the module and
     * accept container updates. Each UnifyLog line becomes a STATUS_LOG_PRINT event, and an
     * EVENT_UPDATE_CONTAINER status replaces the whole data source and rebuilds every section.
     */
    private void initDebug(final String moduleName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("initDebug.(Ljava/lang/String;)V", new Object[]{this, moduleName});
            return;
        }

        // Release builds skip every debug hook, so the log callback and the update listener exist
        // only when the context is debuggable.
        if (!DebugUtils.isDebuggable(mContext)) {
            return;
        }
        UnifyLog.addLogCallback(moduleName, new UnifyLog.LogCallback() {
            @Override
            public void onLog(String priority, String tag, String message) {

                Map<String, Object> data = new HashMap<String, Object>();
                // Each log line carries a timestamp such as "03-14 09:05:07" plus level, tag and
                // message under fixed keys.
                data.put("time", new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
                data.put("level", priority);
                data.put("tag", tag);
                data.put("msg", message);
                (UltronDebugFetcher.getUltronDebug(moduleName)).sendStatusEvent("STATUS_LOG_PRINT", data);
            }
        });

        (UltronDebugFetcher.getUltronDebug(moduleName)).init(mContext);
        (UltronDebugFetcher.getUltronDebug(moduleName)).registerStatusCallback("EVENT_UPDATE_CONTAINER", new IStatusListener() {
            // The update payload is expected under "data" as a JSON string. The work is posted to
            // the UI thread because it rebuilds views, and the cast requires mContext to be an
            // Activity.
            public void onStatusReceive(String name, final Map<String, Object> data) {
                ((Activity) (ViewEngine.this.mContext)).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // A fresh DMContext is built per update, so the new data does not
                            // share parsed state with the current data source.
                            final DMContext dmContext = new DMContext(true, ViewEngine.this.mContext);
                            // Parsing fills dmContext with components and dynamic templates that
                            // the next steps read.
                            new ParseResponseHelper(dmContext).parseResponse(JSON.parseObject((String) (data.get("data"))));

                            final DataSource dataSource = new DataSource();
                            // The default strategy sorts the parsed components into the new data
                            // source's header, body, footer and sticky lists.
                            new DefaultDataProcessStrategy(dmContext).onProcess(dmContext.getComponents(), dataSource, dmContext);
                            // Templates are copied over so that rebuild's downloadTemplates sees
                            // the templates this response needs.
                            dataSource.setDynamicTemplateList(dmContext.getDynamicTemplateList());
                            dataSource.setDmContext(dmContext);
                            // setDataSource runs before rebuild so that message channels exist for
                            // the new components and rebuild reads the new lists.
                            ViewEngine.this.setDataSource(dataSource);
                            ViewEngine.this.rebuild(ALL);
                            Log.d(TAG, "更新奥创容器");
                        } catch (Throwable throwable) {
                            // Any parse or render failure is logged and the current container
                            // stays on screen.
                            UnifyLog.e(TAG, throwable.getMessage());
                        }

                    }
                });
            }

        });
    }

    /**
     * 设置容器刷新策略 1是下一次加载生效 2是模板下载完刷新
     */
    private void initSwitch() {
        // Reads the remote switch once at construction; getContainerRefreshType reports the
        // result.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("initSwitch.()V", new Object[]{this});
            return;
        }

        // A true switch selects TYPE_REFRESH_AFTER_DOWNLOAD (2); otherwise the type is
        // TYPE_REFRESH_NEXT_CREATE (1).
        if (ConfigUtils.downloadRefresh(mContext)) {
            containerRefreshType = TYPE_REFRESH_AFTER_DOWNLOAD;
        } else {
            containerRefreshType = TYPE_REFRESH_NEXT_CREATE;
        }
    }

    /**
     * Body adapter set by setAdapter. rebuildBody, refreshBody and the incremental methods call it
     * without a null check, so setAdapter must run before any of them.
     */
    private RecyclerViewAdapter mAdapter;

    //布局扩展使用
    private ILayoutExtend mILayoutExtend;

    /**
     * 设置布局扩展，并用当前引擎初始化
     *
     * @param layoutExtend
     */
    public void setILayoutExtend(ILayoutExtend layoutExtend) {
        // Replaces the layout extend and initialises it with this engine. A null value is allowed:
        // every use checks for null and falls back to the plain adapter and layout path.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setILayoutExtend.(Lcom/alibaba/android/ultron/vfw/layout/ILayoutExtend;)V", new Object[]{this, layoutExtend});
            return;
        }

        this.mILayoutExtend = layoutExtend;
        if (mILayoutExtend != null) {
            mILayoutExtend.init(this);
        }
    }

    /**
     * 注册 component 生命周期回调函数。
     *
     * @param callback 生命周期回调
     */
    public void setComponentLifecycleCallback(ComponentLifecycleCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setComponentLifecycleCallback.(Lcom/alibaba/android/ultron/vfw/event/ComponentLifecycleCallback;)V", new Object[]{this, callback});
            return;
        }

        // The callback is held by the view-holder manager, which creates and binds every holder
        // for all sections.
        mViewHolderProviderManager.setComponentLifecycleCallback(callback);
    }

    public void addOnScrollChangeListener(RecyclerView.OnScrollListener onScrollChangeListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addOnScrollChangeListener.(Landroidx/recyclerview/widget/RecyclerView$OnScrollListener;)V", new Object[]{this, onScrollChangeListener});
            return;
        }

        // Kept in a set, so adding the same listener twice still notifies it once per scroll; the
        // RecyclerView listener from bindViewTree fans out to these.
        mOnScrollListeners.add(onScrollChangeListener);
    }

    public void registerViewRenderErrorListener(ViewRenderErrorListener viewRenderErrorListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("registerViewRenderErrorListener.(Lcom/alibaba/android/ultron/vfw/event/ViewRenderErrorListener;)V", new Object[]{this, viewRenderErrorListener});
            return;
        }

        // Stored in the service map, so a later registration replaces the earlier listener.
        registerService(ViewRenderErrorListener.class, viewRenderErrorListener);
    }

    /**
     * 是否使用alert弹窗来显示渲染异常信息
     */
    private static boolean mUseRenderErrorAlert = false;
    /**
     * 是否将数据写盘
     */
    private static boolean sWriteRenderData = false;
    /**
     * Context given at construction; debug hooks, layout managers and template parsing all use it.
     */
    public Context mContext;

    /**
     * Created lazily by the first registerWebBridge; getWebBridge returns null while it is still
     * null.
     */
    private Map<String, IWebEventBridge> mWebBridgeMap;

    /**
     * Container for header component views; rebuildHeader clears and refills it, and a null value
     * makes header rebuilds no-ops.
     */
    private ViewGroup mHeaderView;
    private ViewGroup mFooterView;
    private ViewHolderProviderManager mViewHolderProviderManager;
    private TemplateProviderManager mTemplateProviderManager;
    private Map<String, Object> mDinamicContextMap;
    public DataSource mDataSource;
    public RecyclerView mRecyclerView;
    /**
     * One service per class key; registering the same class again overwrites the previous object.
     */
    private Map<Class<?>, Object> mServiceMap = new HashMap<>();
    /**
     * Holds the header holders in the same order as the header list, which refreshHeader relies on
     * when it rebinds by index.
     */
    private List<RecyclerViewHolder> mHeaderViewHolders = new ArrayList<>();
    private List<RecyclerViewHolder> mFooterViewHolders = new ArrayList<>();
    /** 黏性展示组件初始是否可见 */
    public boolean mStickyComponentInitVisible = false;
    /** 黏性展示组件的 index */
    public int mRawComponentIndexForHeader = -1;
    /** 黏性展示组件的 index */
    public int mRawComponentIndexForFooter = -1;
    /**
     * First and last visible adapter positions seen by the previous visibility check; both start
     * at 0 and are the baseline for the next diff.
     */
    private int oldFirstPosition;
    private int oldLastPosition;
    /** 底部组件 */
    private IDMComponent mStickyComponentInFooter;
    /** 顶部组件 */
    private IDMComponent mStickyComponentInHeader;
    /**
     * Holders of the sticky components, assigned when rebuildHeader or rebuildFooter meets the
     * component set through the sticky-info setters; the scroll listener toggles them.
     */
    public RecyclerViewHolder mStickyHolderInHeader;
    public RecyclerViewHolder mStickyHolderInFooter;
    /** 渲染异常上报监听器 */
    private ViewRenderErrorListener mViewRenderErrorListener;
    /** 当前渲染的模块 */
    private String mModuleName = DEFAULT_MODULE_NAME;

    /**
     * 奥创业务名字
     */
    private String mBizName = "default";

    /**
     * 异常的标记
     */
    private int mMarkType;
    /**
     * Created in the constructor and returned by getDinamicXEngineManager; this class does not
     * otherwise call it.
     */
    private DinamicXEngineManager mDinamicXEngineManager;
    /**
     * 重新下发后的容器的刷新类型
     */
    private int containerRefreshType = TYPE_REFRESH_NEXT_CREATE;

    /**
     * 在模板下载完成后刷新容器
     */
    public static final int TYPE_REFRESH_AFTER_DOWNLOAD = 2;
    /**
     * 在下一次加载的时候生效
     */
    public static final int TYPE_REFRESH_NEXT_CREATE = 1;
    /**
     * 底层通信能力
     */
    private final MessageManager messageManager = new MessageManager();

    //维护IDMComponentChangedListener
    private final Map<String, IDMComponentChangedListener> componentChangedListenerMap = new HashMap<>();

    /**
     * ScrollListener
     */
    public final Set<RecyclerView.OnScrollListener> mOnScrollListeners = new HashSet<>();

    /**
     * Plain list, so duplicates are allowed and each copy is called; listeners are invoked in
     * registration order.
     */
    private final List<OnActivityResultListener> onActivityResultListeners = new ArrayList<>();

    /**
     * 是否处于resume状态
     */
    private boolean mResumed = false;

    /**
     * 是否关闭容器复用
     */
    private boolean mNotContainerReuse = false;

    /**
     * 如果body上有headView的复写bodyView的count数目
     */
    private int mHeaderViewCount = 0;

    /**
     * Non-null only when a PerfOpt.Config was passed to the constructor.
     */
    private PerfOpt perfOpt;

    /**
     * 模板下载回调
     */
    public TemplateDownloadListener mInnerDXTemplateDownloadListener = new TemplateDownloadListener() {
        @Override
        public void onFinished(TemplateDownloadResult templateDownloadResult) {
            // The business listener is notified first, so it sees the result even when the failure
            // log below throws.
            if (ViewEngine.this.mDinamicTemplateDownloadListener != null) {
                ViewEngine.this.mDinamicTemplateDownloadListener.onFinished(templateDownloadResult);
            }
            // Only a non-empty failed-template list is reported, tagged with the biz name.
            if (templateDownloadResult != null) {
                if (templateDownloadResult.failedTemplates != null && templateDownloadResult.failedTemplates.size() > 0) {
                    UMLLUtil.logErrorUltronTemplateDownload(getBizName(), null, templateDownloadResult.failedTemplates);
                }
            }
        }
    };

    /**
     * Number of adapter rows that sit before the first body component. refreshComponents,
     * removeComponents and insertComponents add it to body indices, so a header row of 1 turns
     * body index 3 into adapter position 4.
     */
    public void setBodyViewHeaderCount(int bodyViewHeaderCount) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setBodyViewHeaderCount.(I)V", new Object[]{this, new Integer(bodyViewHeaderCount)});
            return;
        }

        mHeaderViewCount = bodyViewHeaderCount;
    }

    public ViewHolderProviderManager getViewHolderProviderManager() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (ViewHolderProviderManager) ipChange.ipc$dispatch("getViewHolderProviderManager.()Lcom/alibaba/android/ultron/vfw/viewholder/ViewHolderProviderManager;", new Object[]{this});
        }

        // Same instance registered as a service in the constructor.
        return mViewHolderProviderManager;
    }

    /**
     * 绑定 RecyclerView 的 HeaderView/FooterView
     *
     * <ul>
     * <li>为 {@link RecyclerView} 添加 滚动事件监听。后续功能 <code>展示与隐藏</code>用到。</li>
     * </ul>
     *
     * @param headerView
     * @param recyclerView
     * @param footerView
     */
    public void bindViewTree(LinearLayout headerView, @NonNull RecyclerView recyclerView, LinearLayout footerView) {
        // Must run before setAdapter, which throws while mRecyclerView is null. Each call adds
        // another scroll listener to the given RecyclerView, so binding the same view twice runs
        // the sticky and visibility logic twice per scroll.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("bindViewTree.(Landroid/widget/LinearLayout;Landroidx/recyclerview/widget/RecyclerView;Landroid/widget/LinearLayout;)V", new Object[]{this, headerView, recyclerView, footerView});
            return;
        }

        mHeaderView = headerView;
        mRecyclerView = recyclerView;
        // A custom layout replaces the RecyclerView's layout manager with the one the layout
        // extend supplies; otherwise the caller's manager is kept.
        if (mILayoutExtend != null && mILayoutExtend.useCustomLayout()) {
            mRecyclerView.setLayoutManager(mILayoutExtend.getLayoutManager(mContext));
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Business scroll listeners run before the sticky and visibility handling below.
                for (RecyclerView.OnScrollListener listener : mOnScrollListeners) {
                    listener.onScrolled(view, dx, dy);
                }
                RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                // Sticky toggling and display/dismiss events work only with a LinearLayoutManager,
                // or a subclass such as GridLayoutManager; other layout managers get only the
                // forwarded callbacks.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    // 滚过黏性组件原始位置后显示吸附的视图，否则隐藏
                    if (!mStickyComponentInitVisible) {
                        // Example: with a header raw index of 3, a first visible position of 4
                        // shows the header holder and 3 hides it. With the default raw index of
                        // -1, any first position of 0 or more shows it, and a null holder makes
                        // both calls no-ops.
                        if (first > mRawComponentIndexForHeader) {
                            showStickyView(mStickyHolderInHeader);
                        } else {
                            hideStickyView(mStickyHolderInHeader);
                        }
                    }
                    // The footer holder follows the same rule but has no initial-visibility
                    // exception, because rebuildFooter always starts it hidden.
                    if (first > mRawComponentIndexForFooter) {
                        showStickyView(mStickyHolderInFooter);
                    } else {
                        hideStickyView(mStickyHolderInFooter);
                    }
                    // A failure while sending display/dismiss events is traced so that scrolling
                    // keeps working.
                    try {
                        handleVisibilityChangedComponent(linearLayoutManager, dy);
                    } catch (Throwable any) {
                        UnifyLog.trace(getBizName(), TAG, "组件隐藏展示通知", any.getMessage());
                    }
                }
            }
        });
        mFooterView = footerView;
    }

    /**
     * 根据可见区域的变化，对新出现的组件发送 display 事件，对移出的组件发送 dismiss 事件。
     *
     * @param linearLayoutManager
     * @param dy
     */
    public void handleVisibilityChangedComponent(LinearLayoutManager linearLayoutManager, int dy) {
        // Diffs the visible range against the one from the previous call and posts display events
        // for positions that came into view and dismiss events for positions that left. Adapter
        // positions are used directly as body-list indices.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("handleVisibilityChangedComponent.(Landroidx/recyclerview/widget/LinearLayoutManager;I)V", new Object[]{this, linearLayoutManager, new Integer(dy)});
            return;
        }

        // A remote switch turns off all scroll-driven visibility work, including the initial pass
        // and sticky manager creation.
        if (ConfigUtils.disableScrollVisibilityCheck()) {
            return;
        }
        List<IDMComponent> datas = mDataSource.getBodyList();
        if (datas == null) {
            return;
        }
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        List<IDMComponent> displayComponents = null;
        List<IDMComponent> dismissComponents = null;
        // Top edge. Example: if the old first was 5 and the new first is 2, positions 2, 3 and 4
        // are displayed; if the old first was 2 and the new first is 5, positions 2, 3 and 4 are
        // dismissed.
        if (oldFirstPosition > first) {
            displayComponents = new ArrayList<>();
            for (int i = first; i < oldFirstPosition; i++) {
                // Guards against NO_POSITION (-1) from an empty layout and against positions past
                // the body list, such as header rows when a header count is set.
                if (i >= 0 && i < datas.size()) {
                    displayComponents.add(datas.get(i));
                }
            }
        } else if (oldFirstPosition < first) {
            dismissComponents = new ArrayList<>();
            for (int i = oldFirstPosition; i < first; i++) {
                if (i >= 0 && i < datas.size()) {
                    dismissComponents.add(datas.get(i));
                }
            }
        }
        // Bottom edge. Example: if the old last was 8 and the new last is 11, positions 9 to 11
        // are displayed; if the new last is 6, positions 7 and 8 are dismissed. Both edges can add
        // to the same list in one scroll.
        if (oldLastPosition < last) {
            if (displayComponents == null) {
                displayComponents = new ArrayList<>();
            }
            for (int i = oldLastPosition + 1; i <= last; i++) {
                if (i >= 0 && i < datas.size()) {
                    displayComponents.add(datas.get(i));
                }
            }
        } else if (oldLastPosition > last) {
            if (dismissComponents == null) {
                dismissComponents = new ArrayList<>();
            }
            for (int i = last + 1; i <= oldLastPosition; i++) {
                if (i >= 0 && i < datas.size()) {
                    dismissComponents.add(datas.get(i));
                }
            }
        }
        // All display events are posted before any dismiss events in the same scroll step.
        if (displayComponents != null) {
            for (IDMComponent component : displayComponents) {
                onComponentDisplay(component);
            }
        }
        if (dismissComponents != null) {
            for (IDMComponent component : dismissComponents) {
                onComponentDismiss(component);
            }
        }
        // The current range becomes the baseline, so the next scroll only reports positions that
        // changed since this one.
        oldFirstPosition = first;
        oldLastPosition = last;
    }

    /**
     * 绑定Sticky视图
     *
     * @param topGroup
     * @param bottomGroup
     */
    public void bindSticky(ViewGroup topGroup, ViewGroup bottomGroup){
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("bindSticky.(Landroid/view/ViewGroup;Landroid/view/ViewGroup;)V", new Object[]{this, topGroup, bottomGroup});
            return;
        }

        // With the switch on, no sticky managers are created, so rebuild and refresh skip the
        // sticky sections because the managers stay null.
        if (ConfigUtils.disableScrollVisibilityCheck()) {
            return;
        }
        // The managers read mDataSource each time they ask for components, so a later
        // setDataSource is picked up without binding again.
        stickyTop = new StickyViewManager(topGroup, mViewHolderProviderManager) {
            @Override
            public List<IDMComponent> getIDMComponents() {
                return ViewEngine.this.mDataSource.getStickyTopList();
            }
        };
        stickyBottom = new StickyViewManager(bottomGroup, mViewHolderProviderManager) {
            @Override
            public List<IDMComponent> getIDMComponents() {
                return ViewEngine.this.mDataSource.getStickyBottomList();
            }
        };
    }

    /**
     * 初始化组件的 一开始的展示情况。
     * <p>
     * 这里只处理了body部分
     */
    public void initComponentVisibility() {
        // Sends the first display or dismiss event for each body component from the current
        // layout. Requires bindViewTree to have set mRecyclerView; rebuild runs it once after the
        // next global layout.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("initComponentVisibility.()V", new Object[]{this});
            return;
        }

        if (ConfigUtils.disableScrollVisibilityCheck()) {
            return;
        }

        // Only linear layouts report first and last visible positions, so other layouts get no
        // initial events.
        if (!(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        List<IDMComponent> datas = mDataSource.getBodyList();
        if (datas == null) {
            return;
        }
        int first;
        int last;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
        first = linearLayoutManager.findFirstVisibleItemPosition();
        last = linearLayoutManager.findLastVisibleItemPosition();

        // Example: with 10 body items and positions 0 to 3 visible, items 0 to 3 get display and
        // items 4 to 9 get dismiss, so each body component receives exactly one event.
        for (int i = 0; i < datas.size(); i++) { //数据源的位置和RecyclerView的位置应该是一一对应的
            if (i >= first && i <= last) {
                onComponentDisplay(datas.get(i));
            } else {
                onComponentDismiss(datas.get(i));
            }
        }
    }

    /**
     * 组件展示时，把 display 事件的 fields 发送给对应的 target
     *
     * @param component
     */
    private void onComponentDisplay(IDMComponent component) {
        // Looks up the component's "display" events and posts each event's fields to the channel
        // named by its "target" field. Channels exist for component keys registered in
        // setupMessageChannel.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onComponentDisplay.(Lcom/taobao/android/ultron/common/model/IDMComponent;)V", new Object[]{this, component});
            return;
        }

        // Components without an event map, or without a "display" entry, produce no message.
        if (component.getEventMap() == null) {
            return;
        }
        List<IDMEvent> events = component.getEventMap().get("display");
        if (events == null) {
            return;
        }
        for (IDMEvent event : events) {
            JSONObject fields = event.getFields();
            // Events without fields are skipped; the fields object itself is the message payload.
            if (fields != null) {
                String target = fields.getString("target");
                messageManager.postMessage(target, fields);
            }
        }
    }

    /**
     * 组件隐藏时，把 dismiss 事件的 fields 发送给对应的 target
     *
     * @param component
     */
    private void onComponentDismiss(IDMComponent component) {
        // Counterpart of onComponentDisplay for the "dismiss" event list; the lookup and posting
        // rules are the same.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onComponentDismiss.(Lcom/taobao/android/ultron/common/model/IDMComponent;)V", new Object[]{this, component});
            return;
        }

        if (component.getEventMap() == null) {
            return;
        }
        List<IDMEvent> events = component.getEventMap().get("dismiss");
        if (events == null) {
            return;
        }
        for (IDMEvent event : events) {
            JSONObject fields = event.getFields();
            if (fields != null) {
                String target = fields.getString("target");
                messageManager.postMessage(target, fields);
            }
        }
    }

    /**
     * Created by bindSticky and null before it; rebuild and refresh check for null before using
     * either sticky manager.
     */
    private StickyViewManager stickyTop;

    private StickyViewManager stickyBottom;

    /**
     * 设置Recycle的Adapter。
     * <p>
     * 使用自定义布局时采用布局扩展提供的 Adapter，否则使用传入的 Adapter，
     * 并设置给 RecyclerView。
     *
     * @param adapter
     */
    public void setAdapter(RecyclerViewAdapter adapter) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setAdapter.(Lcom/alibaba/android/ultron/vfw/adapter/RecyclerViewAdapter;)V", new Object[]{this, adapter});
            return;
        }

        // A missing RecyclerView fails fast with a message that names the required call order.
        if (mRecyclerView == null) {
            throw new NullPointerException("The bindViewTree method must be called before setAdapter method.");
        }
        // With a custom layout, the adapter passed in is ignored and the layout extend's adapter
        // becomes mAdapter, which rebuildBody and the incremental methods then use.
        if (mILayoutExtend != null && mILayoutExtend.useCustomLayout()) {
            mAdapter = mILayoutExtend.getRecyclerViewAdapter();
        } else {
            mAdapter = adapter;
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    public void addDinamicContextData(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addDinamicContextData.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, key, value});
            return;
        }
        // Null or empty keys are dropped; a repeated key replaces its value, including the engine
        // stored under KEY_VIEW_ENGINE.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mDinamicContextMap.put(key, value);
    }

    public Map<String, Object> getDinamicContextMap() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Map<String, Object>) ipChange.ipc$dispatch("getDinamicContextMap.()Ljava/util/Map;", new Object[]{this});
        }
        // Returns the live map, so callers' changes are seen by everything that reads it later.
        return mDinamicContextMap;
    }

    /**
     * 附加数据源。
     *
     * @param dataSource
     */
    public void setDataSource(DataSource dataSource) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setDataSource.(Lcom/alibaba/android/ultron/vfw/core/DataSource;)V", new Object[]{this, dataSource});
            return;
        }

        // Only replaces the data; nothing is redrawn until rebuild or refresh is called.
        this.mDataSource = dataSource;
        try {
            // Registers a message channel for every component key in all sections; a failure is
            // traced and the new data source is still kept.
            setupMessageChannel(dataSource.getAllList());
        } catch (Throwable any) {
            UnifyLog.trace(getBizName(), TAG, "setDataSource", any.getMessage());
        }
        // Static flag shared by all engines; when set, the attached data is also written to a file
        // through WriteRenderDataUtil.
        if (sWriteRenderData) {
            WriteRenderDataUtil.writeRenderFile(mDataSource, mContext);
        }
    }

    public DataSource getDataSource() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (DataSource) ipChange.ipc$dispatch("getDataSource.()Lcom/alibaba/android/ultron/vfw/core/DataSource;", new Object[]{this});
        }
        return mDataSource;
    }

    /**
     * 设置降级Native相关组件服务。
     *
     * @param downgradeSupport
     */
    public void setDowngradeSupport(IDowngradeSupport downgradeSupport) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setDowngradeSupport.(Lcom/alibaba/android/ultron/vfw/downgrade/IDowngradeSupport;)V", new Object[]{this, downgradeSupport});
            return;
        }

        // Stored in the service map, so a later call replaces the earlier support object.
        registerService(IDowngradeSupport.class, downgradeSupport);
    }


    public void setDinamicTemplateDownloaderCallback(TemplateDownloadListener templateDownloadListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setDinamicTemplateDownloaderCallback.(Lcom/alibaba/android/ultron/vfw/template/TemplateDownloadListener;)V", new Object[]{this, templateDownloadListener});
            return;
        }

        // The inner download listener forwards results here; passing null stops forwarding but
        // failures are still logged.
        this.mDinamicTemplateDownloadListener = templateDownloadListener;
    }

    public DinamicXEngineManager getDinamicXEngineManager() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (DinamicXEngineManager) ipChange.ipc$dispatch("getDinamicXEngineManager.()Lcom/alibaba/android/ultron/vfw/dinamicx/DinamicXEngineManager;", new Object[]{this});
        }
        return mDinamicXEngineManager;
    }

    /**
     * 日志打印组件名字和version
     *
     * @param placeHolder
     * @param arrayList
     */
    private void logComponents(String placeHolder, List<IDMComponent> arrayList) {
        // Traces one line per non-null component in the form "type: x,tag: y,containerType: z".
        // Components whose container type contains "dinamic" also get ",name: ...,version: ..."
        // from their container info.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("logComponents.(Ljava/lang/String;Ljava/util/List;)V", new Object[]{this, placeHolder, arrayList});
            return;
        }
        // Null or empty lists produce no trace at all.
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < arrayList.size(); i++) {
                IDMComponent component = arrayList.get(i);
                if (component != null) {
                    stringBuilder.append("type: ").
                            append(component.getType()).
                            append(",tag: ").append(component.getTag())
                            .append(",containerType: ").append(component.getContainerType());
                    if (component.getContainerType() != null && component.getContainerType().contains("dinamic")) {
                        stringBuilder.append(",name: ").append(component.getContainerInfo().getString("name"));
                        stringBuilder.append(",version: " + component.getContainerInfo().getString("version"));
                    }
                    stringBuilder.append("\n");
                }
            }
            // Logged under the module name rather than the biz name, and only after the whole list
            // has been formatted.
            UnifyLog.trace(getModuleName(), TAG, "log[" + placeHolder + "]components", stringBuilder.toString());
        } catch (Throwable throwable) {
        }
    }

    /**
     * @param flag <pre> ＊一定要满足下面两个条件中的任何一个：＊</pre>
     *             <ul>
     *             <li>调用 {@link #bindViewTree(LinearLayout, RecyclerView, LinearLayout)}后调用。</li>
     *             <li>调用 {@link #setAdapter(RecyclerViewAdapter)}，再调用。</li>
     *             </ul>
     *             <p>
     *             <pre> ＊在以下情况「一定」要调用（其它情况也可以调用） </pre>
     *             <ul>
     *             <li>当 {@link DataSource} 有变化时。</li>
     *             <li>第一次渲染时。</li>
     *             </ul>
     */
    public void rebuild(int flag) {
        // Rebuilds the sections selected by flag, and always downloads templates first whatever
        // the flag. Example: flag 3 (HEADER | BODY) recreates the header views and reloads the
        // body adapter but leaves the footer and the sticky areas untouched.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("rebuild.(I)V", new Object[]{this, new Integer(flag)});
            return;
        }

        UnifyLog.trace(getModuleName(), TAG, "rebuild");
        logComponents("header", mDataSource.getHeaderList());
        logComponents("body", mDataSource.getBodyList());
        logComponents("footer", mDataSource.getFooterList());

        // The first rebuild after construction or onPause marks the engine resumed and tells the
        // debug channel, in case onResume was never called.
        if (!mResumed) {
            mResumed = true;
            if (DebugUtils.isDebuggable(mContext)) {
                UltronDebugFetcher.getUltronDebug(mModuleName).onResume();
            }
        }

        UMLLUtil.logInfoUltronPageRefresh(mBizName, null);
        TimeProfileUtil.stage("ultronProfile", "viewengine rebuild start");
        TimeProfileUtil.start("ViewEngine.rebuild", "viewengine rebuild start");
        TimeTrace.beginSection("downloadTemplates");
        // Template downloads start on every rebuild before views are created, grouped by container
        // type.
        downloadTemplates();
        TimeTrace.endSection("downloadTemplates");
        TimeProfileUtil.stage("ViewEngine.rebuild", "download template");
        // Header before body: rebuildHeader may call refreshComponents through modifyStickyStatus,
        // and that call reads the adapter and the body list.
        if ((flag & HEADER) != 0) {
            rebuildHeader();
        }
        TimeProfileUtil.stage("ViewEngine.rebuild", "rebuildHeader");
        if ((flag & BODY) != 0) {
            rebuildBody();
        }
        TimeProfileUtil.stage("ViewEngine.rebuild", "rebuildBody");
        if ((flag & FOOTER) != 0) {
            rebuildFooter();
        }
        // Sticky areas are rebuilt only when their bit is set and bindSticky created a manager.
        if ((flag & STICKY_TOP) != 0 && stickyTop != null) {
            stickyTop.rebuildView();
            TimeProfileUtil.stage("ViewEngine.rebuild", "rebuildStickyTop");
        }

        if ((flag & STICKY_BOTTOM) != 0 && stickyBottom != null) {
            stickyBottom.rebuildView();
            TimeProfileUtil.stage("ViewEngine.rebuild", "rebuildStickyBottom");
        }
        TimeProfileUtil.end("ViewEngine.rebuild", "rebuildFooter");
        TimeProfileUtil.stage("ultronProfile", "viewengine rebuild end");
        // Adds a one-shot layout listener so the initial display/dismiss pass runs after the
        // RecyclerView has laid out the new items and visible positions are real; each rebuild
        // adds a new one.
        if (mRecyclerView != null && mRecyclerView.getViewTreeObserver() != null) {
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @TargetApi(16)
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so later layouts do not
                    // repeat the initial pass; errors are traced.
                    try {
                        if (mRecyclerView.getViewTreeObserver() != null) {
                            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        initComponentVisibility();
                    } catch (Throwable any) {
                        UnifyLog.trace(getBizName(), TAG, "组件是否显示初始化", any.getMessage());
                    }
                }
            });
        }
    }



    /**
     * 重新渲染 Header 部分
     */
    private void rebuildHeader() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("rebuildHeader.()V", new Object[]{this});
            return;
        }

        // With no header container bound, header components are not rendered at all.
        if (mHeaderView == null) {
            return;
        }
        // Old views and holders are cleared together so that holder i stays paired with header
        // component i.
        if (mHeaderView.getChildCount() > 0) {
            mHeaderView.removeAllViews();
        }

        if (mHeaderViewHolders.size() > 0) {
            mHeaderViewHolders.clear();
        }
        List<IDMComponent> data = mDataSource.getHeaderList();
        // An empty header list leaves the container empty.
        if (data == null || data.isEmpty()) {
            return;
        }

        for (IDMComponent component : data) {
            // The provider manager picks the view type per component and creates a matching holder
            // inside the header container.
            int vt = mViewHolderProviderManager.getItemViewType(component);
            RecyclerViewHolder vh = mViewHolderProviderManager.createViewHolder(mHeaderView, vt);
            View v = vh.itemView;
            // Only holders with a view are added to the container and to mHeaderViewHolders, so
            // the holder list can be shorter than the header list.
            if (v != null) {
                mHeaderView.addView(v);
                mHeaderViewHolders.add(vh);
            }

            mViewHolderProviderManager.bindData(vh, component);

            // Identity comparison: only the exact object passed to setHeaderStickyInfo counts as
            // the sticky header.
            if (component == mStickyComponentInHeader) { //沾住头部的黏性区
                mStickyHolderInHeader = vh;
                // 状态为0时先修改状态并隐藏，否则视为初始可见
                if (component.getStatus() == 0) {
                    modifyStickyStatus(component);
                    hideStickyView(mStickyHolderInHeader);
                } else {
                    mStickyComponentInitVisible = true;
                }
            }
        }
    }

    /**
     * 将组件状态改为 normal 并刷新该组件
     *
     * @param idmComponent
     */
    private void modifyStickyStatus(IDMComponent idmComponent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("modifyStickyStatus.(Lcom/taobao/android/ultron/common/model/IDMComponent;)V", new Object[]{this, idmComponent});
            return;
        }

        // Writes "normal" under "status" in the component's data, then refreshes it wherever it
        // appears through refreshComponents, which also requires the RecyclerView and adapter to
        // be set.
        idmComponent.getData().put("status", "normal");
        List<IDMComponent> exposureList = new ArrayList<>();
        exposureList.add(idmComponent);
        refreshComponents(exposureList);
    }

    /**
     * 重新渲染 Body 部分
     */
    private void rebuildBody() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("rebuildBody.()V", new Object[]{this});
            return;
        }

        // A custom layout rebuilds the body from the whole data source; otherwise the adapter gets
        // the body list.
        List<IDMComponent> data = mDataSource.getBodyList();
        if (mILayoutExtend != null && mILayoutExtend.useCustomLayout()) {
            mILayoutExtend.rebuildBody(mDataSource);
        } else {
            mAdapter.setData(data);
        }
        // Both paths end with a full adapter notify on mAdapter.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 重新渲染 footer 部分
     */
    private void rebuildFooter() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("rebuildFooter.()V", new Object[]{this});
            return;
        }

        // Same flow as rebuildHeader for the footer container and holder list, without the
        // initial-visibility case.
        if (mFooterView == null) {
            return;
        }

        if (mFooterView.getChildCount() > 0) {
            mFooterView.removeAllViews();
        }

        if (mFooterViewHolders.size() > 0) {
            mFooterViewHolders.clear();
        }

        List<IDMComponent> data = mDataSource.getFooterList();
        if (data == null || data.size() <= 0) {
            return;
        }

        for (IDMComponent component : data) {
            int vt = mViewHolderProviderManager.getItemViewType(component);
            RecyclerViewHolder vh = mViewHolderProviderManager.createViewHolder(mFooterView, vt);
            View v = vh.itemView;
            if (v != null) {
                mFooterView.addView(v);
                mFooterViewHolders.add(vh);
            }

            mViewHolderProviderManager.bindData(vh, component);
            // The sticky footer always starts hidden; the scroll listener shows it once the first
            // visible position passes mRawComponentIndexForFooter.
            if (component == mStickyComponentInFooter) {
                mStickyHolderInFooter = vh;
                hideStickyView(mStickyHolderInFooter);
            }
        }
    }

    /**
     * Rebinds data into existing views without recreating them, using the same section bits as
     * rebuild. Example: refresh(STICKY_TOP), which is 8, rebinds only the sticky-top manager;
     * refresh(0) only writes the trace line.
     */
    public void refresh(int flag) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("refresh.(I)V", new Object[]{this, new Integer(flag)});
            return;
        }

        UnifyLog.trace(getModuleName(), TAG, "refresh");
        if ((flag & HEADER) != 0) {
            refreshHeader();
        }
        if ((flag & BODY) != 0) {
            refreshBody();
        }
        if ((flag & FOOTER) != 0) {
            refreshFooter();
        }
        if ((flag & STICKY_TOP) != 0 && stickyTop != null) {
            stickyTop.refreshView();
        }
        if ((flag & STICKY_BOTTOM) != 0 && stickyBottom != null) {
            stickyBottom.refreshView();
        }
    }

    /**
     * 刷新 header 数据
     */
    private void refreshHeader() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("refreshHeader.()V", new Object[]{this});
            return;
        }

        // Pairs header component i with holder i. This requires the header list to hold no more
        // items than there were holders at the last rebuildHeader; when the list changes size,
        // call rebuild instead.
        List<IDMComponent> data = mDataSource.getHeaderList();

        for (int i = 0; i < data.size(); i++) {
            RecyclerViewHolder holder = mHeaderViewHolders.get(i);
            IDMComponent component = data.get(i);
            mViewHolderProviderManager.bindData(holder, component);
        }
    }

    /**
     * 刷新 body 部分数据
     */
    private void refreshBody() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("refreshBody.()V", new Object[]{this});
            return;
        }

        // The adapter keeps the list it got from the last setData, so this redraws that list
        // rather than fetching a new one from the data source.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新 footer 部分数据
     */
    private void refreshFooter() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("refreshFooter.()V", new Object[]{this});
            return;
        }

        // Same index pairing as refreshHeader, against mFooterViewHolders.
        List<IDMComponent> data = mDataSource.getFooterList();

        for (int i = 0; i < data.size(); i++) {
            RecyclerViewHolder holder = mFooterViewHolders.get(i);
            IDMComponent component = data.get(i);
            mViewHolderProviderManager.bindData(holder, component);
        }
    }

    /**
     * 注册 native 组件的创建器。
     *
     * @param type                 type 类型
     * @param viewHolderRegistrant viewHolder 创建器
     */
    public void registerNativeViewHolderCreator(String type, IViewHolderCreator viewHolderRegistrant) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("registerNativeViewHolderCreator.(Ljava/lang/String;Lcom/alibaba/android/ultron/vfw/viewholder/IViewHolderCreator;)V", new Object[]{this, type, viewHolderRegistrant});
            return;
        }

        // Delegates to the view-holder manager, which decides how a registered type maps to a
        // creator.
        mViewHolderProviderManager.registerNativeViewHolder(type, viewHolderRegistrant);
    }

    public void registerTemplateService(String type, ITemplateProvider templateProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("registerTemplateService.(Ljava/lang/String;Lcom/alibaba/android/ultron/vfw/template/ITemplateProvider;)V", new Object[]{this, type, templateProvider});
            return;
        }

        // Templates whose container type matches the given type are then downloaded through this
        // provider by downloadTemplates.
        mTemplateProviderManager.register(type, templateProvider);
    }

    /**
     * 设置黏性展示的 position 信息。
     *
     * @param rawComponentPosition 黏性展示组件的原始索引
     * @param stickyComponent      黏性展示组件
     */
    public void setHeaderStickyInfo(int rawComponentPosition, IDMComponent stickyComponent) {
        // Must be set before rebuild: rebuildHeader finds the sticky component by identity, and
        // the scroll listener compares rawComponentPosition with the first visible position.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setHeaderStickyInfo.(ILcom/taobao/android/ultron/common/model/IDMComponent;)V", new Object[]{this, new Integer(rawComponentPosition), stickyComponent});
            return;
        }

        mRawComponentIndexForHeader = rawComponentPosition;
        mStickyComponentInHeader = stickyComponent;
    }

    /**
     * Footer counterpart of setHeaderStickyInfo; rebuildFooter matches the component by identity
     * and hides its holder.
     */
    public void setFooterStickyInfo(int rawComponentPosition, IDMComponent stickyComponent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setFooterStickyInfo.(ILcom/taobao/android/ultron/common/model/IDMComponent;)V", new Object[]{this, new Integer(rawComponentPosition), stickyComponent});
            return;
        }

        mRawComponentIndexForFooter = rawComponentPosition;
        mStickyComponentInFooter = stickyComponent;
    }


    public void showStickyView(RecyclerViewHolder stickyViewHolder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("showStickyView.(Lcom/alibaba/android/ultron/vfw/viewholder/RecyclerViewHolder;)V", new Object[]{this, stickyViewHolder});
            return;
        }

        // A null holder or view is ignored, so the scroll listener can call this before any sticky
        // holder exists.
        if (stickyViewHolder != null && stickyViewHolder.itemView != null) {
            stickyViewHolder.itemView.setVisibility(View.VISIBLE);
        }
    }

    public void hideStickyView(RecyclerViewHolder stickyViewHolder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("hideStickyView.(Lcom/alibaba/android/ultron/vfw/viewholder/RecyclerViewHolder;)V", new Object[]{this, stickyViewHolder});
            return;
        }

        if (stickyViewHolder != null && stickyViewHolder.itemView != null) {
            // GONE rather than INVISIBLE, so a hidden sticky view takes no space in its header or
            // footer container.
            stickyViewHolder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * 注册容器产生的动态事件的监听器。
     *
     * @param dynamicEventListener
     */
    public void registerDynamicEventListener(OnDynamicEventListener dynamicEventListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("registerDynamicEventListener.(Lcom/alibaba/android/ultron/vfw/event/OnDynamicEventListener;)V", new Object[]{this, dynamicEventListener});
            return;
        }

        // Stored in the service map, so a later registration replaces the earlier listener.
        registerService(OnDynamicEventListener.class, dynamicEventListener);
    }

    /**
     * 下载dynamic模板。
     */
    private void downloadTemplates() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("downloadTemplates.()V", new Object[]{this});
            return;
        }

        // Groups the data source's dynamic templates by container type, skipping "native", and
        // starts one download per group with the inner listener.
        UMLLUtil.logInfoUltronTemplateDownload(getBizName(), null);
        List<DynamicTemplate> dynamicTemplates = mDataSource.getDynamicTemplateList();
        Map<String, List<DynamicTemplate>> templatesGroup = new HashMap<>();
        // Example: templates with container types X, X, Y and native make two downloads, X with
        // two templates and Y with one. A null container type forms its own group under a null
        // key.
        for (DynamicTemplate template : dynamicTemplates) {
            String containerType = template.containerType;
            if (TextUtils.equals("native", containerType)) {
                continue;
            }
            if (templatesGroup.containsKey(containerType)) {
                templatesGroup.get(containerType).add(template);
            } else {
                List<DynamicTemplate> templates = new ArrayList<>();
                templates.add(template);
                templatesGroup.put(containerType, templates);
            }
        }

        if (!templatesGroup.isEmpty()) {
            Set<Map.Entry<String, List<DynamicTemplate>>> entries = templatesGroup.entrySet();
            for (Map.Entry<String, List<DynamicTemplate>> entry : entries) {
                // Each group goes to the template provider registered for its container type via
                // registerTemplateService.
                mTemplateProviderManager.downloadTemplates(entry.getKey(), entry.getValue(), mInnerDXTemplateDownloadListener);
            }
        }
    }

    /**
     * * 注册 web 事件桥。
     *
     * @param tag       标识
     * @param webBridge web 事件桥
     */
    public void registerWebBridge(String tag, IWebEventBridge webBridge) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("registerWebBridge.(Ljava/lang/String;Lcom/alibaba/android/ultron/vfw/web/IWebEventBridge;)V", new Object[]{this, tag, webBridge});
            return;
        }

        // Tags are kept in a HashMap, so registering the same tag again replaces the earlier
        // bridge.
        if (mWebBridgeMap == null) {
            mWebBridgeMap = new HashMap<>();
        }
        mWebBridgeMap.put(tag, webBridge);
    }

    /**
     * 获取 web 事件桥。
     *
     * @param tag 标识
     * @return 标识对应的 web 事件桥
     */
    public IWebEventBridge getWebBridge(String tag) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (IWebEventBridge) ipChange.ipc$dispatch("getWebBridge.(Ljava/lang/String;)Lcom/alibaba/android/ultron/vfw/web/IWebEventBridge;", new Object[]{this, tag});
        }

        // Returns null when no bridge was ever registered or none is registered under that tag.
        if (mWebBridgeMap != null) {
            return mWebBridgeMap.get(tag);
        }
        return null;
    }

    public int getContainerRefreshType() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getContainerRefreshType.()I", new Object[]{this})).intValue();
        }

        // 1 or 2, as chosen once by initSwitch at construction.
        return containerRefreshType;
    }

    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }

        // Clears the resumed flag, so the next rebuild reports a resume to the debug channel
        // again.
        mResumed = false;
        if (DebugUtils.isDebuggable(mContext)) {
            UltronDebugFetcher.getUltronDebug(mModuleName).onPause();
        }
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }

        // Marks the engine resumed, so the next rebuild does not send the resume to the debug
        // channel a second time.
        mResumed = true;
        if (DebugUtils.isDebuggable(mContext)) {
            UltronDebugFetcher.getUltronDebug(mModuleName).onResume();
        }
    }

    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onCreate.()V", new Object[]{this});
            return;
        }

        // Only debuggable builds forward lifecycle calls to the debug channel.
        if (DebugUtils.isDebuggable(mContext)) {
            UltronDebugFetcher.getUltronDebug(mModuleName).onCreate();
        }
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }

        // Releases the holder manager and PerfOpt, removes the debug log callback added in
        // initDebug, and destroys the template manager, in that order.
        mResumed = false;
        if (mViewHolderProviderManager != null) {
            mViewHolderProviderManager.destroy();
        }
        if (perfOpt != null) {
            perfOpt.destroy();
        }
        if (DebugUtils.isDebuggable(mContext)) {
            // Removes the callback keyed by mModuleName. initDebug registered it under the name
            // passed to the constructor, which is the same unless that name was empty.
            UnifyLog.removeLogCallback(mModuleName);
            UltronDebugFetcher.getUltronDebug(mModuleName).destroy();
        }

        if (mTemplateProviderManager != null) {
            mTemplateProviderManager.onDestroy();
        }
    }

    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Context) ipChange.ipc$dispatch("getContext.()Landroid/content/Context;", new Object[]{this});
        }

        return mContext;
    }

    public RecyclerViewAdapter getAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (RecyclerViewAdapter) ipChange.ipc$dispatch("getAdapter.()Lcom/alibaba/android/ultron/vfw/adapter/RecyclerViewAdapter;", new Object[]{this});
        }

        return mAdapter;
    }

    @Override
    public <T> void registerService(@NonNull Class<T> interfaceClass, @NonNull T serviceObject) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("registerService.(Ljava/lang/Class;Ljava/lang/Object;)V", new Object[]{this, interfaceClass, serviceObject});
            return;
        }

        // One entry per class; the generic signature ties the object's type to the key at compile
        // time.
        mServiceMap.put(interfaceClass, serviceObject);
    }

    @Override
    public <T> T getService(@NonNull Class<T> interfaceClass) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (T) ipChange.ipc$dispatch("getService.(Ljava/lang/Class;)Ljava/lang/Object;", new Object[]{this, interfaceClass});
        }

        // Returns null when nothing is registered; otherwise the stored object is cast to the
        // requested type.
        Object service = mServiceMap.get(interfaceClass);
        if (service != null) {
            return interfaceClass.cast(service);
        }
        return null;
    }

    public void setMarkType(int markType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setMarkType.(I)V", new Object[]{this, new Integer(markType)});
            return;
        }

        // Stored only; read back through getMarkType.
        this.mMarkType = markType;
    }

    public void setUseRenderErrorAlert(boolean useRenderErrorAlert) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setUseRenderErrorAlert.(Z)V", new Object[]{this, new Boolean(useRenderErrorAlert)});
            return;
        }

        // The flag is static, so setting it on one engine changes what every engine's
        // getUseRenderErrorAlert returns.
        mUseRenderErrorAlert = useRenderErrorAlert;
    }

    public boolean getUseRenderErrorAlert() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("getUseRenderErrorAlert.()Z", new Object[]{this})).booleanValue();
        }

        return mUseRenderErrorAlert;
    }

    public int getMarkType() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getMarkType.()I", new Object[]{this})).intValue();
        }

        return mMarkType;
    }

    public void scrollToPosition(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("scrollToPosition.(I)V", new Object[]{this, new Integer(position)});
            return;
        }

        // Requires a bound RecyclerView with a layout manager; the position is an adapter
        // position, with no header view count added.
        mRecyclerView.getLayoutManager().scrollToPosition(position);
    }

    /**
     * 跳转到组件应该在的位置（相对于body部分）
     *
     * @param component
     */
    public void scrollToPosition(IDMComponent component) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("scrollToPosition.(Lcom/taobao/android/ultron/common/model/IDMComponent;)V", new Object[]{this, component});
            return;
        }

        // Body index only: components in the header, footer or sticky lists, or missing from the
        // body, cause no scroll.
        List<IDMComponent> bodyDMComponents = mDataSource.getBodyList();
        if (component != null && bodyDMComponents != null && bodyDMComponents.contains(component)) {
            // The body index is passed as the adapter position without adding mHeaderViewCount.
            scrollToPosition(bodyDMComponents.indexOf(component));
        }
    }

    public String getModuleName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getModuleName.()Ljava/lang/String;", new Object[]{this});
        }

        return mModuleName;
    }

    public RecyclerView getRecyclerView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (RecyclerView) ipChange.ipc$dispatch("getRecyclerView.()Landroidx/recyclerview/widget/RecyclerView;", new Object[]{this});
        }

        return mRecyclerView;
    }

    public TemplateProviderManager getTemplateProviderManager() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (TemplateProviderManager) ipChange.ipc$dispatch("getTemplateProviderManager.()Lcom/alibaba/android/ultron/vfw/template/TemplateProviderManager;", new Object[]{this});
        }

        return mTemplateProviderManager;
    }

    public String getBizName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getBizName.()Ljava/lang/String;", new Object[]{this});
        }

        return mBizName;
    }

    /**
     * 差量刷新指定组件，数据不一致时整体重建。
     *
     * @param components
     */
    public void refreshComponents(List<IDMComponent> components) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("refreshComponents.(Ljava/util/List;)V", new Object[]{this, components});
            return;
        }

        // Rebinds only the rows and sections that contain the given components. A size mismatch
        // between the adapter's list and the body list is taken as stale data and triggers a full
        // rebuild instead.
        if (components == null) {
            return;
        }
        // Non-linear layouts are skipped entirely, including the header, footer and sticky refresh
        // below.
        if (!(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        List<IDMComponent> bodyComponents = mDataSource.getBodyList();
        // Example: an adapter holding 8 items while the body list has 9 leads to rebuild(31) and
        // no partial notifications.
        if (mAdapter.getData().size() != bodyComponents.size()) {
            UnifyLog.trace(getBizName(), TAG, "refreshComponents，差量刷新容器数据与最新数据源数据不匹配！");
            rebuild(31);
            return;
        }

        // Same size, so the adapter is handed the current body list before the range is redrawn.
        mAdapter.setData(bodyComponents);  //差量刷新数据需要设置成最新的数据源

        List<IDMComponent> totalHeaders = mDataSource.getHeaderList();
        List<IDMComponent> totalFooters = mDataSource.getFooterList();
        List<IDMComponent> totalStickyTop = mDataSource.getStickyTopList();
        List<IDMComponent> totalStickyBottom = mDataSource.getStickyBottomList();

        List<Integer> changedPostions = new ArrayList<>();
        boolean updateHeader = false;
        boolean updateFooter = false;
        boolean updateStickyTop = false;
        boolean updateStickyBottom = false;
        // Each component can mark several sections; membership and index use the lists' contains
        // and indexOf.
        for (IDMComponent component : components) {
            if (bodyComponents.contains(component)) {
                changedPostions.add(bodyComponents.indexOf(component));
            }

            if (totalHeaders.contains(component)) {
                updateHeader = true;
            }

            if (totalFooters.contains(component)) {
                updateFooter = true;
            }

            if (totalStickyTop != null && totalStickyTop.contains(component)) {
                updateStickyTop = true;
            }

            if (totalStickyBottom != null && totalStickyBottom.contains(component)) {
                updateStickyBottom = true;
            }
        }

        // Redraws one continuous range from the lowest to the highest changed index. Example:
        // changes at 7, 3 and 5 sort to 3, 5, 7, giving start 3 and size 7 - 3 + 1 = 5, so rows 4
        // and 6 are redrawn as well.
        if (!changedPostions.isEmpty()) {
            Collections.sort(changedPostions);
            int startPostion = changedPostions.get(0);
            int size = changedPostions.get(changedPostions.size() - 1) - startPostion + 1;
            if (mHeaderViewCount > 0) {
                int dataSize = bodyComponents.size();
                // Example with one header row and 10 body items: start 3 and size 5 give 8 < 11,
                // so the range sent is (3, 6); a range ending at or past 11 is sent unchanged as
                // (start, size).
                if ((startPostion + size) < dataSize + mHeaderViewCount) {
                    mAdapter.notifyItemRangeChanged(startPostion, size + mHeaderViewCount);
                } else {
                    mAdapter.notifyItemRangeChanged(startPostion, size);
                }
            } else {
                mAdapter.notifyItemRangeChanged(startPostion, size);
            }
        }
        // Example: a component in the header list and one in the sticky-top list give 1 | 8 = 9,
        // so refresh rebinds those two areas; the body bit is never set because the range
        // notification above covers it.
        int flag = 0;
        flag = flag | (updateHeader ? HEADER : 0) | (updateFooter ? FOOTER : 0);
        flag = flag | (updateStickyTop ? STICKY_TOP : 0) | (updateStickyBottom ? STICKY_BOTTOM : 0);
        refresh(flag); //处理一下前置view的刷新
    }

    /**
     * 只负责从bodyComponents中移除, 不会对其他区域组件进行移除
     *
     * @param removeComponents
     */
    public void removeComponents(List<IDMComponent> removeComponents) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("removeComponents.(Ljava/util/List;)V", new Object[]{this, removeComponents});
            return;
        }

        // Removes only from the body list, notifying the adapter before mutating the data; null or
        // empty input does nothing.
        if (removeComponents == null || removeComponents.size() == 0) {
            return;
        }

        List<IDMComponent> bodyComponents = mDataSource.getBodyList();
        int startPostion = -1;

        // Finds the smallest index that is not -1; components not in the body are skipped, and if
        // none are present the method returns before changing anything.
        for (int i = 0; i < removeComponents.size(); i++) {
            int nowPostion = bodyComponents.indexOf(removeComponents.get(i));
            if (startPostion == -1) {
                startPostion = nowPostion;
            } else if (nowPostion < startPostion && nowPostion >= 0) {
                startPostion = nowPostion;
            }
        }
        if (startPostion == -1) {
            return;
        }

        // Treats the removed items as one block starting at the smallest index, counted by the
        // number requested. Example: removing body items 4 and 6 with one header row gives start 5
        // and notifyItemRangeRemoved(5, 2).
        int realStartPostion = startPostion + mHeaderViewCount;
        mAdapter.notifyItemRangeRemoved(realStartPostion, removeComponents.size());
        // removeAll works on the list returned by getBodyList, and the adapter gets that list
        // again.
        bodyComponents.removeAll(removeComponents);
        mAdapter.setData(bodyComponents);
        // Continuing the example, a body shrinking from 10 to 8 gives size 8 - 5 + 1 = 4 and a
        // change notice for (4, 4), starting one row above the removal.
        int size = bodyComponents.size() - realStartPostion + 1;
        if (size <= 0) {
            return;
        }
        mAdapter.notifyItemRangeChanged(realStartPostion - 1, size);
    }

    /**
     * 只负责往bodyComponents中插入, 不会对其他区域组件进行插入
     *
     * @param insertComponents
     * @param afterComponent
     */
    public void insertComponents(List<IDMComponent> insertComponents, IDMComponent afterComponent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("insertComponents.(Ljava/util/List;Lcom/taobao/android/ultron/common/model/IDMComponent;)V", new Object[]{this, insertComponents, afterComponent});
            return;
        }

        // Inserts only into the body list, after afterComponent, or at index 0 when afterComponent
        // is null; null or empty input does nothing.
        if (insertComponents == null || insertComponents.size() == 0) {
            return;
        }
        List<IDMComponent> bodyComponents = mDataSource.getBodyList();
        int bodyIndex = 0;
        int startPostion = 0;

        // Example: after the component at body index 2, with one header row, the body index is 3
        // and the adapter position is 4. With no afterComponent both are 0, and an afterComponent
        // missing from the body gives body index 0 and adapter position mHeaderViewCount.
        if (afterComponent != null) {
            bodyIndex = bodyComponents.indexOf(afterComponent) + 1;
            startPostion = bodyIndex + mHeaderViewCount;
        }
        mAdapter.notifyItemRangeInserted(startPostion, insertComponents.size());
        // addAll writes into the list returned by getBodyList, which the adapter then receives.
        bodyComponents.addAll(bodyIndex, insertComponents);
        mAdapter.setData(bodyComponents);
        // Continuing the example, a body growing from 5 to 7 items sends a change notice for (4,
        // 6), using the new body size minus one as the count.
        mAdapter.notifyItemRangeChanged(startPostion, mDataSource.getBodyList().size() - 1);
    }

    public PerfOpt getPerfOpt() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (PerfOpt) ipChange.ipc$dispatch("getPerfOpt.()Lcom/alibaba/android/ultron/vfw/perf/PerfOpt;", new Object[]{this});
        }

        // Null unless the constructor received a PerfOpt.Config.
        return perfOpt;
    }

    public void addViewHolderProvider(String tag, IViewHolderProvider provider) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addViewHolderProvider.(Ljava/lang/String;Lcom/alibaba/android/ultron/vfw/viewholder/IViewHolderProvider;)V", new Object[]{this, tag, provider});
            return;
        }

        // Delegates to the view-holder manager, keyed by the given tag.
        mViewHolderProviderManager.addViewHolderProvider(tag, provider);
    }

    /**
     * 初始化底层的messageChannel
     *
     * @param components
     */
    private void setupMessageChannel(List<IDMComponent> components) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setupMessageChannel.(Ljava/util/List;)V", new Object[]{this, components});
            return;
        }

        // Creates one channel per component with a non-empty key, named by that key, so messages
        // posted to that name reach the component. Components without a key get no channel and
        // cannot be targeted.
        if (components == null) {
            return;
        }
        for (final IDMComponent component : components) {
            String key = component.getKey();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // On each message the engine handles it first and then the base channel's own handling
            // runs; an exception in either is traced and not thrown to the sender.
            MessageChannel messageChannel = new MessageChannel(key, messageManager) {
                @Override
                public void onMessage(Object data) {
                    try {
                        ViewEngine.this.handleMessage(component, data);
                        super.onMessage(data);
                    } catch (Throwable any) {
                        UnifyLog.trace(ViewEngine.this.getBizName(), ViewEngine.TAG, "onMessage", any.getMessage());
                    }
                }
            };
            // The component keeps its channel and the shared manager registers it, so
            // display/dismiss posts and other senders reach the same object.
            component.setMessageChannel(messageChannel);
            messageManager.registerChannel(messageChannel);
        }
    }

    /**
     * 收到message消息处理
     *
     * @param component
     * @param data
     */
    public void handleMessage(IDMComponent component, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("handleMessage.(Lcom/taobao/android/ultron/common/model/IDMComponent;Ljava/lang/Object;)V", new Object[]{this, component, data});
            return;
        }

        // The JSONObject check must come first: fastjson's JSONObject is itself a Map, so it would
        // otherwise take the listener path below.
        if (data instanceof JSONObject) {
            handleUpdateMessage(component, (JSONObject) data);
            return;
        }
        if (!(data instanceof Map)) {
            return;
        }
        try {
            Map<String, Object> postDatas = (Map<String, Object>) data;
            // The receiving component's listener config decides whether it reacts to a sender; a
            // component without one ignores every Map message.
            JSONObject updateListeners = IDMComponentUtils.getListener(component);
            if (updateListeners == null) {
                return;
            }
            // The sender is read from the "postModel" entry, and its key selects this component's
            // listener entry. A missing or wrongly typed entry throws and is traced by the catch
            // below.
            IDMComponent postModel = (IDMComponent) postDatas.get("postModel");
            JSONObject listener = updateListeners.getJSONObject(postModel.getKey());
            if (listener == null) {
                return;
            }
            // The entry's "type" picks a registered IDMComponentChangedListener, such as the
            // defaults "check_mutex" and "check_hidden"; unknown types are ignored.
            String changType = listener.getString("type");
            if (TextUtils.isEmpty(changType)) {
                return;
            }
            IDMComponentChangedListener idmComponentChangedListener = componentChangedListenerMap.get(changType);
            if (idmComponentChangedListener != null) {
                // The listener receives the receiving component, the sender and the entry's
                // "fields" object.
                idmComponentChangedListener.onIDMComponentChanged(component, postModel, listener.getJSONObject("fields"));
            }
        } catch (Throwable any) {
            UnifyLog.trace(getBizName(), TAG, any.toString());
        }
    }

    private void handleUpdateMessage(IDMComponent component, JSONObject messageObject) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("handleUpdateMessage.(Lcom/taobao/android/ultron/common/model/IDMComponent;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, component, messageObject});
            return;
        }

        // Only "updateItem" messages are handled; any other type is dropped.
        String type = messageObject.getString("type");
        if (!TextUtils.equals(type, "updateItem")) {
            return;
        }

        // Only components placed in stickyTop or stickyBottom are updated here; the same message
        // sent to a header, body or footer component changes nothing.
        String position = ParseModule.getComponentPosition(component);
        if (TextUtils.equals(position, "stickyTop") ||
                TextUtils.equals(position, "stickyBottom")) {
            JSONObject message = messageObject.getJSONObject("message");
            if (message != null) {
                JSONObject componentData = component.getData();
                if (componentData != null) {
                    // The message's keys are merged into the component's data, replacing equal
                    // keys, and the merged data is written back with false as the second argument.
                    componentData.putAll(message);
                    component.writeBackData(componentData, false);
                }
            }
            // Only the sticky area the component belongs to is refreshed: 8 for stickyTop, 16 for
            // stickyBottom.
            if (TextUtils.equals(position, "stickyTop")) {
                refresh(STICKY_TOP);
            } else if (TextUtils.equals(position, "stickyBottom")) {
                refresh(STICKY_BOTTOM);
            }
        }
    }

    /**
     * 收到onActivityResult回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
            return;
        }

        // Every registered listener is called in registration order with the same arguments.
        for (OnActivityResultListener onActivityResultListener : onActivityResultListeners) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 注册组件变化监听
     *
     * @param changeType
     * @param idmComponentChangedListener
     */
    public void registerIDMComponentChangedListener(String changeType, IDMComponentChangedListener idmComponentChangedListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("registerIDMComponentChangedListener.(Ljava/lang/String;Lcom/alibaba/android/ultron/listener/IDMComponentChangedListener;)V", new Object[]{this, changeType, idmComponentChangedListener});
            return;
        }

        // An empty type or a null listener is ignored; a type that is already registered,
        // including the defaults, is replaced.
        if (TextUtils.isEmpty(changeType) || idmComponentChangedListener == null) {
            return;
        }
        componentChangedListenerMap.put(changeType, idmComponentChangedListener);
    }

    /**
     * 根据改变类型获得改变器
     *
     * @param changeType
     * @return
     */
    public IDMComponentChangedListener idmComponentChangedListener(String changeType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (IDMComponentChangedListener) ipChange.ipc$dispatch("idmComponentChangedListener.(Ljava/lang/String;)Lcom/alibaba/android/ultron/listener/IDMComponentChangedListener;", new Object[]{this, changeType});
        }

        // Returns null for types with no registered listener.
        return componentChangedListenerMap.get(changeType);
    }

    /**
     * 注册默认的组件变化监听
     */
    private void registerIDMComponentChangedListeners() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("registerIDMComponentChangedListeners.()V", new Object[]{this});
            return;
        }

        // Default handlers for the two change types this engine knows; handleMessage dispatches to
        // them by the "type" field of a listener entry.
        registerIDMComponentChangedListener("check_mutex", new CheckMutexListener());
        registerIDMComponentChangedListener("check_hidden", new CheckHiddenListener());
    }

    public void registerOnActivityResultListeners(OnActivityResultListener onActivityResultListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("registerOnActivityResultListeners.(Lcom/alibaba/android/ultron/listener/OnActivityResultListener;)V", new Object[]{this, onActivityResultListener});
            return;
        }

        // Null is ignored; the same listener added twice is called twice per result.
        if (onActivityResultListener != null) {
            onActivityResultListeners.add(onActivityResultListener);
        }
    }

    public void unRegisterOnActivityResultListeners(OnActivityResultListener onActivityResultListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("unRegisterOnActivityResultListeners.(Lcom/alibaba/android/ultron/listener/OnActivityResultListener;)V", new Object[]{this, onActivityResultListener});
            return;
        }

        if (onActivityResultListener != null) {
            // ArrayList.remove drops only the first occurrence, so a listener added twice needs
            // two removals.
            onActivityResultListeners.remove(onActivityResultListener);
        }
    }

    public MessageManager getMessageManager() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (MessageManager) ipChange.ipc$dispatch("getMessageManager.()Lcom/taobao/android/ultron/message/MessageManager;", new Object[]{this});
        }

        // Same manager that carries display/dismiss posts and holds every component channel from
        // setDataSource.
        return messageManager;
    }

    /**
     * 是否关闭容器复用
     *
     * @return
     */
    public boolean isNotContainerReuse() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("isNotContainerReuse.()Z", new Object[]{this})).booleanValue();
        }

        // Stored only; read back by callers of this getter.
        return mNotContainerReuse;
    }


    public void setNotContainerReuse(boolean isNotContainerReuse) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setNotContainerReuse.(Z)V", new Object[]{this, new Boolean(isNotContainerReuse)});
            return;
        }

        this.mNotContainerReuse = isNotContainerReuse;
    }

    /**
     * 设置图片策略
     * @param imgBizCode
     * @param imgBizName
     */
    public void setImgStrategy(int imgBizCode,String imgBizName){
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setImgStrategy.(ILjava/lang/String;)V", new Object[]{this, new Integer(imgBizCode), imgBizName});
            return;
        }

        // Both values are stored as given and returned unchanged by their getters.
        this.imgBizCode = imgBizCode;
        this.imgBizName = imgBizName;
    }

    public int getImgBizCode() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getImgBizCode.()I", new Object[]{this})).intValue();
        }

        return imgBizCode;
    }

    public String getImgBizName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getImgBizName.()Ljava/lang/String;", new Object[]{this});
        }

        return imgBizName;
    }

    public void setUsePipelineCache(boolean isUse) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setUsePipelineCache.(Z)V", new Object[]{this, new Boolean(isUse)});
            return;
        }

        // Stored only; isUsePipelineCache returns it.
        this.usePipelineCache = isUse;
    }

    public boolean isUsePipelineCache() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("isUsePipelineCache.()Z", new Object[]{this})).booleanValue();
        }

        return usePipelineCache;
    }

    public void setPreRenderDXTemplate(boolean shouldPreRender) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setPreRenderDXTemplate.(Z)V", new Object[]{this, new Boolean(shouldPreRender)});
            return;
        }

        // Stored only; isPreRenderDXTemplate returns it.
        this.preRenderDXTemplate = shouldPreRender;
    }

    public boolean isPreRenderDXTemplate() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("isPreRenderDXTemplate.()Z", new Object[]{this})).booleanValue();
        }

        return preRenderDXTemplate;
    }

    /**
     * 业务名由构造时的模块名决定，此方法不做修改
     * @param bizName
     */
    public void setBizName(String bizName) {
        // The dispatch has no return after it, but nothing follows, so mBizName can only be set in
        // the constructor.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setBizName.(Ljava/lang/String;)V", new Object[]{this, bizName});
        }
    }
}
