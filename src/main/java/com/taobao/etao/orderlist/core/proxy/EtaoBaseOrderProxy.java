/*
 * Builds an Ultron page container for order pages and connects event subscribers, DinamicX views,
 * handlers and parsers, native view holders, network loading and rendering. The constructor fills
 * maps of subscribers and DX registrations. buildContainer creates the UltronInstance and pushes
 * those maps into it, and the ultronPopV2 handler replays the same setup onto every pop-up
 * instance. loadData picks a request client, and renderRequestData runs it; on success the data is
 * split into header, body and footer by UltronProcessor and rebuilt, and UltronRequestCallback
 * reports data and page status to the IContainerListener. orderConfigs must be non-null before
 * buildContainer, and most other calls do nothing until buildContainer has created the instance.
 */
package com.taobao.etao.orderlist.core.proxy;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.event.CommonRequestSubscriber;
import com.alibaba.android.ultron.event.base.ISubscriber;
import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.event.ext.AlertV2Subscriber;
import com.alibaba.android.ultron.event.ext.AsyncUserTrackV2Subscriber;
import com.alibaba.android.ultron.event.ext.ClosePageV2Subscriber;
import com.alibaba.android.ultron.event.ext.CopySubscriber;
import com.alibaba.android.ultron.event.ext.DefaultEventV2Subscriber;
import com.alibaba.android.ultron.event.ext.IUltronInstanceHandler;
import com.alibaba.android.ultron.event.ext.InSimpleConditionV2Subscriber;
import com.alibaba.android.ultron.event.ext.MtopV2Subscriber;
import com.alibaba.android.ultron.event.ext.OpenUrlV2Subscriber;
import com.alibaba.android.ultron.event.ext.RefreshPageV2Subscriber;
import com.alibaba.android.ultron.event.ext.RemoveComponentV2Subscriber;
import com.alibaba.android.ultron.event.ext.SendMsgV2Subscriber;
import com.alibaba.android.ultron.event.ext.ToastV2Subscriber;
import com.alibaba.android.ultron.event.ext.UltronAbilityWrapper;
import com.alibaba.android.ultron.event.ext.UltronBaseV2Subscriber;
import com.alibaba.android.ultron.event.ext.UltronPopV2Subscriber;
import com.alibaba.android.ultron.event.ext.UpdateAsyncStatus;
import com.alibaba.android.ultron.event.ext.UpdateComponentV2Subscriber;
import com.alibaba.android.ultron.event.ext.UserTrackV2Subscriber;
import com.alibaba.android.ultron.event.ext.combine.AlertWithMtopWithRefreshV2Subscriber;
import com.alibaba.android.ultron.event.ext.combine.AlertWithOpenUrlV2Subscriber;
import com.alibaba.android.ultron.event.ext.combine.AsyncRefreshV2Subscriber;
import com.alibaba.android.ultron.event.ext.combine.MtopWithRefreshV2Subscriber;
import com.alibaba.android.ultron.event.ext.combine.MtopWithRefreshWithOpenUrlSubscriber;
import com.alibaba.android.ultron.event.ext.combine.RemoteUltronPopV2Subscriber;
import com.alibaba.android.ultron.event.ext.util.PageEventUtils;
import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.android.ultron.vfw.event.ComponentLifecycleCallback;
import com.alibaba.android.ultron.vfw.event.DinamicXPageEventDispatcherV3;
import com.alibaba.android.ultron.vfw.instance.UltronInstance;
import com.alibaba.android.ultron.vfw.instance.UltronInstanceConfig;
import com.alibaba.android.ultron.vfw.instance.strategy.BundleLineDataProcessStrategy;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.alibaba.ariver.app.AppNode$$ExternalSyntheticOutline0;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IconFontWidgetNode;
import com.taobao.android.order.core.IContainerListener;
import com.taobao.android.order.core.OrderConfigs;
import com.taobao.android.order.core.RequestConfig;
import com.taobao.android.order.core.container.IContainerProxy;
import com.taobao.android.order.core.container.ultron.ComponentBizUtils;
import com.taobao.android.order.core.container.ultron.DataParse;
import com.taobao.android.order.core.container.ultron.IOrderRequesterClient;
import com.taobao.android.order.core.container.ultron.RequestClientSwitch;
import com.taobao.android.order.core.container.ultron.RpcRequestClient;
import com.taobao.android.order.core.dinamicX.event.DXCloseActivityEvent;
import com.taobao.android.order.core.dinamicX.event.DXTabChangeEventHandler;
import com.taobao.android.order.core.dinamicX.parser.DXDataParserGetCurrentIndex;
import com.taobao.android.order.core.dinamicX.parser.DXDataParserUltronLocalData;
import com.taobao.android.order.core.dinamicX.parser.FormatMtopDataParser;
import com.taobao.android.order.core.dinamicX.parser.MtopRetMsgDataParser;
import com.taobao.android.order.core.dinamicX.parser.TDApplyRichCssParser;
import com.taobao.android.order.core.dinamicX.parser.TDStepLabelsAppendInValues;
import com.taobao.android.order.core.dinamicX.view.DXMapImageViewWidgetNode;
import com.taobao.android.order.core.dinamicX.view.DXPriceViewWidgetNode;
import com.taobao.android.order.core.dinamicX.view.DXQRCodeImageViewWidgetNode;
import com.taobao.android.order.core.dinamicX.view.DXRichTextViewWidgetNode;
import com.taobao.android.order.core.protocol.log.TBLogUtil;
import com.taobao.android.order.core.protocol.track.AbstractGlobalTracker;
import com.taobao.android.order.core.request.DataStatus;
import com.taobao.android.order.core.request.PageStatus;
import com.taobao.android.order.core.subscriber.AddBagAgainSubscriberV2;
import com.taobao.android.order.core.subscriber.BatchUpdateComponentV2Subscriber;
import com.taobao.android.order.core.subscriber.DelOrderV2Subscriber;
import com.taobao.android.order.core.subscriber.DoBatchPayCheckV2Subscriber;
import com.taobao.android.order.core.subscriber.DoPaySubscriber;
import com.taobao.android.order.core.subscriber.FoldComponentV2Subscriber;
import com.taobao.android.order.core.subscriber.LogisticsSubscriber;
import com.taobao.android.order.core.subscriber.ReceiverWithUpdateV2Subscriber;
import com.taobao.android.order.core.subscriber.ShowMoreOrderOpSubscriber;
import com.taobao.android.order.core.subscriber.UnionOrderConverterV2Subscriber;
import com.taobao.android.order.core.subscriber.UnionOrderOpV2Subscriber;
import com.taobao.android.order.core.subscriber.WeexPopV2Subscriber;
import com.taobao.android.order.core.util.OrangeUtils;
import com.taobao.android.order.core.util.Tools;
import com.taobao.android.uilike.dx.DxConfig;
import com.taobao.android.uilike.dx.DxViewWrapper;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.IDMRequester;
import com.taobao.android.ultron.datamodel.IRequestCallback;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ParseModule;
import com.taobao.android.ultron.message.MessageChannel;
import com.taobao.etao.orderlist.ultron.event.EtaoOrderOpenUrlV2Subscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Each register* method both applies its item to the live instance and records it in a map. Pop-up
 * instances built later through ultronPopV2 therefore receive the same events, views and parsers.
 */
public class EtaoBaseOrderProxy implements IContainerProxy {

    protected static final String TAG = "EtaoBaseOrderProxy";

    private IDMRequester requester;

    /**
     * Native view holder creators added through registerNativeViewHolder. The ultronPopV2 init
     * handler reads this map again for each pop-up instance.
     */
    private final Map<String, IViewHolderCreator> mNativeViewMap = new HashMap<>();
    /**
     * Keyed by the event type string found in Ultron event data. A later put with the same key
     * replaces the earlier subscriber, so only the last one for a key is ever registered.
     */
    private final Map<String, ISubscriber> mEventMap = new HashMap<>();
    /**
     * Its nullness picks FIRST_PAGE versus NEXT_PAGE in error reports, and it is handed to each
     * new UltronRequestCallback as the starting context.
     */
    private DMContext startDMContext;

    /**
     * Holds the config from the latest loadData call. reload reuses it, and renderRequestData
     * passes it to the client's adapter.
     */
    protected RequestConfig requestConfig;

    /**
     * 数据请求监听
     */
    private IContainerListener containerListener;
    /**
     * Created in buildContainer. Every public method except bindView, resetCurrentContainer and
     * the stubs checks it for null first.
     */
    private UltronInstance instance;
    protected OrderConfigs orderConfigs;

    /**
     * Created lazily on the first loadData. destroy sets it back to null, so a later loadData
     * would build a fresh switch.
     */
    private RequestClientSwitch requestClientSwitch;

    /**
     * The client chosen by the most recent loadData. resetContainer cancels it.
     */
    private IOrderRequesterClient orderRequesterClient;

    /**
     * Stored by buildContainer. loadData uses it to choose a client, and renderRequestData uses it
     * to adapt the request.
     */
    private Context context;

    /**
     * At this point the maps are only filled. No instance exists yet, so nothing is registered
     * until buildContainer or a pop-up init replays them.
     */
    public EtaoBaseOrderProxy() {

        mEventMap.put("request", new CommonRequestSubscriber().setUnitStrategy("UNIT_TRADE"));
        // 底部各种提示的订阅器
        // 模拟底部Toast
        mEventMap.put("toastV2", new ToastV2Subscriber());
        // 模拟底部提示框，确认取消
        mEventMap.put("alertV2", new AlertV2Subscriber());
        // This key is put again further down with EtaoOrderOpenUrlV2Subscriber. Because HashMap
        // keeps the last value, that later subscriber is the one that gets registered.
        mEventMap.put("openUrlV2", new OpenUrlV2Subscriber());

        mEventMap.put("alertWithOpenUrlV2", new AlertWithOpenUrlV2Subscriber());
        // 执行mtop
        mEventMap.put("mtopWithOpenUrlV2", new MtopWithRefreshWithOpenUrlSubscriber());
        mEventMap.put("mtopWithOpenUrlV2", new MtopWithRefreshWithOpenUrlSubscriber());
        mEventMap.put("refreshMtopV2", new MtopWithRefreshV2Subscriber());
        // 关闭页面
        mEventMap.put("closePageV2", new ClosePageV2Subscriber());
        // 刷新页面
        mEventMap.put("refreshPageV2", new RefreshPageV2Subscriber(new RefreshPageV2Subscriber.RefreshPageListener() {
            @Override
            public void onRefresh(UltronEvent event) {
                // Re-runs loadData with the saved requestConfig and listener, so a page-refresh
                // event re-requests the current page instead of re-rendering cached data.
                reload();
            }
        }));
        mEventMap.put("updateAsyncStatusV2", new UpdateAsyncStatus());
        mEventMap.put("asyncRefreshV2", new AsyncRefreshV2Subscriber());
        // 更新组件
        mEventMap.put("updateComponentV2", new UpdateComponentV2Subscriber());
        mEventMap.put("batchUpdateComponentV2", new BatchUpdateComponentV2Subscriber());
        // 远程弹出
        mEventMap.put("remoteUltronPopV2", new RemoteUltronPopV2Subscriber());
        // 弹框后再刷新mtop组件
        mEventMap.put("alertWithRefreshMtopV2", new AlertWithMtopWithRefreshV2Subscriber());

        //支持执行mtop及callback的eventType
        mEventMap.put("mtopWithOpenUrlV2", new MtopWithRefreshWithOpenUrlSubscriber());

        //埋点事件
        mEventMap.put("userTrackV2", new UserTrackV2Subscriber());
        mEventMap.put("asyncUserTrackV2", new AsyncUserTrackV2Subscriber());

        //拷贝事件
        mEventMap.put("copyV2", new CopySubscriber());
        mEventMap.put("removeComponentV2", new RemoveComponentV2Subscriber());

        //消息同步事件
        mEventMap.put("sendMsgV2", new SendMsgV2Subscriber());
        //单条件判断事件
        mEventMap.put("inSimpleConditionV2", new InSimpleConditionV2Subscriber());

        //订单信息收缩开关
        mEventMap.put("foldComponentV2", new FoldComponentV2Subscriber());
        mEventMap.put("weexPopV2", new WeexPopV2Subscriber());

        mEventMap.put("addBagAgainV2", new AddBagAgainSubscriberV2());

        // The V3 event type is handled by the same subscriber class as V2, but each key gets its
        // own instance.
        mEventMap.put("addBagAgainV3", new AddBagAgainSubscriberV2());
        mEventMap.put("delOrderV2", new DelOrderV2Subscriber());
        // Overrides the generic OpenUrlV2Subscriber put under this key earlier in the constructor.
        mEventMap.put("openUrlV2", new EtaoOrderOpenUrlV2Subscriber());
        mEventMap.put("logisticsV2", new LogisticsSubscriber());
        mEventMap.put("moreClickV2", new ShowMoreOrderOpSubscriber());
        mEventMap.put("doBatchPayCheckV2", new DoBatchPayCheckV2Subscriber());
        mEventMap.put("receiveMsgV2", new ReceiverWithUpdateV2Subscriber());
        mEventMap.put("doPayV2", new DoPaySubscriber());
        mEventMap.put("unionOrderOpV2", new UnionOrderOpV2Subscriber());
        mEventMap.put("unionOrderConverterV2", new UnionOrderConverterV2Subscriber());

        // Each pop-up Ultron instance created by this subscriber is set up like the main page. Its
        // refreshOrder event is replaced, then DX3 items, all subscribers, exposure handling and
        // native view holders are registered. The maps are read when the pop-up initialises, so
        // entries added by the register* methods before then are included.
        mEventMap.put("ultronPopV2", new UltronPopV2Subscriber().setUltronInstanceHandler(new IUltronInstanceHandler() {
            @Override
            public void handleUltronInstanceInit(UltronInstance ultronInstance) {
                // A refreshOrder event inside the pop-up reloads this proxy's page through reload,
                // not the pop-up's own data.
                ultronInstance.getEventHandler().replaceSubscriber("refreshOrder", new UltronBaseV2Subscriber() {
                    @Override
                    protected void onHandleEventChain(UltronEvent ultronEvent) {
                        reload();
                    }
                });
                // dx3自定义view、event、parser、nativeView 注册
                registerDX3Info(ultronInstance);
                registerUltronEvents(ultronInstance);

                initExposureEventV2(ultronInstance);
                for (String type : mNativeViewMap.keySet()) {
                    ultronInstance.registerNativeViewHolderCreator(type, mNativeViewMap.get(type));
                }
            }
        }));
        // These maps are assigned here because the fields are final; their declarations come later
        // in the class. Each long is the key the instance registers the item under.
        mDxEventMap = new HashMap<>();
        mDxViewMap = new HashMap<>();
        mDxParserMap = new HashMap<>();
        mDxViewMap.put(-4224482009255257824L, new IconFontWidgetNode());
        mDxViewMap.put(-1774401487317544297L, new DXPriceViewWidgetNode());
        mDxViewMap.put(3148926433692722028L, new DXRichTextViewWidgetNode());
        mDxViewMap.put(-1286778439428491861L, new DXQRCodeImageViewWidgetNode());
        mDxViewMap.put(-7430618078148397400L, new DXMapImageViewWidgetNode());

        mDxEventMap.put(-4639755379645601680L, new DXCloseActivityEvent());
        mDxEventMap.put(3335836402247878790L, new DXTabChangeEventHandler());

        mDxParserMap.put(3445701180796083611L, new TDApplyRichCssParser());
        mDxParserMap.put(8239620625987298144L, new TDStepLabelsAppendInValues());
        mDxParserMap.put(-2979630098055998166L, new DXDataParserGetCurrentIndex());
        mDxParserMap.put(1578205113308587288L, new DXDataParserUltronLocalData());
        mDxParserMap.put(6381452121775884442L, new MtopRetMsgDataParser());
        mDxParserMap.put(-8937873586954609487L, new FormatMtopDataParser());

    }

    /**
     * Chooses the paging state for a success report. A null start context gives FIRST_PAGE. A
     * context whose hasMore is false gives LAST_PAGE, and any other gives NEXT_PAGE. For example,
     * the second success on one callback, after the first response reported no more data, gives
     * LAST_PAGE. The map argument is not read.
     */
    private static PageStatus getRequestPageInfo(DMContext startDmContext, Map<String, ?> map) {
        if (startDmContext == null) {
            return PageStatus.FIRST_PAGE;
        }
        if (!ComponentBizUtils.hasMore(startDmContext)) {
            return PageStatus.LAST_PAGE;
        }
        return PageStatus.NEXT_PAGE;
    }

    /**
     * 初始化接受post事件id
     *
     * @param ultronInstance
     */
    private void initPostSendEvent(UltronInstance ultronInstance) {
        // Registers a channel named postUltronEvent on the instance's message manager. onMessage
        // only calls super, so any message handling is whatever MessageChannel itself does.
        MessageChannel mtopChannel = new MessageChannel("postUltronEvent", ultronInstance.getMessageManager()) {

            @Override
            public void onMessage(Object obj) {
                super.onMessage(obj);
            }
        };
        ultronInstance.getMessageManager().registerChannel(mtopChannel);
    }

    /**
     * Runs inside buildContainer, not the constructor, because it reads orderConfigs. It must run
     * before registerUltronEvents so that mtopV2, with its appName header, is in the map when
     * subscribers are registered.
     */
    private void initUltronEvent() {

        Map<String, String> header = new HashMap<>();
        header.put("appName", orderConfigs.getRequestConfig().getAppName());

        mEventMap.put("mtopV2", new MtopV2Subscriber().setUnitStrategy("UNIT_TRADE").setmCustomCommonParams(header));
    }

    /***
     * 注册ultron事件
     * @param ultronInstance
     */
    private void registerUltronEvents(UltronInstance ultronInstance) {
        // Ultron事件注册
        for (String k : mEventMap.keySet()) {
            // Each entry replaces any subscriber the instance already has for that event type.
            ultronInstance.getEventHandler().replaceSubscriber(k, mEventMap.get(k));
            // This check sits inside the loop, so when it passes the default subscriber is set
            // again for every key; the last setting is the one that holds.
            if (AppNode$$ExternalSyntheticOutline0.m$1_2("order", "order_default_find_newEventChain", "true")) {
                ultronInstance.getEventHandler().setDefaultSubscriber(new DefaultEventV2Subscriber());
            }
            // V2 subscribers are also exposed as DinamicX abilities under their ability hash key.
            // The wrapper is built with the event key k, so a call through the ability reaches
            // this event type.
            if (mEventMap.get(k) instanceof UltronBaseV2Subscriber) {
                UltronBaseV2Subscriber v2Subscriber = (UltronBaseV2Subscriber) mEventMap.get(k);
                ultronInstance.getEngineManager()
                        .getDxEngine()
                        .getEngine()
                        .getAbilityEngine()
                        .registerAbility(v2Subscriber.getAbilityHashKey(), new UltronAbilityWrapper.Builder(ultronInstance, k));
            }
        }
        TBLogUtil.d(TAG, "registerUltronEvents", "----");
    }

    /**
     * Does nothing unless an instance exists and an earlier loadData stored a listener.
     */
    private void reload() {

        if (instance != null) {
            TBLogUtil.d(TAG, "reload", "----");
            if (null != containerListener) {
                loadData(requestConfig, containerListener);
            }
        }
    }

    /**
     * Setup must run in this order. The context is saved first, then mtopV2 is added, then the
     * instance is created from orderConfigs. After that come DX3 items, subscribers, exposure
     * handling and the post channel.
     */
    @Override
    public void buildContainer(Context context) {
        this.context = context;
        initUltronEvent();

        UltronInstanceConfig config = new UltronInstanceConfig()
                .moduleName(this.orderConfigs.getBizType().getBizName())
                .setContainerRefreshType(2);
        config.useRenderErrorAlert(false);
        config.setTraceId(this.orderConfigs.getTraceId());

        // The text-size strategy is enabled only for the order list with enableOrderListElder, or
        // for order detail with enableOrderDetailElder. Other biz types keep the default.
        if (this.orderConfigs.getBizType() == OrderConfigs.BizNameType.ORDER_LIST
                && OrangeUtils.enableOrderListElder()) {
            config.setEnableTextSizeStrategy(true);
        } else if (this.orderConfigs.getBizType() == OrderConfigs.BizNameType.ORDER_DETAIL
                && OrangeUtils.enableOrderDetailElder()) {
            config.setEnableTextSizeStrategy(true);
        }

        instance = UltronInstance.createUltronInstance(config, context);

        TBLogUtil.d(TAG, "buildContainer", "----");

        // dx3自定义view、event、parser、nativeView 注册
        registerDX3Info(instance);
        //公共event注册
        registerUltronEvents(instance);
        // ------event注册-----
        // 曝光事件
        initExposureEventV2(instance);

        // Only the main instance gets this channel; the pop-up init handler does not add it.
        initPostSendEvent(instance);

    }

    @Override
    public void destroy() {

        // The switch is released before the instance is destroyed.
        if (requestClientSwitch != null) {
            requestClientSwitch.destroy();
            requestClientSwitch = null;
        }

        if (instance != null) {
            TBLogUtil.d(TAG, "destroy", "----");
            instance.destroy();
        }

    }

    @Override
    public void loadData(JSONObject fullData, IContainerListener listener) {
        // Renders already-fetched data with no network request, so success is always reported with
        // a null response, NORMAL_DATA and LAST_PAGE. Any throwable from rendering becomes
        // onLoadError with FIRST_PAGE when startDMContext is null and NEXT_PAGE otherwise.
        if (this.instance != null) {
            try {
                instance.renderData(fullData, new BundleLineDataProcessStrategy(new UltronProcessor()));
                if (null != listener) {
                    listener.onLoadSuccess(null, DataStatus.NORMAL_DATA, PageStatus.LAST_PAGE);
                }

            } catch (Throwable e) {
                if (null != listener) {
                    listener.onLoadError(e.toString(),
                            null,
                            DataStatus.ERROR_DATA,
                            startDMContext == null ? PageStatus.FIRST_PAGE : PageStatus.NEXT_PAGE);
                }
            }
        }
    }

    @Override
    public void rebuild(int scene) {
        if (this.instance != null) {
            TBLogUtil.d(TAG, "rebuild", "----");
            instance.rebuild(scene);
        }
    }

    @Override
    public void refresh(int scene) {
        if (this.instance != null) {
            TBLogUtil.d(TAG, "refresh", "----");
            instance.refresh(scene);
        }
    }

    @Override
    public void registerAbility(String scene, AKIBuilderAbility ability) {
        // The ability is not recorded anywhere, so a call made before buildContainer is dropped
        // and pop-ups do not receive it.
        if (this.instance != null) {
            instance
                    .getEngineManager()
                    .getDxEngine()
                    .getEngine()
                    .getAbilityEngine()
                    .registerAbility(scene, ability);
        }
    }

    /***
     * 注册dxInfo
     * @param ultronInstance
     */
    protected void registerDX3Info(UltronInstance ultronInstance) {
        // Pushes every recorded view, event handler and parser into the given instance. The page
        // event dispatcher is then created per instance, so each pop-up gets a dispatcher bound to
        // itself and to orderConfigs.
        for (Long key : mDxViewMap.keySet()) {
            ultronInstance.v3RegisterDinamicXView(key, mDxViewMap.get(key));
        }
        for (Long key : mDxEventMap.keySet()) {
            ultronInstance.v3RegisterDinamicXHanlder(key, mDxEventMap.get(key));
        }
        for (Long key : mDxParserMap.keySet()) {
            ultronInstance.v3RegisterDinamicXParser(key, mDxParserMap.get(key));
        }
        ultronInstance.v3RegisterDinamicXHanlder(-5008555633947216625L, new DinamicXPageEventDispatcherV3(ultronInstance, orderConfigs));

        TBLogUtil.d(TAG, "registerDX3Info", "----");
    }

    @Override
    public void registerDXEvent(Long eventKey, DXAbsEventHandler eventHandler) {
        // Calls made before buildContainer are ignored entirely, including the map update. Later
        // calls reach both the live instance and future pop-ups.
        if (instance != null) {
            TBLogUtil.d(TAG, "registerDXEvent", eventKey.toString(), "", null);
            instance.v3RegisterDinamicXHanlder(eventKey, eventHandler);
            mDxEventMap.put(eventKey, eventHandler);
        }
    }

    @Override
    public void registerDXParser(Long parserKey, DXAbsDinamicDataParser dataParser) {
        if (instance != null) {
            TBLogUtil.d(TAG, "registerDXParser", parserKey.toString(), "", null);
            instance.v3RegisterDinamicXParser(parserKey, dataParser);
            mDxParserMap.put(parserKey, dataParser);
        }
    }

    @Override
    public void registerDXView(Long viewKey, DXWidgetNode viewNode) {
        if (instance != null) {
            TBLogUtil.d(TAG, "registerDXView", viewKey.toString(), "", null);
            instance.v3RegisterDinamicXView(viewKey, viewNode);
            mDxViewMap.put(viewKey, viewNode);
        }
    }

    @Override
    public void registerEvent(String eventType, ISubscriber subscriber) {
        // Besides the event type, a V2 subscriber is registered as a subscriber under its ability
        // hash key and as a DX ability wrapping the event type. It is then recorded for pop-ups.
        if (instance != null && instance.getEventHandler() != null) {
            TBLogUtil.d(TAG, "registerEvent", eventType.toString(), "", null);
            instance.getEventHandler().replaceSubscriber(eventType, subscriber);

            if (subscriber instanceof UltronBaseV2Subscriber) {
                UltronBaseV2Subscriber v2Subscriber = (UltronBaseV2Subscriber) subscriber;
                instance.getEventHandler().replaceSubscriber(v2Subscriber.getAbilityHashKey(), v2Subscriber);
                registerAbility(v2Subscriber.getAbilityHashKey(), new UltronAbilityWrapper.Builder(instance, eventType));
            }
            mEventMap.put(eventType, subscriber);
        }
    }

    @Override
    public void registerNativeViewHolder(String type, IViewHolderCreator viewHolderCreator) {
        // As with the other register methods, this does nothing and records nothing until an
        // instance exists.
        if (instance != null) {
            TBLogUtil.d(TAG, "registerNativeViewHolder", type.toString(), "", null);
            instance.registerNativeViewHolderCreator(type, viewHolderCreator);
            mNativeViewMap.put(type, viewHolderCreator);
        }
    }

    /**
     * 通过requesterClient请求数据，成功后处理数据并重建视图。
     *
     * @param requesterClient 数据请求客户端。
     * @param extraData       其他需要回传的参数。用于callback。
     * @param callback        数据请求结果回调。
     * @param processor       ultron数据组装结果回调。
     * @param spanWrapper     请求链路追踪。
     */
    public void renderRequestData(final IOrderRequesterClient requesterClient, final Object extraData, final IRequestCallback callback, final UltronInstance.IProcessor processor, @NonNull final AbstractGlobalTracker.SpanWrapper spanWrapper) {
        // The client is mandatory. The callback and processor are used only inside the response
        // handlers, and the span wrapper is finished on every response path.
        if (null == requesterClient) {
            throw new IllegalArgumentException("requesterclient can not be null");
        }

        // Bridges the client's result into the instance: it renders on success, merges late
        // responses, and forwards to the caller's callback.
        final AbsRequestCallback requestCallback = new AbsRequestCallback() {
            @Override
            public void onError(int what, MtopResponse rsp, Object extraData, boolean cache, Map<String, ?> header) {
                if (callback != null) {
                    callback.onError(what, rsp, extraData, cache, header);
                }
                // The trace id is cleared after any response, so a later loadData passes an empty
                // trace id unless orderConfigs gets a new one.
                orderConfigs.setTraceId("");
                spanWrapper.setErrorCode("onError-" + rsp.getRetMsg());
                spanWrapper.finish();
            }

            @Override
            public void attachedResponses(List<JSONObject> rsps) {
                super.attachedResponses(rsps);

                // RPC请求时合并附加的响应数据，合并后重新渲染
                if (requesterClient instanceof RpcRequestClient && Tools.patchDataList(rsps, instance.getDMContext())) {
                    instance.getEventHandler().clearSubscriberStatus(instance.getDMContext().getComponents(), null);
                    instance.processDataSource(processor);
                    instance.rebuild(31);
                }
            }

            @Override
            public void onSuccess(int what, MtopResponse rsp, Object extraData, IDMContext dmContext, Map<String, ?> header) {
                orderConfigs.setTraceId("");
                // When the parsed context asks for an H5 downgrade, the response is rewritten with
                // code ReturnH5 and a message and reported as an error. Nothing is rendered.
                if (Tools.isDownGradeH5(instance.getDMContext())) {
                    rsp.setRetCode("ReturnH5");
                    rsp.setRetMsg("服务竟然出错了!");
                    callback.onError(what, rsp, extraData, false, header);
                    spanWrapper.setTag("code", "ReturnH5");
                    spanWrapper.finish();
                } else {
                    // Subscriber status is cleared before the new data is processed so states from
                    // the previous data do not carry over. The caller's onSuccess runs after
                    // rebuild and before refreshCurrentContainer. The span marks bracket parsing
                    // and rendering.
                    instance.getEventHandler().clearSubscriberStatus(instance.getDMContext().getComponents(), null);
                    spanWrapper.dataParseStart(null);
                    instance.processDataSource(processor);
                    spanWrapper.viewRenderStart(null);
                    instance.rebuild(31);
                    if (callback != null) {
                        callback.onSuccess(what, rsp, extraData, dmContext, header);
                    }
                    instance.refreshCurrentContainer();
                    spanWrapper.viewRenderEnd(null).finish();
                }
            }
        };
        spanWrapper.networkRequestStart(System.currentTimeMillis());
        // The request is built from the instance's current DMContext and the saved requestConfig.
        // For paging, this context is what carries the position to load next.
        requesterClient.execute(requesterClient.adapter(context, instance.getDMContext(), requestConfig), extraData, requestCallback);
    }

    public void resetContainer() {
        // Clears both the instance's context reference and the context's contents, then cancels
        // the most recent client so its response does not land on the emptied page.
        if (this.instance != null) {
            this.instance.resetDMContext();
            this.instance.getDMContext().reset();
            if ((orderRequesterClient != null)) {
                orderRequesterClient.cancel();
            }
        }
    }

    @Override
    public void resetCurrentContainer() {
        // Does the same reset as resetContainer but leaves any request in flight running, and it
        // has no null guard on instance.
        this.instance.resetDMContext();
        this.instance.getDMContext().reset();
    }

    /**
     * Sorts components into the DataSource by each one's position value: footer, header, or
     * anything else into the body. For example, the positions header, none and footer give one
     * component in each list. A null component also goes into the body.
     */
    public static class UltronProcessor implements UltronInstance.IProcessor {

        /**
         * The constructor is private, so only the enclosing proxy creates processors.
         */
        private UltronProcessor() {
        }

        @Override
        public void onProcess(List<IDMComponent> components, DataSource source, DMContext dmContext) {
            // With a null context or a null component list the source is left untouched, so the
            // lists already in it stay.
            if (null == dmContext || null == components) {
                return;
            }
            List<IDMComponent> headerList = new ArrayList<>();
            List<IDMComponent> footerList = new ArrayList<>();
            List<IDMComponent> bodyList = new ArrayList<>();
            for (IDMComponent component : components) {
                if (null != component) {
                    String pos = ParseModule.getComponentPosition(component);
                    if ("footer".equals(pos)) {
                        footerList.add(component);
                        continue;
                    } else if ("header".equals(pos)) {
                        headerList.add(component);
                        continue;
                    }
                }
                bodyList.add(component);
            }
            source.setHeaderList(headerList);
            source.setFooterList(footerList);
            source.setBodyList(bodyList);
        }
    }

    /**
     * Returns silently with no listener call when the config is null or no instance exists. On
     * success the config and listener are kept for reload.
     */
    @Override
    public void loadData(RequestConfig config, final IContainerListener listener) {

        if (config == null || instance == null) {
            return;
        }
        TBLogUtil.d(TAG, "loadData", config.getApi() + "-" + config.getVersion(), "", "开始请求");

        this.requestConfig = config;

        this.containerListener = listener;

        // The track ability moves into the span wrapper and is cleared on the config, so a reload
        // with the same config does not attach the tracker a second time.
        AbstractGlobalTracker.SpanWrapper wrapper = new AbstractGlobalTracker.SpanWrapper(this.requestConfig.getTrackAbility());
        this.requestConfig.setTrackAbility(null);

        try {
            config.traceId(orderConfigs.getTraceId());
            if (this.requestClientSwitch == null) {
                this.requestClientSwitch = new RequestClientSwitch();
            }
            // The client is chosen again on each call, from biz type and API, so successive loads
            // may use different clients.
            this.orderRequesterClient = this.requestClientSwitch.chooseClient(context, orderConfigs.getBizType(), config.getApi());
            wrapper.setTag("isNextRPC", String.valueOf(this.orderRequesterClient instanceof RpcRequestClient));

            // Each load gets a new UltronRequestCallback that starts from the current
            // startDMContext, so page state is tracked per request rather than shared across
            // loads.
            this.renderRequestData(orderRequesterClient, null, new UltronRequestCallback(startDMContext, listener), new BundleLineDataProcessStrategy(new UltronProcessor()), wrapper);
        } catch (Throwable e) {
            if (null != listener) {
                listener.onLoadError(e.toString(),
                        null,
                        DataStatus.ERROR_DATA,
                        startDMContext == null ? PageStatus.FIRST_PAGE : PageStatus.NEXT_PAGE);
            }
            // Any exception while choosing the client or starting the request is reported as an
            // error with the same paging rule as in the JSON loadData, and the span is closed as
            // failed.
            wrapper.finish("failed");
        }
    }

    /**
     * Holds the listener weakly, so a pending request does not keep the page alive. If the
     * listener has been collected, results are dropped silently.
     */
    public static class UltronRequestCallback implements IRequestCallback {
        private WeakReference<IContainerListener> viewContainer;
        private DMContext startDmContext;

        public UltronRequestCallback(DMContext startDmContext, IContainerListener listener) {
            this.viewContainer = new WeakReference<>(listener);
            this.startDmContext = startDmContext;
        }

        @Override
        public void onError(int what, MtopResponse response, Object o, boolean b, Map<String, ?> map) {

            IContainerListener listener = viewContainer.get();
            if (null != listener) {
                // Errors are always reported with an empty message. The page status depends only
                // on whether this callback started with a context.
                listener.onLoadError("",
                        response,
                        DataStatus.ERROR_DATA,
                        startDmContext == null ? PageStatus.FIRST_PAGE : PageStatus.NEXT_PAGE);
            }
        }

        @Override
        public void onSuccess(int what, MtopResponse response, Object o, IDMContext dmContext, Map<String, ?> map) {
            IContainerListener listener = viewContainer.get();
            if (null != listener) {
                // Reported as EMPTY_DATA only when the context is a DMContext, has no more pages,
                // and addEmptyComponent returns true. Every other case is NORMAL_DATA.
                boolean flag = dmContext instanceof DMContext && !ComponentBizUtils.hasMore((DMContext) dmContext) && DataParse.addEmptyComponent(dmContext);

                listener.onLoadSuccess(
                      response,
                        flag ? DataStatus.EMPTY_DATA : DataStatus.NORMAL_DATA,
                        getRequestPageInfo(startDmContext, map)
                );
                // The page state is computed before this assignment, so a first success reports
                // FIRST_PAGE. Later successes on the same callback compare against this stored
                // context. The cast assumes a DMContext and is skipped when the listener is gone.
                startDmContext = (DMContext) dmContext;
            }
        }
    }

    /**
     * 初始化exposureItemV2事件的实现
     */
    private void initExposureEventV2(final UltronInstance pInstance) {
        // Exposure events fire on data binding, not when a view holder is created, so a component
        // that is bound again dispatches its exposure events again.
        pInstance.setComponentLifecycleCallback(new ComponentLifecycleCallback() {
            private static final String KEY_EXPOSURE_ITEM_V2 = "exposureItemV2";

            @Override
            public void onCreateViewHolder(ViewGroup parent, int viewType, Map<String, Object> extra) {

            }

            @Override
            public void onBindData(RecyclerViewHolder viewHolder, IDMComponent component, Map<String, Object> extraData) {
                if (null != component) {
                    Map<String, List<IDMEvent>> eventMaps = component.getEventMap();
                    if (null != eventMaps) {
                        List<IDMEvent> eventsList = eventMaps.get(KEY_EXPOSURE_ITEM_V2);
                        if (null != eventsList) {
                            // Page-level events are merged into the component before its
                            // exposureItemV2 list is walked.
                            PageEventUtils.mergePageEvents(pInstance, KEY_EXPOSURE_ITEM_V2, component);

                            // Each non-null event with a non-empty type becomes its own
                            // UltronEvent. It carries the component, any bind extras, the trigger
                            // area and the raw event as parameters.
                            for (int k = 0; k < eventsList.size(); k++) {
                                IDMEvent event = eventsList.get(k);
                                if (null != event) {
                                    String eventType = event.getType();
                                    if (!TextUtils.isEmpty(eventType)) {
                                        UltronEvent ultronEvent = pInstance.getEventHandler().buildUltronEvent().setEventType(eventType);
                                        ultronEvent.setComponent(component);
                                        if (null != extraData) {
                                            ultronEvent.setExtraData(extraData);
                                        }
                                        ultronEvent.setTriggerArea(KEY_EXPOSURE_ITEM_V2);
                                        ultronEvent.setEventParams(event);

                                        UnifyLog.e("EtaoBaseOrderProxy", "component exposure item:" + eventType + ", " + component.getKey());
                                        pInstance.getEventHandler().dispatchEvent(ultronEvent);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private final Map<Long, DXAbsEventHandler> mDxEventMap;
    private final Map<Long, DXWidgetNode> mDxViewMap;
    private final Map<Long, DXAbsDinamicDataParser> mDxParserMap;

    /**
     * Requires the keys top, recyclerView and bottom with matching view types, or the casts fail.
     * There is no null guard, so buildContainer must have run first.
     */
    @Override
    public void bindView(Map<String, ViewGroup> views) {
        instance.initView(
                (LinearLayout) views.get("top"),
                (RecyclerView) views.get("recyclerView"),
                (LinearLayout) views.get("bottom"));
    }

    /**
     * This and the methods below are no-op implementations of the interface: getters return null
     * and the message and scroll calls do nothing.
     */
    @Override
    public DxViewWrapper getDefaultDxViewWrapper(DxConfig v3Config) {
        return null;
    }

    public UltronInstance getInstance() {
        return this.instance;
    }

    public RequestConfig getRequestConfig() {
        return this.requestConfig;
    }

    @Override
    public JSONObject getTemplateByComponentKey(String componentKey) {
        return null;
    }

    @Override
    public DynamicTemplate getTemplateByKey(String dxTemplateApi) {
        return null;
    }

    @Override
    public JSONObject getUltronDataByKey(String componentKey) {
        return null;
    }

    @Override
    public void postMessageByDx(DXRootView dxRootView, JSONObject jsonObject) {

    }

    @Override
    public void postToAbilityMsgCenter(String bizName, JSONObject jsonObject) {

    }

    @Override
    public void scrollToPositionByKey(String componentKey) {

    }

}
