/*
 * Hosts a page built from configurable components inside one FrameLayout, serving as the
 * components' open context, the activity-event listener and the layer manager. A page lifecycle
 * dispatcher drives the resume, pause and destroy callbacks, which fan out to the registered
 * CustomPresenter objects. launch zips the presenters' verify sources into one Bundle, resolves a
 * PageConfigProtocol for the bound spm and passes it to render. Rendering loads each ComponentInfo
 * through LoadComponentTransformer, and assembleLayer then mounts its view into the root and
 * records it in mLayers, which every find, show, hide, notify and remove call reads. mParams is
 * rebuilt by updateParams from the intent or fragment arguments and is shared by config binding,
 * tracking and component loading.
 */
package com.taobao.message.container.dynamic.container;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.databinding.ObservableArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.MDCMonitor;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.component.LoadComponentTransformer;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.component.support.ComponentConfigurableInfo;
import com.taobao.message.container.common.component.support.ComponentUniqueAllocator;
import com.taobao.message.container.common.component.support.ConfigEditor;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.custom.appfrm.RxObservable;
import com.taobao.message.container.common.custom.exception.ExceptionReporter;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycleDispatchFragment;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycleDispatcher;
import com.taobao.message.container.common.custom.protocol.IActivityListener;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.DefaultEventIntercept;
import com.taobao.message.container.common.event.IEventNode;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.layer.ILayer;
import com.taobao.message.container.common.layer.ILayerManager;
import com.taobao.message.container.common.layout.LayoutManager;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.container.common.util.RTErrorUtil;
import com.taobao.message.container.common.util.ReflectUtil;
import com.taobao.message.container.dynamic.Constants;
import com.taobao.message.container.dynamic.component.ComponentFactory;
import com.taobao.message.container.dynamic.component.IComponentFactory;
import com.taobao.message.container.dynamic.ext.MonitorNodeHelper;
import com.taobao.message.container.dynamic.model.PageConfigProtocol;
import com.taobao.message.container.dynamic.util.AppUtil;
import com.taobao.message.container.dynamic.util.SizeUtil;
import com.taobao.message.container.dynamic.widget.CustomInsetsFrameLayout;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.PageTrackProvider;
import com.taobao.message.kit.provider.listener.IMonitorTerminatorListener;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.message.kit.util.TimeStamp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Three constructors cast the Activity to FragmentActivity to attach a lifecycle dispatch
 * fragment, so the activity passed to them must be a FragmentActivity; the dispatcher-taking
 * constructor skips that cast, and every constructor ends in init once mContext and the dispatcher
 * are set.
 */
public class DynamicContainer implements IActivityListener, OpenContext, ILayerManager {

    private static final String TAG = "DynamicContainer";
    /**
     * Shared by all instances: parseIntent writes its current value into each rebuilt params
     * bundle as containerUniqueId and then increments it, so every updateParams call gets a new
     * number, not just every container.
     */
    private static int UNIQUE_ID = 0;

    private Activity mContext;
    private Fragment mFragment;
    /**
     * Collects per-component configurable info from addComponentConfigurableInfo and from a page
     * protocol's componentConfig; bindConfigs runs against mParams on each updateParams and in
     * render(PageConfigProtocol).
     */
    private ConfigEditor mConfigEditor = new ConfigEditor();
    /**
     * Parent of every mounted component view; enableImmersive builds a new instance, so it has to
     * run before getView is handed out or any layer is mounted.
     */
    private FrameLayout mRootView;
    private IComponentFactory mComponentFactory;
    private String mIdentifier;
    private CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Mounted components keyed by bizId, or by component name when bizId is empty; the findLayer
     * methods watch insertions into this map through RxObservable.transform when the wanted layer
     * is not yet present.
     */
    private ObservableArrayMap<String, IComponentized> mLayers = new ObservableArrayMap<>();
    /**
     * Presenters from addCustomPresenter, called in insertion order for verify, lookupPage, render
     * hooks, lifecycle callbacks and root-component notifications.
     */
    private List<CustomPresenter> mCustoms = new ArrayList<>();
    private PageLifecycleDispatcher mLifecycleDispatcher;
    /**
     * Named sources from registerObservable; registering again under the same name replaces the
     * entry, and registerObserver only sees whatever is stored at the moment it is called.
     */
    private Map<String, ObservableSource<?>> mGlobalObservables = new HashMap<>();
    /**
     * One DefaultEventIntercept per mounted AbsComponentGroup, keyed by
     * DefaultEventIntercept.defaultKey(name, id); subscribeEvents merges them, and removeLayerImpl
     * and onDestroy destroy them.
     */
    private HashMap<String, DefaultEventIntercept> mDefaultEventHandlers = new HashMap<>();
    /**
     * Extra event nodes with priorities: they are attached to each component group assembled after
     * they are added, and they alone receive the renderStart and renderEnd events sent through
     * dispatch.
     */
    private List<Pair<IEventNode, Integer>> mExtensionNodes = new ArrayList<>();
    /**
     * Starts empty, which is what makes getComponentFactory call updateParams on first use;
     * getParam only ever hands out copies.
     */
    private Bundle mParams = new Bundle();
    /**
     * Tracking info from the last page protocol passed to render; pageUT returns early until this
     * holds a non-empty pageName and spm.
     */
    private PageConfigProtocol.UserTrackInfoEx utInfo;
    private boolean mImmersive = false;
    /**
     * Read by both render overloads: MonitorNodeHelper is attached only when this is true and no
     * layer has been mounted yet, so it has to be enabled before the first render.
     */
    private boolean mEnableMonitor = false;

    /**
     * The lifecycle dispatch fragment goes on the activity's support fragment manager, so page
     * events follow the activity.
     */
    public DynamicContainer(Activity context, String identifier) {
        this.mContext = context;
        this.mIdentifier = identifier;
        mRootView = new FrameLayout(context);
        mLifecycleDispatcher = PageLifecycleDispatchFragment
            .attach(((FragmentActivity)context).getSupportFragmentManager()).getDispatcher();
        init();
    }

    /**
     * Like the two-argument constructor, except that with isImmersive the root is a
     * CustomInsetsFrameLayout with fitsSystemWindows set; parseIntent later copies the flag into
     * params under the key immersive.
     */
    public DynamicContainer(Activity context, String identifier, boolean isImmersive) {
        this.mContext = context;
        this.mIdentifier = identifier;
        this.mImmersive = isImmersive;
        if(mImmersive) {
            mRootView = new CustomInsetsFrameLayout(context);
            mRootView.setFitsSystemWindows(true);
        } else {
            mRootView = new FrameLayout(context);
        }
        mLifecycleDispatcher = PageLifecycleDispatchFragment
            .attach(((FragmentActivity)context).getSupportFragmentManager()).getDispatcher();
        init();
    }

    /**
     * mContext comes from fragment.getActivity(), so the fragment must already be attached when
     * this runs; the dispatch fragment goes on the child fragment manager, so page events follow
     * this fragment rather than its activity.
     */
    public DynamicContainer(Fragment fragment, String identifier) {
        this.mFragment = fragment;
        this.mContext = fragment.getActivity();
        this.mIdentifier = identifier;
        mRootView = new FrameLayout(mContext);
        mLifecycleDispatcher = PageLifecycleDispatchFragment.attach(fragment.getChildFragmentManager()).getDispatcher();
        init();
    }

    /**
     * Uses the caller's dispatcher instead of attaching a dispatch fragment, so this path never
     * casts the activity to FragmentActivity.
     */
    public DynamicContainer(Activity context, String identifier, PageLifecycleDispatcher mLifecycleDispatcher) {
        this.mContext = context;
        this.mIdentifier = identifier;
        mRootView = new FrameLayout(context);
        this.mLifecycleDispatcher = mLifecycleDispatcher;
        init();
    }

    /**
     * The factory is bound back to this container as its OpenContext, and handleLifecycleEvent is
     * registered so the dispatcher's events reach onResume, onPause and onDestroy.
     */
    private void init() {
        mComponentFactory = new ComponentFactory(mContext);
        mComponentFactory.bindOpenContext(this);
        mLifecycleDispatcher.add((com.taobao.message.container.common.custom.lifecycle.OnPageLifecycleEventListener) this::handleLifecycleEvent);
    }

    /**
     * Fills mParams lazily the first time the factory is requested, so components created through
     * it see the intent parameters; once params are non-empty, later calls return the factory
     * without refreshing them.
     */
    public IComponentFactory getComponentFactory() {
        if(mParams == null || mParams.size() == 0) {
            updateParams();
        }
        return mComponentFactory;
    }

    /**
     * The added info is bound to params by the next updateParams or render(PageConfigProtocol),
     * both of which call bindConfigs.
     */
    public void addComponentConfigurableInfo(String name, ComponentConfigurableInfo info) {
        mConfigEditor.addConfig(name, info);
    }

    /**
     * Null is ignored; start runs immediately with this container, and a presenter added after
     * launch was called is not among that call's zipped verify sources.
     */
    public void addCustomPresenter(CustomPresenter customPresenter) {
        if(customPresenter != null) {
            mCustoms.add(customPresenter);
            customPresenter.start(this);
        }
    }

    public boolean isImmersive() {
        return mImmersive;
    }

    /**
     * Replaces mRootView with a fresh instance and does not move any existing children into it;
     * params pick up the new immersive value only at the next updateParams.
     */
    public void enableImmersive(boolean enable) {
        this.mImmersive = enable;
        if(mImmersive) {
            mRootView = new CustomInsetsFrameLayout(mContext);
            mRootView.setFitsSystemWindows(true);
        } else {
            mRootView = new FrameLayout(mContext);
        }
    }

    public void enableMonitor(boolean enable) {
        this.mEnableMonitor = enable;
    }

    /**
     * Rebuilds mParams from scratch out of the activity intent merged with the fragment arguments,
     * then rebinds all collected configs to it. Values written only into mParams are lost on the
     * next rebuild, which is why pageUT also writes its keys into the context bundle and the
     * intent.
     */
    public void updateParams() {
        mParams = parseIntent(mContext.getIntent(),
            (mFragment == null ? null : mFragment.getArguments()));
        mConfigEditor.bindConfigs(mParams);
    }

    /**
     * The page's own parameter holder: the fragment arguments when hosted in a fragment, otherwise
     * the intent extras; either can be null.
     */
    @Nullable
    private Bundle getContextBundle() {
        return mFragment == null ? mContext.getIntent().getExtras() : mFragment.getArguments();
    }

    private Bundle parseIntent(Intent intent) {
        return parseIntent(intent, null);
    }

    /**
     * Order of precedence: intent extras first, then appendBundle on top, then the fixed
     * appVersion, containerUniqueId and immersive keys, and finally URI query parameters only for
     * names still absent. Example: extras {id=1} and data ?id=2&tab=x give id=1 and tab="x". A
     * null intent yields an empty bundle without the fixed keys and does not advance UNIQUE_ID.
     */
    private Bundle parseIntent(Intent intent, Bundle appendBundle) {
        if(intent == null) {
            return new Bundle();
        }
        Bundle bundle = null;
        // An IllegalArgumentException from getExtras is logged and handled like missing extras, so
        // the page still gets a usable bundle.
        try {
            bundle = intent.getExtras();
        } catch (IllegalArgumentException e) {
            MessageLog.e(TAG, "intent.getExtras() exception!!! " + e.toString());
        }
        if(bundle == null) {
            bundle = new Bundle();
        }
        if(appendBundle != null) {
            bundle.putAll(appendBundle);
        }
        // Written after the merge, so these three keys override any same-named intent extra or
        // fragment argument.
        bundle.putString("appVersion", String.valueOf(AppUtil.getVersionCode()));
        bundle.putInt("containerUniqueId", UNIQUE_ID++);
        bundle.putBoolean("immersive", mImmersive);
        Uri appLinkData = intent.getData();
        if(appLinkData != null) {
            Set<String> queryNames = appLinkData.getQueryParameterNames();
            if(queryNames != null && !queryNames.isEmpty()) {
                for (String name : queryNames) {
                    // Query values are added as strings and never replace an existing key, so an
                    // extra or argument always beats the URI.
                    if(!bundle.containsKey(name)) {
                        bundle.putString(name, appLinkData.getQueryParameter(name));
                    }
                }
            }
        }
        return bundle;
    }

    /**
     * Registered with the dispatcher in init; each page event maps to the matching
     * IActivityListener callback, and onCreate, onStart and onStop are empty in this class.
     */
    public void handleLifecycleEvent(PageLifecycle lifecycle) {
        switch (lifecycle) {
            case PAGE_CREATE:
                onCreate();
                break;
            case PAGE_START:
                onStart();
                break;
            case PAGE_RESUME:
                onResume();
                break;
            case PAGE_PAUSE:
                onPause();
                break;
            case PAGE_STOP:
                onStop();
                break;
            case PAGE_DESTORY:
                onDestroy();
                break;
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    public FrameLayout getView() {
        return mRootView;
    }

    /**
     * Keys under which pageUT stores the resolved spm, page name and spmA in params, the context
     * bundle and the intent, so later rebuilds and components can read them.
     */
    private static final String KEY_PAGE_NAME = "mpm_page_name";
    private static final String KEY_PAGE_SPM = "mpm_page_spm";
    private static final String KEY_PAGE_SPM_A = "mpm_page_spm_a";

    /**
     * ut
     */
    private void pageUT() {
        // Sends page tracking to the PageTrackProvider: the page name, spm-cnt page properties,
        // spm-url next-page properties and a utparam JSON string, each value bound against
        // mParams. It returns early without a provider or without utInfo pageName and spm, which
        // holds on every resume before the first render(PageConfigProtocol).
        PageTrackProvider pageTrackProvider = ConfigManager.getInstance().getPageTrackProvider();
        if (pageTrackProvider == null || utInfo == null || TextUtils.isEmpty(utInfo.pageName) || TextUtils.isEmpty(utInfo.spm)) {
            return;
        }

        // Stored before the spm is bound, so a ${} placeholder naming this key in the spm template
        // can resolve.
        mParams.putString(KEY_PAGE_SPM_A, Constants.DynamicParams.sSpmA);
        //浅层替换spm中含${}的变量
        String pageSpm = MDCUtil.bindParamWith$(utInfo.spm, mParams, false);
        // Written to the context bundle and the intent as well as mParams, because updateParams
        // rebuilds mParams from those sources and would otherwise drop the values.
        Bundle bundle = getContextBundle();
        if(bundle != null) {
            bundle.putString(KEY_PAGE_SPM, pageSpm);
            bundle.putString(KEY_PAGE_NAME, utInfo.pageName);
        }
        mParams.putString(KEY_PAGE_SPM, pageSpm);
        mParams.putString(KEY_PAGE_NAME, utInfo.pageName);
        // A failure while writing to the activity intent is only logged, and tracking still goes
        // ahead.
        try {
            mContext.getIntent().putExtra(KEY_PAGE_SPM, pageSpm);
            mContext.getIntent().putExtra(KEY_PAGE_NAME, utInfo.pageName);
        }catch (Exception e) {
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
        pageTrackProvider.updatePageName(mContext, utInfo.pageName);
        //cnt
        Map<String, String> pageProperties = new HashMap<>();
        // cntProps entries are added after spm-cnt, so a cntProps key named spm-cnt replaces the
        // bound spm.
        pageProperties.put("spm-cnt", pageSpm);
        if(!CollectionUtil.isEmpty(utInfo.cntProps)) {
            for (Map.Entry<String, String> entry : utInfo.cntProps.entrySet()) {
                pageProperties.put(entry.getKey(), MDCUtil.bindParamWith$(entry.getValue(), mParams, false));
            }
        }
        pageTrackProvider.updatePageProperties(mContext, pageProperties);
        //url
        Map<String, String> nextProperties = new HashMap<>();
        // The same override rule applies here: a urlProps key named spm-url replaces the default
        // value.
        nextProperties.put("spm-url", pageSpm);
        if(!CollectionUtil.isEmpty(utInfo.urlProps)) {
            for (Map.Entry<String, String> entry : utInfo.urlProps.entrySet()) {
                nextProperties.put(entry.getKey(), MDCUtil.bindParamWith$(entry.getValue(), mParams, false));
            }
        }
        pageTrackProvider.updateNextPageProperties(nextProperties);
        //utparam
        JSONObject param = new JSONObject();
        // Bound utProps values go into one JSON object; with no utProps an empty object string is
        // still sent.
        if(!CollectionUtil.isEmpty(utInfo.utProps)) {
            for (Map.Entry<String, String> entry : utInfo.utProps.entrySet()) {
                param.put(entry.getKey(), MDCUtil.bindParamWith$(entry.getValue(), mParams, false));
            }
        }
        pageTrackProvider.updatePageUtparam(mContext, param.toJSONString());
    }

    @Override
    public void onResume() {
        // Presenters resume before pageUT, and tracking is sent again on every resume using the
        // last utInfo.
        for (CustomPresenter customPresenter : mCustoms) {
            customPresenter.onResume();
        }
        pageUT();
    }

    @Override
    public void onPause() {
        for (CustomPresenter customPresenter : mCustoms) {
            customPresenter.onPause();
        }
    }

    @Override
    public void onStop() {

    }

    /**
     * Starts a page: waits for every presenter's verify source, merges their Bundle results into
     * the context and rebuilds params, then binds spmTemplate against the merged bundle, fetches
     * the protocol JSON from the config provider (falling back to sDefaultConfigs for that spm)
     * and renders it between beforeRender and afterRender. zip emits only once every source has
     * emitted; with no presenters it completes without emitting, so nothing renders.
     */
    public void launch(String spmTemplate) {
        // every presenter contributes a source; their bundles are merged into one
        mDisposables.add(Observable.zip(JAVA8.map(mCustoms, customPresenter -> customPresenter.verify()),
            objects -> {
                // Later presenters overwrite earlier presenters' keys, and results that are not
                // Bundles are skipped.
                Bundle bundle = new Bundle();
                for (Object result : objects) {
                    if(result instanceof Bundle) {
                        bundle.putAll((Bundle)result);
                    }
                }
                return bundle;
            })
            .ofType(Bundle.class)
            .doOnNext(bundle -> {
                Bundle contextBundle = getContextBundle();
                if(contextBundle != null && mFragment != null) {
                    // The merged bundle is pushed into the fragment arguments so the updateParams
                    // call below picks it up. Otherwise it becomes the fragment arguments or is
                    // added to the activity intent extras.
                    contextBundle.putAll(bundle);
                } else {
                    if(mFragment != null) {
                        mFragment.setArguments(bundle);
                    } else {
                        mContext.getIntent().putExtras(bundle);
                    }
                }
                // Runs before the subscriber, so mParams already contains the presenter results
                // when lookupPage and render run.
                updateParams();
            })
            .subscribe(bundle -> {
                // Every presenter's lookupPage runs before the protocol is resolved.
                JAVA8.forEach(mCustoms, customPresenter -> customPresenter.lookupPage());
                PageConfigProtocol configProtocol = null;
                // Bound against the merged presenter bundle, not mParams, so only keys returned
                // from verify can fill the spm template's placeholders.
                String spm = MDCUtil.bindParamWith$(spmTemplate, bundle, false);
                ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
                // Without a config provider nothing renders, even when sDefaultConfigs has an
                // entry for this spm.
                if (configurableInfoProvider != null) {
                    String protocol = configurableInfoProvider.getConfig(Constants.DynamicParams.sConfigNamespaceKey, spm, "");
                    if (!TextUtils.isEmpty(protocol)) {
                        configProtocol = JSONObject.parseObject(protocol, PageConfigProtocol.class);
                    }
                    // The built-in default is used only when the provider returns an empty string
                    // or its JSON parses to null.
                    if(configProtocol == null
                        && !CollectionUtil.isEmpty(Constants.DynamicParams.sDefaultConfigs)) {
                        configProtocol = Constants.DynamicParams.sDefaultConfigs.get(spm);
                    }
                    if (configProtocol != null) {
                        PageConfigProtocol finalProtocol = configProtocol;
                        JAVA8.forEach(mCustoms, customPresenter -> customPresenter.beforeRender(finalProtocol));
                        render(configProtocol);
                        JAVA8.forEach(mCustoms, customPresenter -> customPresenter.afterRender());
                    }
                }
            }, throwable -> {
                // Any error in the chain ends the launch, and it is reported with the first
                // mounted layer as the dispatch node, which may be null.
                ExceptionReporter.report(TAG, throwable.toString(), true, getDispatchNode());
            }));
    }

    /**
     * Renders a full protocol: attaches the monitor on a first render if enabled, refreshes
     * params, applies the protocol's tracking and component configs, then loads its components. A
     * null protocol or an empty component list throws in debug builds and otherwise only reports
     * count_error.
     */
    public void render(PageConfigProtocol config) {
        if(config != null && !CollectionUtil.isEmpty(config.components)) {
            if(CollectionUtil.isEmpty(mLayers) && mEnableMonitor) {
                MonitorNodeHelper.attach(this);
            }
            // Params are rebuilt before pageUT and binding so both see the current intent, and the
            // protocol's configs are added before bindConfigs so they are bound in the same pass.
            updateParams();
            utInfo = config.userTrack;
            pageUT();
            mConfigEditor.addConfigs(config.componentConfig);
            mConfigEditor.bindConfigs(mParams);
            renderImpl(config.components);
        } else {
            if(Env.isDebug()) {
                throw new IllegalArgumentException("MDC type components count error");
            } else {
                RTErrorUtil.reportRTError("count_error", null);
            }
        }
    }

    /**
     * Lighter path used by addLayer and assembleComponent(ComponentInfo): it makes no tracking or
     * config changes, and it silently ignores a null or empty list.
     */
    public void render(List<ComponentInfo> components) {
        if(CollectionUtil.isEmpty(components)) {
            return;
        }
        if(CollectionUtil.isEmpty(mLayers) && mEnableMonitor) {
            MonitorNodeHelper.attach(this);
        }
        updateParams();
        renderImpl(components);
    }

    /**
     * Sends renderStart to extension nodes, loads the non-null entries through
     * LoadComponentTransformer with the current params, and assembles each component either at
     * once or after its delay.
     */
    private void renderImpl(List<ComponentInfo> components) {
        dispatch(BubbleEvent.obtain("event.base.frame.renderStart"));
        // Counts non-null entries only: [a, null, b] gives 3 - 1 = 2, so renderEnd is dispatched
        // when the second component is assembled or skipped. An all-null list produces no items,
        // and renderEnd is never sent.
        final int componentSize = components.size() - Collections.frequency(components, null);
        // Shared by the immediate and the delayed assembly paths, which can finish in any order;
        // the atomic increment lets exactly one of them see the final count.
        final AtomicInteger counter = new AtomicInteger();
        // One start time for the whole batch, so each layer's reported load time includes any
        // delay before it was assembled.
        final long timeStamp = TimeStamp.getCurrentTimeStamp();
        Disposable disposable = Observable
            .fromIterable(components)
            .filter(componentInfo -> componentInfo != null)
            .compose(new LoadComponentTransformer(this, mParams))
            .subscribe(
                runtimeContext -> {
                    IComponentized componentized = runtimeContext.getComponent();
                    ComponentInfo componentInfo = runtimeContext.getComponentInfo();
                    // A load that yields no component or no info still counts toward renderEnd
                    // before the debug throw or the failure report.
                    if(componentized == null || componentInfo == null) {
                        if(counter.incrementAndGet() == componentSize) {
                            dispatch(BubbleEvent.obtain("event.base.frame.renderEnd", mLayers.values()));
                        }
                        if(Env.isDebug()) {
                            throw new IllegalArgumentException("LayerInfo is null!!!");
                        } else {
                            MsgAsyncMonitor.commitFail("MDC",
                                    "loadLayerRate",
                                    "",
                                    "layer is null: " + componentInfo.name);
                        }
                        return;
                    }
                    // A positive ComponentInfo.delayInitTime takes priority; otherwise an ILayer
                    // supplies its own delay and any other component mounts immediately. Example:
                    // info 0 and layer 300 means the assembly is posted through
                    // MDCUtil.postDelayed with 300.
                    long delayTime = componentInfo.delayInitTime > 0 ? componentInfo.delayInitTime :
                            (componentized instanceof ILayer ? ((ILayer)componentized).delayInitTime() : 0);
                    Runnable runnable = () -> {
                        assembleLayer(runtimeContext, null, timeStamp);
                        // renderEnd fires only when the count of assembled or skipped components
                        // equals the number of non-null entries. Delayed components push the event
                        // back until the last of them runs.
                        if(counter.incrementAndGet() == componentSize) {
                            dispatch(BubbleEvent.obtain("event.base.frame.renderEnd", mLayers.values()));
                        }
                    };
                    if(delayTime > 0) {
                        MDCUtil.postDelayed(runnable, delayTime);
                    } else {
                        runnable.run();
                    }
                },
                throwable -> {
                    // An error reaching here ends the whole batch: later components in the list
                    // are not assembled and renderEnd is not dispatched.
                    MsgAsyncMonitor.commitFail("MDC",
                            "loadLayerRate",
                            "",
                            throwable.toString());
                    ExceptionReporter.report(TAG, throwable.toString(), true, getDispatchNode());
                }
            );
        // Kept so that onDestroy's clear stops loads still in progress for this batch.
        mDisposables.add(disposable);
    }

    /**
     * Sets the new identifier before reconciling, so anything reading getIdentifier during the
     * refresh sees it.
     */
    public void refresh(List<ComponentInfo> components, String identifier) {
        this.mIdentifier = identifier;
        refresh(components);
    }

    /**
     * Reconciles mounted layers with a new list by name: a matching layer gets
     * componentWillReceiveProps with freshly parsed props, an unmatched entry goes through
     * addLayer, and afterwards each AbsComponent whose name is not listed is removed by its id.
     * Example: mounted A and B with list A and C updates A, loads C and removes B. Only the first
     * mounted layer with a given name receives the new props.
     */
    public void refresh(List<ComponentInfo> components) {
        updateParams();
        List<String> handledComponents = new ArrayList<>();
        for (ComponentInfo componentInfo : components) {
            boolean handled = false;
            for (IComponentized layer : mLayers.values()) {
                if(TextUtils.equals(layer.getName(), componentInfo.name)) {
                    handledComponents.add(layer.getName());
                    layer.componentWillReceiveProps(createBaseProps(componentInfo.props, layer));
                    handled = true;
                    break;
                }
            }
            if(!handled) {
                handledComponents.add(componentInfo.name);
                addLayer(componentInfo.name, componentInfo.zIndex, componentInfo.bizId, componentInfo.bizData);
            }
        }
        // Iterates over a copy because removeLayerById changes mLayers.
        for (IComponentized componentized : new ArrayList<>(mLayers.values())) {
            if(componentized instanceof AbsComponent && !handledComponents.contains(componentized.getName())) {
                removeLayerById(((AbsComponent) componentized).getId());
            }
        }
    }

    /**
     * Goes through the factory and render path, so the component loads asynchronously like any
     * listed one.
     */
    public void assembleComponent(ComponentInfo componentInfo) {
        render(Collections.singletonList(componentInfo));
    }

    public void assembleComponent(IComponentized componentized) {
        assembleComponent(componentized, new Object());
    }

    /**
     * Mounts an already created instance directly, without the factory: onCreate with a
     * RuntimeContext on the current params, then assembleLayer with the given props, full screen
     * and a zero timestamp, so no load time is recorded. Its mLayers key is the AbsComponent id
     * when non-empty, otherwise its name; the one-argument overload passes a plain Object as
     * props.
     */
    public void assembleComponent(IComponentized componentized, Object props) {
        final ComponentInfo componentInfo = new ComponentInfo();
        componentInfo.name = componentized.getName();
        if (componentized instanceof AbsComponent) {
            componentInfo.bizId = ((AbsComponent) componentized).getId();
        }
        componentInfo.fullScreen = true;
        componentized.onCreate(new RuntimeContext(this, mParams));
        assembleLayer(componentized, componentInfo, props, 0);
    }

    private void assembleLayer(RuntimeContext runtimeContext, Object props, long timeStamp) {
        assembleLayer(runtimeContext.getComponent(), runtimeContext.getComponentInfo(), props, timeStamp);
    }

    /**
     * Mounts one loaded component. Groups get a new DefaultEventIntercept at priority 0 plus every
     * registered extension node; then the component mounts with props parsed from layerInfo.props
     * when none are given, its view moves into mRootView, presenters are told, and it is stored in
     * mLayers. A component without a view is still stored and counted but never gets
     * componentDidMount.
     */
    private void assembleLayer(IComponentized componentized, ComponentInfo layerInfo, Object props, long timeStamp) {
        if (componentized instanceof AbsComponentGroup) {
            AbsComponentGroup absLayerGroup = (AbsComponentGroup) componentized;
            DefaultEventIntercept defaultEventIntercept = new DefaultEventIntercept();
            // removeLayerImpl recomputes this same key to find and destroy the intercept.
            String uniqueKey = DefaultEventIntercept.defaultKey(absLayerGroup.getName(), absLayerGroup.getId());
            mDefaultEventHandlers.put(uniqueKey, defaultEventIntercept);
            absLayerGroup.addExtensionNode(defaultEventIntercept, 0);
            for (Pair<IEventNode, Integer> customNode : mExtensionNodes) {
                if(customNode != null) {
                    absLayerGroup.addExtensionNode(customNode.first, customNode.second);
                }
            }
        }
        MessageLog.d("MDC_TAGaddLayer", componentized.getName());
        componentized.componentWillMount(props == null ? createBaseProps(layerInfo.props, componentized) : props);
        View uiView = componentized.getUIView();
        if (uiView != null) {
            IMonitorTerminatorListener monitorTerminatorListener = GlobalContainer.getInstance().get(IMonitorTerminatorListener.class);
            if(monitorTerminatorListener != null) {
                // The scene name falls back to unknown when params lack monitor_scene_key.
                monitorTerminatorListener.assembleLayer(mParams.containsKey("monitor_scene_key") ? mParams.getString("monitor_scene_key") : "unknown", ComponentUniqueAllocator.allocKey(componentized.getName(), layerInfo.bizId), uiView);
            }
            // The view is detached from any earlier parent first, because addView rejects a view
            // that already has a parent.
            ViewGroup parent = (ViewGroup) uiView.getParent();
            if (parent != null) {
                parent.removeView(uiView);
            }
            // zIndex becomes elevation, which decides drawing order among overlapping children in
            // the root.
            ViewCompat.setElevation(uiView, layerInfo.zIndex);
            // Size precedence: ILayer.initSize first, then the view's own layout params, and
            // MATCH_PARENT both ways when neither exists.
            Pair<Integer, Integer> pair = componentized instanceof ILayer ? ((ILayer)componentized).initSize() : null;
            if (pair == null) {
                if (uiView.getLayoutParams() == null) {
                    pair = new Pair<>(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    pair = new Pair<>(uiView.getLayoutParams().width, uiView.getLayoutParams().height);
                }
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(pair.first, pair.second);
            // A non-null ComponentInfo.fullScreen overrides the ILayer's own answer; components
            // that are not ILayer default to not full screen.
            boolean isFullScreen = componentized instanceof ILayer ? ((ILayer)componentized).fullScreen() : false;
            isFullScreen = layerInfo.fullScreen != null ? layerInfo.fullScreen : isFullScreen;
            // Layers that are not full screen start below a top margin made of a width-scaled
            // offset plus the status bar height.
            if(!isFullScreen) {
                layoutParams.topMargin = Float.valueOf(SizeUtil.getRealPxByWidth(100)).intValue() + SizeUtil.getStatusBarHeight(mContext);
            }
            // Clearing the outline provider removes the elevation shadow on API 21 and later while
            // keeping elevation for ordering.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                uiView.setOutlineProvider(null);
            }
            mRootView.addView(uiView, layoutParams);
            componentized.componentDidMount();
        }
        for (CustomPresenter customPresenter : mCustoms) {
            customPresenter.onRootComponentLoaded(componentized.getName(), componentized);
        }
        // The key is bizId when non-empty, otherwise the name; a later layer with the same key
        // replaces the earlier entry in the map.
        mLayers.put(TextUtils.isEmpty(layerInfo.bizId) ? layerInfo.name : layerInfo.bizId, componentized);
        MsgAsyncMonitor.commitSuccess("MDC", "loadLayerRate");
        // Only the render path passes a positive timestamp, so only those mounts report
        // loadLayerTime.
        if(timeStamp > 0) {
            monitor(layerInfo.name, timeStamp, true);
        }
    }

    /**
     * Parses rawProps into the props type the component declares through generics and falls back
     * to a plain Object, so componentWillMount and componentWillReceiveProps always get a non-null
     * value.
     */
    private Object createBaseProps(String rawProps, IComponentized layer) {
        Object props = ReflectUtil.getPropsByGeneric(rawProps, layer);
        return props == null ? new Object() : props;
    }

    /**
     * The first mounted layer serves as the node passed to ExceptionReporter, or null when nothing
     * is mounted; the cast requires mounted components to also be IEventNode.
     */
    @Nullable
    private IEventNode getDispatchNode() {
        Collection<IComponentized> layers = mLayers.values();
        if (!CollectionUtil.isEmpty(layers)) {
            return (IEventNode) layers.toArray()[0];
        }
        return null;
    }

    /**
     * Commits the elapsed time since timeStamp as loadLayerTime for container mounts or
     * loadComponentTime for factory loads, tagged with the name and its MDCMonitor load type.
     * Example: started at 1000 and finished at 1250 gives time 250.0.
     */
    private void monitor(String layer, long timeStamp, boolean isContainer) {
        HashMap<String, String> dimension = new HashMap<>(2);
        dimension.put("name", layer);
        dimension.put("loadType", MDCMonitor.getLoadType(layer));
        HashMap<String, Double> measure = new HashMap<>(1);
        measure.put("time", (double)(TimeStamp.getCurrentTimeStamp() - timeStamp));
        MsgAsyncMonitor.commitStat("MDC",
                isContainer ? "loadLayerTime" : "loadComponentTime",
        dimension, measure);
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Clears the subscriptions first so no pending load completes into a torn-down container, then
     * unmounts layers, destroys presenters and intercepts, and empties the registries.
     * CompositeDisposable.clear leaves the composite usable, and mLayers is swapped for a new
     * empty map rather than cleared.
     */
    @Override
    public void onDestroy() {
        mDisposables.clear();
        for (IComponentized layer : mLayers.values()) {
            layer.componentWillUnmount();
        }
        for (CustomPresenter customPresenter : mCustoms) {
            customPresenter.onDestroy();
        }
        mCustoms.clear();
        for (DefaultEventIntercept value : mDefaultEventHandlers.values()) {
            value.destroy();
        }
        mGlobalObservables.clear();
        mDefaultEventHandlers.clear();
        mExtensionNodes.clear();
        mLayers = new ObservableArrayMap<>();
    }

    /**
     * Each layer gets its own event carrying the result twice: in intArg0, intArg1 and object, and
     * in the data map under requestCode, resultCode and data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IComponentized layer : mLayers.values()) {
            NotifyEvent obtain = new NotifyEvent<>("event.base.container.onActivityResult");
            obtain.intArg0 = requestCode;
            obtain.intArg1 = resultCode;
            obtain.object = data;
            HashMap<String, Object> bundle = new HashMap<>();
            bundle.put("requestCode", requestCode);
            bundle.put("resultCode", resultCode);
            bundle.put("data", data);
            obtain.data = bundle;
            layer.onReceive(obtain);
        }
    }

    /**
     * Each layer gets its own onPermissionResult event whose data map holds requestCode,
     * permissions and grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (IComponentized layer : mLayers.values()) {
            NotifyEvent obtain = new NotifyEvent<>("event.base.container.onPermissionResult");
            HashMap<String, Object> bundle = new HashMap<>();
            bundle.put("requestCode", requestCode);
            bundle.put("permissions", permissions);
            bundle.put("grantResults", grantResults);
            obtain.data = bundle;
            layer.onReceive(obtain);
        }
    }

    /**
     * Back key only: one shared event visits every layer, so the return value is whatever boolArg0
     * holds after the last layer has run. Any other key returns false without notifying layers.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            NotifyEvent obtain = new NotifyEvent<>("event.base.container.onBackPress");
            obtain.intArg0 = keyCode;
            obtain.object = event;
            for (IComponentized layer : mLayers.values()) {
                layer.onReceive(obtain);
            }
            return obtain.boolArg0;
        }
        return false;
    }

    @Override
    public Activity getContext() {
        return mContext;
    }

    @Override
    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public Observable<PageLifecycle> getPageLifecycle() {
        return mLifecycleDispatcher.getObservable();
    }

    /**
     * An empty name or a null source is logged and ignored.
     */
    @Override
    public <T> void registerObservable(String regName, ObservableSource<T> observable) {
        if(TextUtils.isEmpty(regName) || observable == null) {
            MessageLog.e(TAG, "registerObservable fail!!!");
        } else {
            mGlobalObservables.put(regName, observable);
        }
    }

    /**
     * Subscribes only if a source is stored under subName at call time, and the observer joins
     * mDisposables so onDestroy disposes it. A later registerObservable under the same name does
     * not reach this observer.
     */
    @Override
    public <T> void registerObserver(String subName, DisposableObserver<T> disposableObserver) {
        ObservableSource<T> observableSource = (ObservableSource<T>) mGlobalObservables.get(subName);
        if(observableSource != null && disposableObserver != null) {
            observableSource.subscribe(disposableObserver);
            mDisposables.add(disposableObserver);
        }
    }

    /**
     * Always a copy, so callers cannot alter mParams; it stays empty until params are first built.
     */
    @Override
    public Bundle getParam() {
        return mParams == null ? new Bundle() : new Bundle(mParams);
    }

    /**
     * Wraps the factory load with success and failure counters; load time is measured from this
     * call, not from subscription.
     */
    @Override
    public Observable<IComponentized> getComponent(String protocolName) {
        final long timeStamp = TimeStamp.getCurrentTimeStamp();
        return mComponentFactory.getComponent(protocolName)
                .doOnNext(layer -> {
                    MsgAsyncMonitor.commitSuccess("MDC", "loadComponentRate");
                    monitor(protocolName, timeStamp, false);
                })
                .doOnError(throwable -> {
                    MsgAsyncMonitor.commitFail("MDC",
                            "loadComponentRate",
                            protocolName,
                            throwable.toString());
                    ExceptionReporter.report(TAG, throwable.toString(), false, getDispatchNode());
                });
    }

    /**
     * Same wrapping as the single-name overload and also keyed by protocolName; the id is only
     * passed through to the factory.
     */
    @Override
    public Observable<IComponentized> getComponent(String protocolName, String componentId) {
        final long timeStamp = TimeStamp.getCurrentTimeStamp();
        return mComponentFactory.getComponent(protocolName, componentId)
                .doOnNext(layer -> {
                    MsgAsyncMonitor.commitSuccess("MDC", "loadComponentRate");
                    monitor(protocolName, timeStamp, false);
                })
                .doOnError(throwable -> {
                    MsgAsyncMonitor.commitFail("MDC",
                            "loadComponentRate",
                            protocolName,
                            throwable.toString());
                    ExceptionReporter.report(TAG, throwable.toString(), false, getDispatchNode());
                });
    }

    /**
     * Monitoring and failure reports are keyed by componentInfo.name.
     */
    @Override
    public Observable<IComponentized> getComponent(@NonNull ComponentInfo componentInfo) {
        final long timeStamp = TimeStamp.getCurrentTimeStamp();
        return mComponentFactory.getComponent(componentInfo)
            .doOnNext(layer -> {
                MsgAsyncMonitor.commitSuccess("MDC", "loadComponentRate");
                monitor(componentInfo.name, timeStamp, false);
            })
            .doOnError(throwable -> {
                MsgAsyncMonitor.commitFail("MDC",
                        "loadComponentRate",
                        componentInfo.name,
                        throwable.toString());
                ExceptionReporter.report(TAG, throwable.toString(), false, getDispatchNode());
            });
    }

    /**
     * A snapshot list in map order; later changes to mLayers do not affect it.
     */
    public List<IComponentized> getComponents() {
        ArrayList<IComponentized> components = new ArrayList<>();
        JAVA8.forEach(mLayers.values(), components::add);
        return components;
    }

    /**
     * Answered by the component factory's own store, not by mLayers.
     */
    @Override
    public IComponentized getComponentFromMemory(String componentKey) {
        return mComponentFactory.getComponentFromMemory(componentKey);
    }

    @Override
    public IComponentized getComponentFromMemory(String componentKey, String bizId) {
        return mComponentFactory.getComponentFromMemory(componentKey, bizId);
    }

    @Override
    public IComponentized pollComponentFromMemory(String componentKey) {
        return mComponentFactory.pollComponentFromMemory(componentKey);
    }

    @Override
    public IComponentized pollComponentFromMemory(String componentKey, String bizId) {
        return mComponentFactory.pollComponentFromMemory(componentKey, bizId);
    }

    /**
     * Delegates to the shared LayoutManager instance.
     */
    @Override
    public void layout(ViewGroup parent, View view, String name, String config) {
        LayoutManager.instance().layout(parent, view, name, config);
    }

    public Observable<BubbleEvent> subscribeEvents(String eventName, boolean stick, boolean resetContainer) {
        return subscribeEvents(eventName, stick, resetContainer, null);
    }

    /**
     * Merges the named subscriptions of the intercepts that exist at call time, one per mounted
     * component group; groups mounted later are not included. A non-empty targetId keeps only
     * events whose sourceId equals it, and with no groups mounted the merged stream completes at
     * once.
     */
    public Observable<BubbleEvent> subscribeEvents(String eventName, boolean stick, boolean resetConsume, String targetId) {
        List<Observable<BubbleEvent>> disposables = new ArrayList<>();
        Collection<DefaultEventIntercept> values = mDefaultEventHandlers.values();
        for (DefaultEventIntercept value : values) {
            disposables.add(value.subscribe(eventName, stick, resetConsume));
        }
        return Observable.merge(disposables)
                .filter(ev -> {
                    //所用区域都可以接收到，否则针对sourceId过滤
                    return TextUtils.isEmpty(targetId) || //为null, 可以无条件处理
                            TextUtils.equals(ev.sourceId, targetId);
                });
    }

    /**
     * Applies to groups assembled afterwards and to dispatch; nodes are only removed by onDestroy.
     */
    public void addExtensionNode(IEventNode node, int priority) {
        mExtensionNodes.add(Pair.create(node, priority));
    }

    /**
     * Frame events reach only the extension nodes, in registration order, and null entries are
     * skipped.
     */
    private void dispatch(BubbleEvent<?> event) {
        for (Pair<IEventNode, Integer> node : mExtensionNodes) {
            if(node != null && node.first != null) {
                node.first.dispatch(event);
            }
        }
    }

    /**
     * Emits a matching mounted layer at once; otherwise it waits for the first later insertion
     * whose component has that name and emits it once. An empty name never matches an insertion.
     */
    @Override
    public Observable<IComponentized> findLayerByName(String layerName) {
        for (IComponentized layer : mLayers.values()) {
            if(TextUtils.equals(layerName, layer.getName())) {
                return Observable.just(layer);
            }
        }
        return RxObservable.transform(mLayers)
            .filter(event -> TextUtils.isEmpty(layerName) ? false : layerName.equals(event.getMap().get(event.getKey()).getName()))
            .map(event -> event.getMap().get(event.getKey()))
            .firstOrError()
            .toObservable();
    }

    /**
     * Same pattern keyed by the map key, which is the bizId or name chosen in assembleLayer.
     */
    @Override
    public Observable<IComponentized> findLayerById(String layerId) {
        IComponentized layer = mLayers.get(layerId);
        if (layer != null) {
            return Observable.just(layer);
        }
        return RxObservable.transform(mLayers)
            .filter(event -> TextUtils.equals(layerId, event.getKey()))
            .map(event -> event.getMap().get(event.getKey()))
            .firstOrError()
            .toObservable();
    }

    /**
     * A null class errors at once; otherwise the first mounted layer assignable to clazz is
     * emitted, or else the first later insertion that is.
     */
    @Override
    public Observable<IComponentized> findLayerByClass(Class clazz) {
        if(clazz == null) {
            return Observable.error(new IllegalArgumentException("findLayerByClass -> clazz is null"));
        }
        for (IComponentized layer : mLayers.values()) {
            if(clazz.isAssignableFrom(layer.getClass())) {
                return Observable.just(layer);
            }
        }
        return RxObservable.transform(mLayers)
            .filter(event -> clazz.isAssignableFrom(event.getMap().get(event.getKey()).getClass()))
            .map(event -> event.getMap().get(event.getKey()))
            .firstOrError()
            .toObservable();
    }

    /**
     * Returns -1 for an empty name and -2 for a negative zIndex. 0 means render was invoked; the
     * component itself loads through renderImpl and may mount later, after a delay, or not at all.
     */
    @Override
    public int addLayer(String componentName, int zIndex, String bizId, String data) {
        if(TextUtils.isEmpty(componentName)) {
            return -1;
        }
        if(zIndex < 0) {
            return -2;
        }
        ComponentInfo componentInfo = new ComponentInfo();
        componentInfo.name = componentName;
        componentInfo.zIndex = zIndex;
        componentInfo.bizId = bizId;
        componentInfo.bizData = data;
        List<ComponentInfo> componentInfos = new ArrayList<>();
        componentInfos.add(componentInfo);
        render(componentInfos);
        return 0;
    }

    /**
     * When several layers share the name, the loop keeps the last match in map order, and that
     * layer is removed.
     */
    @Override
    public int removeLayer(String componentName) {
        IComponentized layer = null;
        for (IComponentized componentized : mLayers.values()) {
            if(TextUtils.equals(componentName, componentized.getName())) {
                layer = componentized;
            }
        }
        return removeLayerImpl(layer);
    }

    @Override
    public int removeLayerById(String layerId) {
        IComponentized layer = mLayers.get(layerId);
        return removeLayerImpl(layer);
    }

    /**
     * Returns -1 for null. Otherwise it unmounts the layer, detaches its view, drops one map entry
     * holding this instance, and destroys its group intercept when the defaultKey matches; every
     * non-null layer returns 0.
     */
    private int removeLayerImpl(IComponentized layer) {
        if(layer == null) {
            return -1;
        }
        layer.componentWillUnmount();
        mRootView.removeView(layer.getUIView());
        mLayers.values().remove(layer);
        if(layer instanceof AbsComponent) {
            String key = DefaultEventIntercept.defaultKey(layer.getName(), ((AbsComponent) layer).getId());
            DefaultEventIntercept defaultEventIntercept = mDefaultEventHandlers.remove(key);
            if(defaultEventIntercept != null) {
                defaultEventIntercept.destroy();
            }
        }
        return 0;
    }

    @Override
    public int showLayer(String componentName) {
        IComponentized layer = null;
        for (IComponentized componentized : mLayers.values()) {
            if(TextUtils.equals(componentName, componentized.getName())) {
                layer = componentized;
            }
        }
        return showLayerImpl(layer);
    }

    @Override
    public int showLayerById(String layerId) {
        IComponentized layer = mLayers.get(layerId);
        return showLayerImpl(layer);
    }

    /**
     * Codes: 0 when shown, -2 for a layer without a view, -1 when no layer was found.
     */
    private int showLayerImpl(IComponentized layer) {
        if(layer != null) {
            View uiView = layer.getUIView();
            if(uiView != null) {
                uiView.setVisibility(View.VISIBLE);
                return 0;
            }
            return -2;
        }
        return -1;
    }

    @Override
    public int hideLayer(String componentName) {
        IComponentized layer = null;
        for (IComponentized componentized : mLayers.values()) {
            if(TextUtils.equals(componentName, componentized.getName())) {
                layer = componentized;
            }
        }
        return hideLayerImpl(layer);
    }

    @Override
    public int hideLayerById(String layerId) {
        IComponentized layer = mLayers.get(layerId);
        return hideLayerImpl(layer);
    }

    /**
     * Uses GONE so the hidden layer takes no space in the root; the return codes match
     * showLayerImpl.
     */
    private int hideLayerImpl(IComponentized layer) {
        if(layer != null) {
            View uiView = layer.getUIView();
            if(uiView != null) {
                uiView.setVisibility(View.GONE);
                return 0;
            }
            return -2;
        }
        return -1;
    }

    /**
     * Iterates a copy of the keys because each removal changes the map.
     */
    @Override
    public void removeAllLayers() {
        for (String key : new ArrayList<>(mLayers.keySet())) {
            removeLayerById(key);
        }
    }

    /**
     * The last layer with the name receives the event; a null event or an unknown name does
     * nothing.
     */
    @Override
    public void notifyLayer(NotifyEvent event, String componentName) {
        IComponentized layer = null;
        for (IComponentized componentized : mLayers.values()) {
            if(TextUtils.equals(componentName, componentized.getName())) {
                layer = componentized;
            }
        }
        if(layer != null && event != null) {
            layer.onReceive(event);
        }
    }

    @Override
    public void notifyLayerById(NotifyEvent event, String layerId) {
        IComponentized layer = mLayers.get(layerId);
        if(layer != null && event != null) {
            layer.onReceive(event);
        }
    }

    /**
     * Needs an event with a non-empty name, which is then delivered to every layer in key order.
     */
    @Override
    public void notifyLayers(NotifyEvent event) {
        if (event != null && !TextUtils.isEmpty(event.name)) {
            for (String key : mLayers.keySet()) {
                mLayers.get(key).onReceive(event);
            }
        }
    }

    @Override
    public int getLayerCount() {
        return mLayers.size();
    }

    /**
     * Index follows ArrayMap ordering, which comes from key hashes rather than insertion order.
     */
    @Override
    public IComponentized getLayerAt(int index) {
        return mLayers.valueAt(index);
    }

    /**
     * The container is its own layer manager.
     */
    @Override
    public ILayerManager getLayerManager() {
        return this;
    }

    // The static _lambda$ methods below carry the bodies of the lambdas above under the names that
    // the DynamicContainer$$Lambda$N classes call; each does what its lambda does.

    static Bundle _lambda$launch$18(Object[] objects) {
        // Zip combiner for launch: merges each Bundle result in order, so later results overwrite
        // duplicate keys.
        Bundle bundle = new Bundle();
        for (Object result : objects) {
            if(result instanceof Bundle) {
                bundle.putAll((Bundle)result);
            }
        }
        return bundle;
    }

    static void _lambda$launch$19(DynamicContainer container, Bundle bundle) {
        // Appends to existing fragment arguments, sets arguments when there are none, or merges
        // into the intent extras, then rebuilds params.
        Bundle contextBundle = container.getContextBundle();
        if(contextBundle != null && container.mFragment != null) {
            contextBundle.putAll(bundle);
        } else {
            if(container.mFragment != null) {
                container.mFragment.setArguments(bundle);
            } else {
                container.mContext.getIntent().putExtras(bundle);
            }
        }
        container.updateParams();
    }

    static void _lambda$null$20(PageConfigProtocol protocol, CustomPresenter customPresenter) {
        // Gives the resolved protocol to one presenter before rendering.
        customPresenter.beforeRender(protocol);
    }

    static void _lambda$launch$21(DynamicContainer container, String spmTemplate, Bundle bundle) {
        // Same flow as launch's subscriber: lookupPage, spm binding against the merged bundle,
        // provider lookup with default fallback, then render between beforeRender and afterRender.
        JAVA8.forEach(container.mCustoms, customPresenter -> customPresenter.lookupPage());
        PageConfigProtocol configProtocol = null;
        String spm = MDCUtil.bindParamWith$(spmTemplate, bundle, false);
        ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
        if (configurableInfoProvider != null) {
            String protocol = configurableInfoProvider.getConfig(Constants.DynamicParams.sConfigNamespaceKey, spm, "");
            if (!TextUtils.isEmpty(protocol)) {
                configProtocol = JSONObject.parseObject(protocol, PageConfigProtocol.class);
            }
            if(configProtocol == null
                && !CollectionUtil.isEmpty(Constants.DynamicParams.sDefaultConfigs)) {
                configProtocol = Constants.DynamicParams.sDefaultConfigs.get(spm);
            }
            if (configProtocol != null) {
                PageConfigProtocol finalProtocol = configProtocol;
                JAVA8.forEach(container.mCustoms, customPresenter -> _lambda$null$20(finalProtocol, customPresenter));
                container.render(configProtocol);
                JAVA8.forEach(container.mCustoms, customPresenter -> customPresenter.afterRender());
            }
        }
    }

    static void _lambda$launch$22(DynamicContainer container, Throwable throwable) {
        // Reports launch failures with the first mounted layer as the dispatch node, or null when
        // none is mounted.
        ExceptionReporter.report(TAG, throwable.toString(), true, container.getDispatchNode());
    }

    static boolean _lambda$renderImpl$23(ComponentInfo componentInfo) {
        // Drops null entries, which matches the frequency-based componentSize.
        return componentInfo != null;
    }

    static void _lambda$null$24(DynamicContainer container, RuntimeContext runtimeContext, long timeStamp, AtomicInteger counter, int componentSize) {
        // Assembles one component and dispatches renderEnd when this increment reaches the batch
        // size.
        container.assembleLayer(runtimeContext, null, timeStamp);
        if(counter.incrementAndGet() == componentSize) {
            container.dispatch(BubbleEvent.obtain("event.base.frame.renderEnd", container.mLayers.values()));
        }
    }

    static void _lambda$renderImpl$25(DynamicContainer container, long timeStamp, AtomicInteger counter, int componentSize, RuntimeContext runtimeContext) {
        // Per-item handler of renderImpl: counts failed loads, picks the delay, then assembles now
        // or posts _lambda$null$24 for later.
        IComponentized componentized = runtimeContext.getComponent();
        ComponentInfo componentInfo = runtimeContext.getComponentInfo();
        if(componentized == null || componentInfo == null) {
            if(counter.incrementAndGet() == componentSize) {
                container.dispatch(BubbleEvent.obtain("event.base.frame.renderEnd", container.mLayers.values()));
            }
            if(Env.isDebug()) {
                throw new IllegalArgumentException("LayerInfo is null!!!");
            } else {
                MsgAsyncMonitor.commitFail("MDC",
                        "loadLayerRate",
                        "",
                        "layer is null: " + componentInfo.name);
            }
            return;
        }
        long delayTime = componentInfo.delayInitTime > 0 ? componentInfo.delayInitTime :
                (componentized instanceof ILayer ? ((ILayer)componentized).delayInitTime() : 0);
        Runnable runnable = () -> _lambda$null$24(container, runtimeContext, timeStamp, counter, componentSize);
        if(delayTime > 0) {
            MDCUtil.postDelayed(runnable, delayTime);
        } else {
            runnable.run();
        }
    }

    static void _lambda$renderImpl$26(DynamicContainer container, Throwable throwable) {
        // Batch error handler: records a loadLayerRate failure and reports it, passing true as
        // render failures do.
        MsgAsyncMonitor.commitFail("MDC",
                "loadLayerRate",
                "",
                throwable.toString());
        ExceptionReporter.report(TAG, throwable.toString(), true, container.getDispatchNode());
    }

    static void _lambda$getComponent$27(DynamicContainer container, String protocolName, long timeStamp, IComponentized layer) {
        // Success side of getComponent: counts the load and reports the time since the call.
        MsgAsyncMonitor.commitSuccess("MDC", "loadComponentRate");
        container.monitor(protocolName, timeStamp, false);
    }

    static void _lambda$getComponent$28(DynamicContainer container, String protocolName, Throwable throwable) {
        // Failure side: counts it under the protocol name and reports it, passing false where
        // render failures pass true.
        MsgAsyncMonitor.commitFail("MDC",
                "loadComponentRate",
                protocolName,
                throwable.toString());
        ExceptionReporter.report(TAG, throwable.toString(), false, container.getDispatchNode());
    }

    static void _lambda$getComponent$29(DynamicContainer container, String protocolName, long timeStamp, IComponentized layer) {
        // The two-argument getComponent reuses the single-name success handler.
        _lambda$getComponent$27(container, protocolName, timeStamp, layer);
    }

    static void _lambda$getComponent$30(DynamicContainer container, String protocolName, Throwable throwable) {
        // The two-argument getComponent reuses the single-name failure handler.
        _lambda$getComponent$28(container, protocolName, throwable);
    }

    static void _lambda$getComponent$31(DynamicContainer container, ComponentInfo componentInfo, long timeStamp, IComponentized layer) {
        // The ComponentInfo variant keys the success handler by componentInfo.name.
        _lambda$getComponent$27(container, componentInfo.name, timeStamp, layer);
    }

    static void _lambda$getComponent$32(DynamicContainer container, ComponentInfo componentInfo, Throwable throwable) {
        // The ComponentInfo variant keys the failure handler by componentInfo.name.
        _lambda$getComponent$28(container, componentInfo.name, throwable);
    }

    static boolean _lambda$subscribeEvents$33(String targetId, BubbleEvent ev) {
        // An empty targetId accepts any event; otherwise sourceId must equal it.
        return TextUtils.isEmpty(targetId) || TextUtils.equals(ev.sourceId, targetId);
    }

    static boolean _lambda$findLayerByName$34(String layerName, MapChangedEvent<String, IComponentized> event) {
        // An empty layerName rejects every change; otherwise the component under the changed key
        // must carry that name.
        return TextUtils.isEmpty(layerName) ? false : layerName.equals(event.getMap().get(event.getKey()).getName());
    }

    static IComponentized _lambda$findLayerByName$35(MapChangedEvent<String, IComponentized> event) {
        // Reads the component stored under the changed key.
        return event.getMap().get(event.getKey());
    }

    static boolean _lambda$findLayerById$36(String layerId, MapChangedEvent<String, IComponentized> event) {
        // Compares only the changed key, never the component's name.
        return TextUtils.equals(layerId, event.getKey());
    }

    static IComponentized _lambda$findLayerById$37(MapChangedEvent<String, IComponentized> event) {
        // Reads the component stored under the changed key.
        return event.getMap().get(event.getKey());
    }

    static boolean _lambda$findLayerByClass$38(Class clazz, MapChangedEvent<String, IComponentized> event) {
        // Matches when the component under the changed key is an instance of clazz, including
        // subclasses and implementations.
        return clazz.isAssignableFrom(event.getMap().get(event.getKey()).getClass());
    }

    static IComponentized _lambda$findLayerByClass$39(MapChangedEvent<String, IComponentized> event) {
        // Reads the component stored under the changed key.
        return event.getMap().get(event.getKey());
    }

}
