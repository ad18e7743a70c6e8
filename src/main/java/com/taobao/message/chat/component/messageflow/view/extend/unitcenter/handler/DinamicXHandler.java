/*
 * Renders unit-center message cards in a chat list with a DinamicX engine and forwards card events
 * to per-type JS or Weex services. componentWillMount must run first: it stores the page context,
 * services and shared type sets, gets the activity's engine and subscribes to page lifecycle.
 * handleItemViewType records which view types use DinamicX and their templates,
 * onCreateContentHolder builds a root view from that template, and onBindContentHolder fills it
 * with message data, aligns it and falls back to a plain text view through degreeView on any
 * failure. For types with JS render info, one JS or Weex component is assembled per script URL,
 * and card create, appear and click events go to it through the IDinamicXWeexBridge; its replies
 * can restart that service or write new data into the message and refresh the row.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.expression.event.DXCheckBoxEvent;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.event.DXSwitchEvent;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;
import com.taobao.etao.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.TraceHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.probe.MessageFlowStableProbeCache;
import com.taobao.message.chat.component.messageflow.probe.MessageFlowStableProbeHook;
import com.taobao.message.chat.component.messageflow.view.MessageView;
import com.taobao.message.chat.component.messageflow.view.extend.playvideo.widget.DXMsgVideoPlayerWidgetNode;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.DegradeConvertHelper;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.UnitCenterMessageView;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.bridge.DinamicXWeexBridgeImpl;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.bridge.IDinamicXWeexBridge;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.data.DXEventData;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIComponent;
import com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi.JSIContract;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.chat.util.DegradeUtil;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.custom.protocol.IActivityListener;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventHandler;
import com.taobao.message.container.ui.component.weex.WeexComponent;
import com.taobao.message.container.ui.component.weex.WeexContract;
import com.taobao.message.container.ui.component.weex.WeexVO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.config.OrangeConfigCacheUtil;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IStableProbeProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.uikit.other.PageHelper;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.unit.center.data.JSRenderInfo;
import com.taobao.unit.center.mdc.MsgDinamicxEngine;
import com.taobao.unit.center.model.TemplateItem;
import com.taobao.unit.center.model.WeexCallback;
import com.taobao.unit.center.mtop.UnitCenterLayoutInfoModel;
import com.taobao.unit.center.renderattrs.RenderAttrsManager;
import com.taobao.unit.center.templatesync.ITemplateSyncService;
import com.taobao.unit.center.templatesync.unitcenter.IUnitCenterService;
import com.taobao.unit.center.util.DXJSUtil;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Also listens for child views added to each DX root, so image views inside get this instance as
 * their URL inspector, and rewrites protocol-relative image URLs through inspectFinalUrl.
 */
public class DinamicXHandler implements ViewGroup.OnHierarchyChangeListener, IUnitMessageHandler, TUrlImageView.FinalUrlInspector {
    /**
     * When this static field is set, each method below hands its arguments and a signature string
     * to it through ipc$dispatch and returns at once, or returns its result, without running its
     * own body; each anonymous class has its own field of the same kind.
     */
    public static transient volatile /* synthetic */ IpChange $ipChange;

    /**
     * Prefix for every log line here, and also the start of the key passed to
     * DegradeUtil.logDegrade in degreeView.
     */
    private static final String TAG        = "cbq@dxjs";
    /**
     * Page activity from the runtime context; its toString() keys the shared engine map, and it is
     * used to create DX views, fallback text views and toasts.
     */
    public Activity mContext;

    /**
     * Replaced in componentWillMount by the caller's map; getItemType looks up view types in it
     * using template data joined with a head type, or with message and client ids.
     */
    private Map<String, Integer> layout2typeMap = new HashMap<>();

    /**
     * Overwritten on every bind, so it holds the message bound most recently, not always the one a
     * later event belongs to; handleRenderFail reads its original data.
     */
    public Message                     mMessageDO;
    /**
     * Source of the runtime context used for identifiers, params and intent extras, and the target
     * of the card click bubble events.
     */
    public MessageView mMessageView;
    /**
     * List component that receives row refreshes; startJSService also casts it to
     * AbsComponentGroup to assemble JS and Weex components into it.
     */
    public MessageFlowContract.Interface messageFlow;
    /**
     * Bridge created in componentWillMount and destroyed in componentWillUnmount; every onCreate,
     * onAppear, click and long-click request to a card's script goes through it.
     */
    public IDinamicXWeexBridge   service    = null;
    /**
     * Key under which a message's ext or local ext holds ready-made render data; when present,
     * onBindContentHolder renders it in place of the adapter-built data, and refreshMessageCard
     * writes it into local ext.
     */
    public static final String DINAMIC_EXT_KET = "dinamicxConvertData";
    /**
     * Set last in componentWillUnmount; bridge callbacks check it so they neither restart services
     * nor refresh rows for an unmounted list.
     */
    public boolean isDestroyed              = false;
    /**
     * Props from componentWillMount, used to fill the "props" block of render data and of bridge
     * parameters.
     */
    private MessageFlowContract.Props mProps;

    /**
     * Runtime identifier, used in getEnv to look up the current account's user id.
     */
    private String identity;
    /**
     * Action service looked up in componentWillMount; openWangX passes card URLs to it.
     */
    private IWXActionService wangXServive;
    /**
     * Conversation read from the runtime params in componentWillMount; getEnv takes bizType and
     * target fields from its identifier.
     */
    private Conversation conversation;
    /**
     * Data source type read from the runtime params at mount.
     */
    private String type;
    private PageHelper pageHelper;
    private IUnitCenterService unitCenterService;
    /**
     * Gives the template data string for a message type, which getItemType uses to build its
     * lookup keys.
     */
    private ITemplateSyncService templateSyncService;
    /**
     * Replaced by the caller's set at mount; fixDXposition centers any type that is in neither the
     * left nor the right set, without reading this one.
     */
    private Set<Integer> centerSet       = new HashSet<>();
    // 左图
    private Set<Integer> leftHeadSet     = new HashSet<>();
    // 右图
    private Set<Integer> rightHeadSet    = new HashSet<>();
    // 已注册的消息类型
    private Set<Integer> dinamicXViewTypeSet       = new HashSet<>();
    /**
     * Looked up by conversation code joined with container id; may be null, in which case
     * msgBubblesRecordElement drops records.
     */
    private MessageFlowStableProbeHook mMessageFlowStableProbeHook;

    // 已注册的消息对应的模板
    private Map<Integer, TemplateItem> dinamicXViewTypeMap = new HashMap<>();
    /**
     * Engine shared by all handlers on the same activity through sDXEngineMap; set in initEngine
     * and used for template fetch, download, view creation and rendering.
     */
    private DinamicXEngine engine;
    /**
     * Keys (message id + client id) of cards that already had onCreate sent; later binds of the
     * same message send only onAppear.
     */
    private Set<String> cardOnCreatedSet = new HashSet<>();

    /**
     * Config key read in getEnv: its default "1" puts the logged-in user's id into env.userId, any
     * other value puts the conversation target id.
     */
    public static final String FIX_ENV_USER_ID = "fix_env_user_id";

    //JS Service
    private final Object               JSSericeLock             = new Object();
    //加入到weex的过程中
    private Set<String>                jsServiceCreatedSet      = Collections
        .synchronizedSet(new HashSet<String>());
    //JS的服务开启情况，成功/失败之后都会加入
    private Set<String>                jsServiceStartedSet      = Collections
        .synchronizedSet(new HashSet<String>());

    /**
     * 每个页面对应各自的engine， key为activity， value为engine的弱引用
     */
    private static Map<String, WeakReference<DinamicXEngine>> sDXEngineMap = new HashMap<>();

    /**
     * 生命周期监听事件
     */
    public List<IActivityListener> mActivityListeners = new ArrayList<IActivityListener>();

    /**
     * Must run before any other method, since the engine, bridge and services used by the rest are
     * set here; the type sets and layout map become the caller's own collections, so later
     * additions by the caller are seen here.
     */
    @Override
    public void componentWillMount(final MessageView view, MessageFlowContract.Props props, final MessageFlowContract.Interface messageFlow, IUnitCenterService unitCenterService,
                                   ITemplateSyncService templateSyncService, Set<Integer> centerSet, Set<Integer> leftHeadSet,
                                   Set<Integer> rightHeadSet, Map<String, Integer> layout2typeMap) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("componentWillMount.(Lcom/taobao/message/chat/component/messageflow/view/MessageView;Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Props;Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Interface;Lcom/taobao/unit/center/templatesync/unitcenter/IUnitCenterService;Lcom/taobao/unit/center/templatesync/ITemplateSyncService;Ljava/util/Set;Ljava/util/Set;Ljava/util/Set;Ljava/util/Map;)V", new Object[]{this, view, props, messageFlow, unitCenterService, templateSyncService, centerSet, leftHeadSet, rightHeadSet, layout2typeMap});
            return;
        }
        RuntimeContext runtimeContext = view.getRuntimeContext();
        // The hook key joins the conversation code and the container id, for example code "c" and
        // id 7 give "c7"; a missing id adds "-1".
        mMessageFlowStableProbeHook = MessageFlowStableProbeCache.getInstance().getHook(
                runtimeContext.getParam().getString("conversation_code") + runtimeContext.getParam().getInt("containerUniqueId", -1));
        this.messageFlow = messageFlow;
        this.mProps = props;
        this.mContext = runtimeContext.getContext();
        this.identity = runtimeContext.getIdentifier();
        this.type = ChatConstants.getDataSourceType(runtimeContext.getParam());
        pageHelper = new PageHelper(mContext);
        this.conversation = (Conversation) runtimeContext.getParam().getSerializable("conversation");
        mMessageView = view;
        // Keyed by both identifier and data source type, so each chat source gets its own action
        // service.
        wangXServive = DelayInitContainer.getInstance().get(IWXActionService.class,runtimeContext.getIdentifier(), ChatConstants.getDataSourceType(runtimeContext.getParam()));
        this.unitCenterService = unitCenterService;
        this.templateSyncService = templateSyncService;
        service = new DinamicXWeexBridgeImpl(view);
        this.centerSet = centerSet;
        this.leftHeadSet = leftHeadSet;
        this.rightHeadSet = rightHeadSet;
        this.layout2typeMap = layout2typeMap;
        // Needs mContext set above, because the engine is looked up by the activity's toString().
        initEngine();
        /**
         * 生命周期回调
         */
        runtimeContext.getPageLifecycle().subscribe(new Consumer<PageLifecycle>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void accept(PageLifecycle lifecycle) throws Exception {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("accept.(Lcom/taobao/message/container/common/custom/lifecycle/PageLifecycle;)V", new Object[]{this, lifecycle});
                    return;
                }
                // Resume and pause are passed to every registered listener in list order; the list
                // may still grow through addActivityListener.
                if (lifecycle == PageLifecycle.PAGE_RESUME) {
                    for (IActivityListener activityListener : mActivityListeners) {
                        activityListener.onResume();
                    }
                } else if (lifecycle == PageLifecycle.PAGE_PAUSE) {
                    // Pause is passed on the same way; listeners stay registered.
                    for (IActivityListener activityListener : mActivityListeners) {
                        activityListener.onPause();
                    }
                } else if (lifecycle == PageLifecycle.PAGE_DESTORY) {
                    // On destroy each listener gets onDestroy and is removed through the iterator,
                    // which avoids a concurrent modification error and leaves the list empty.
                    for (Iterator<IActivityListener> it = mActivityListeners.iterator(); it.hasNext();){
                        IActivityListener activityListener = it.next();
                        activityListener.onDestroy();
                        it.remove();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void accept(Throwable throwable) throws Exception {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("accept.(Ljava/lang/Throwable;)V", new Object[]{this, throwable});
                    return;
                }
                // Errors from the lifecycle stream are only logged; the subscription ends there.
                MessageLog.e(TAG, Log.getStackTraceString(throwable));
            }
        });
    }

    /**
     * Clears the registered types and templates, so any later onCreateContentHolder returns early;
     * destroys the bridge, drops this activity's engine entry, puts no-op tap handlers under the
     * same mpTap and mpLTap hashes used in initEngine, and marks the handler destroyed.
     */
    @Override
    public void componentWillUnmount() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("componentWillUnmount.()V", new Object[]{this});
            return;
        }
        dinamicXViewTypeSet.clear();
        dinamicXViewTypeMap.clear();
        service.onDestroyed();
        // Uses the same key rule as initEngine, with "fool" when there is no context.
        sDXEngineMap.remove(mContext != null ? mContext.toString() : "fool");
        engine.registerNotificationListener(new MsgIDXNotificationListener());
        engine.registerEventHandler(DXHashUtil.hash("mpTap"), new DinamicXHandler.EmptyTapHandler());
        engine.registerEventHandler(DXHashUtil.hash("mpLTap"), new DinamicXHandler.EmptyTapHandler());
        isDestroyed = true;
    }

    /**
     * Tap handler whose body does nothing unless $ipChange is set; registered at unmount so taps
     * no longer turn into bubble events for this handler.
     */
    public static class EmptyTapHandler extends DXAbsEventHandler{
        public static transient volatile /* synthetic */ IpChange $ipChange;

        @Override
        public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/android/dinamicx/expression/event/DXEvent;[Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)V", new Object[]{this, dxEvent, objects, dxRuntimeContext});
            }
        }
    }

    /**
     * Builds the holder's DX view up front, but only for types recorded by handleItemViewType in
     * both the type set and the template map; otherwise dinamicXView stays null and
     * onBindContentHolder creates the view itself from the layout data.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    public void onCreateContentHolder(UnitCenterMessageView.UnitCenterHolder holder, int msgType) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreateContentHolder.(Lcom/taobao/message/chat/component/messageflow/view/extend/unitcenter/UnitCenterMessageView$UnitCenterHolder;I)V", new Object[]{this, holder, new Integer(msgType)});
            return;
        }
        // 保证注册的消息、Template在集合中
        if(!dinamicXViewTypeSet.contains(msgType)) {
            return;
        }
        if(!dinamicXViewTypeMap.containsKey(msgType)) {
            return;
        }

        TemplateItem templateItem = dinamicXViewTypeMap.get(msgType);
        // Converts the stored template item; its version is compared below with what the engine
        // actually has.
        DXTemplateItem templateItemX = TemplateItem.convertToDinamicItem(templateItem);
        // The engine may return a cached item of another version, or null when it has none at all.
        DXTemplateItem item0 = engine.fetchTemplate(templateItemX);

        // With no template the holder keeps no DX view, and bind falls back to its own lookup
        // path.
        if (item0 == null) {
            MessageLog.e(TAG, "dinamicx onCreateContentHolder fetchTemplate empty: " + templateItemX.toString());
            return;
        } else if (item0.version != templateItemX.version) {
            // On a version mismatch the cached version is still used for this view while the
            // wanted one is downloaded; when the download ends, the notification listener from
            // initEngine refreshes the whole list.
            MessageLog.e(TAG, "dinamicx onCreateContentHolder fetchTemplate version not corret,start download template: " + templateItemX.toString());
            List<DXTemplateItem> list = new ArrayList<>(1);
            list.add(templateItemX);
            engine.downLoadTemplates(list);
        }
        DXResult dxResult = engine.createView(mContext, item0);
        holder.dinamicXView = (DXRootView) dxResult.result;
        // A null result leaves the holder empty, so bind takes the lazy creation path.
        if (holder.dinamicXView == null) {
            MessageLog.e(TAG, "dinamicx onCreateContentHolder dinamicXView is null ");
            return;
        }
        // Each child added to the root triggers onChildViewAdded, which sets up the image views
        // inside.
        holder.dinamicXView.setOnHierarchyChangeListener(this);
        // Renders once with empty data and tags the root, so this first render is not repeated.
        hackDXRootView(holder.dinamicXView);

        holder.parent.addView(holder.dinamicXView);

        // Template metadata kept on the root view under R.id.art; click and create events read it
        // back as templateData for getData.
        JSONObject jsonObjectData = new JSONObject();
        jsonObjectData.put("name", templateItem.name);
        jsonObjectData.put("version", templateItem.version);
        jsonObjectData.put("url", templateItem.templateUrl);
        jsonObjectData.put("height", templateItem.height);
        holder.dinamicXView.setTag(R.id.art, jsonObjectData);
    }

    @Override
    public String inspectFinalUrl(String originUrl, int originWidth, int originHeight) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("inspectFinalUrl.(Ljava/lang/String;II)Ljava/lang/String;", new Object[]{this, originUrl, new Integer(originWidth), new Integer(originHeight)});
        }
        if (originUrl != null && originUrl.startsWith("//")) {
            return "https:" + originUrl;
        }
        return originUrl;
    }

    // 反序列化消息 根据layoutData找到对应模版rapper，并找出对应节点位置
    @Override
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    public void onBindContentHolder(UnitCenterMessageView.UnitCenterHolder holder, MessageVO<Object> messageVO, final int position, String layoutData) {
        // Each bind renders one message into the holder: it starts the type's JS service, creates
        // the DX view if needed, builds render data, renders, aligns the view and then sends
        // onCreate or onAppear; any failure on this path shows the fallback text view.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onBindContentHolder.(Lcom/taobao/message/chat/component/messageflow/view/extend/unitcenter/UnitCenterMessageView$UnitCenterHolder;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;ILjava/lang/String;)V", new Object[]{this, holder, messageVO, new Integer(position), layoutData});
            return;
        }
        // Shared field, so the last bound message is what handleRenderFail later reports.
        mMessageDO = (Message) messageVO.originMessage;
        // Card clicks come through the DX tap handlers, so generic click handling is switched off
        // for this row.
        messageVO.isNeedHandleClick = false;

        try {
            // Started before rendering so the script is more likely running when onCreate is sent;
            // repeat calls for an already-added URL return early.
            startJSService(messageVO.msgType);
            // Lazy creation when onCreateContentHolder made no view; layoutData is a JSON string
            // with "nameSpace" and "layoutId" naming the layout model.
            if (holder.dinamicXView == null) {
                JSONObject layoutDataObj = JSON.parseObject(layoutData);
                UnitCenterLayoutInfoModel layoutInfoModel = unitCenterService.getUnitCenterLayoutInfoModel(layoutDataObj.getString("nameSpace"), layoutDataObj.getString("layoutId"));
                // Each missing piece (layout model, parsed layout, template block) ends in the
                // same degrade message.
                if (layoutInfoModel == null) {
                    degreeView(holder, messageVO, position, layoutData, "DX layout data is null");
                    return;
                }

                JSONObject jsonObject = JSON.parseObject(layoutInfoModel.layoutData);
                if (jsonObject == null) {
                    degreeView(holder, messageVO, position, layoutData, "DX layout data is null");
                    return;
                }

                JSONObject jsonObjectData;
                // Layout type 1 keeps the template under "dynamicXData", any other type under
                // "layoutJson"; handleItemViewType makes the same choice.
                if (layoutInfoModel.layoutType == 1) {
                    jsonObjectData = jsonObject.getJSONObject("dynamicXData");
                } else {
                    jsonObjectData = jsonObject.getJSONObject("layoutJson");
                }

                if (jsonObjectData == null) {
                    degreeView(holder, messageVO, position, layoutData, "DX layout data is null");
                    return;
                }

                // Only name, version and url are needed for the engine to find the template.
                DXTemplateItem item = new DXTemplateItem();
                item.name = jsonObjectData.getString("name");
                item.version = jsonObjectData.getLongValue("version");
                item.templateUrl = jsonObjectData.getString("url");

                DXTemplateItem item0 = engine.fetchTemplate(item);

                // Unlike onCreateContentHolder, a missing template here both starts a download and
                // degrades now; the list refresh after download binds this row again with the
                // template present.
                if (item0 == null) {
                    MessageLog.e(TAG, "dinamicx onBindContentHolder fetchTemplate empty" + item.toString());
                    List<DXTemplateItem> list = new ArrayList<>(1);
                    list.add(item);
                    engine.downLoadTemplates(list);
                    degreeView(holder, messageVO, position, layoutData, "DX Template is null");
                    return;
                }
                DXResult dxResult = engine.createView(mContext, item0);

                holder.dinamicXView = (DXRootView) dxResult.result;
                if (holder.dinamicXView == null) {
                    degreeView(holder, messageVO, position, layoutData, "DX root view is null");
                    return;
                }
                // This path does not run hackDXRootView, so the first render uses the message data
                // directly.
                holder.dinamicXView.setOnHierarchyChangeListener(this);
                holder.parent.addView(holder.dinamicXView);
                // Here the whole template block is kept as template data, not only the four fields
                // set in onCreateContentHolder.
                holder.dinamicXView.setTag(R.id.art, jsonObjectData);
            }

            // A recycled holder can still hold a non-DX child at index 0, such as the TextView
            // added by degreeView; it is removed before the DX view is shown again.
            if (holder.parent.getChildAt(0) != null && !DXRootView.class.isInstance(holder.parent.getChildAt(0))) {
                holder.parent.removeViewAt(0);
            }
            // degreeView removes child 0, which may have been this DX view, so it is attached
            // again when it has no parent.
            if (holder.dinamicXView.getParent() == null) {
                holder.parent.addView(holder.dinamicXView);
            }

            // Render data comes from the adapter and is then extended with env, message and props,
            // plus the list position type.
            JSONObject data0 = WeexToDinamicXAdapter.getInstance().optuUiData(mMessageDO, messageVO);
            optUiDataV2(data0, mMessageDO, messageVO);
            // The "latestReadPoint" flag in ext defaults to false when absent.
            calPositionType(data0, position, ValueUtil.getBoolean(messageVO.ext, "latestReadPoint", false));
            DXResult result = null;

            // Ready-made data in ext or local ext wins; it still gets props and the SDK version,
            // but not the adapter, env or position fields.
            JSONObject dinamicxConvertData = getDinamicxConvertData(mMessageDO);
            if (dinamicxConvertData != null) {
                appendInfo(dinamicxConvertData,mProps);
                JSONObject deepCopy = new JSONObject(dinamicxConvertData);
                // The handler and the list position are stored on the root before rendering; the
                // position under R.id.aru is read back by click and onCreate handling.
                holder.dinamicXView.setTag(R.id.arr, this);
                holder.dinamicXView.setTag(R.id.aru, position);
                // Same render call as the branch below, only with the stored data as input.
                result = engine.renderTemplate(holder.dinamicXView, deepCopy);
            } else {
                appendInfo(data0,mProps);
                JSONObject deepCopy = new JSONObject(data0);
                holder.dinamicXView.setTag(R.id.arr, this);
                holder.dinamicXView.setTag(R.id.aru, position);
                result = engine.renderTemplate(holder.dinamicXView, deepCopy);
            }
            // Aligned after rendering because the layout type, and so left, right or center,
            // depends on the message.
            fixDXposition(holder.dinamicXView, mMessageDO, messageVO, layoutData);

            // A render without a view degrades even though the DX view was already attached; the
            // error text is logged when the result has one.
            if (result.result == null) {
                MessageLog.e(TAG, "dinamicx render failed: " + (result.hasError() ? result.getDxError().toString() : ""));
                degreeView(holder, messageVO, position, layoutData, "DX root view is null");
                return;
            }
            ((DXRootView) result.result).setTag(R.id.ark, messageVO);
            ((DXRootView) result.result).setTag(R.id.aru, position);
            // The message VO must be set on the root under R.id.ark just above, because this step
            // reads it back.
            sendOnCreateOrAppearEvent(mProps, holder.dinamicXView);
        } catch (Throwable e) {
            MessageLog.e(TAG, e);
            degreeView(holder, messageVO, position, layoutData, "DX view exception");
        }
    }

    /**
     * Writes "mpmCellType": the read-point flag wins over position, then index 0 gives "top",
     * anything else "normal"; e.g. index 0 with the flag set gives "readLasted".
     */
    private void calPositionType(JSONObject jsObject, int index, boolean isReadPoint) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("calPositionType.(Lcom/alibaba/fastjson/JSONObject;IZ)V", new Object[]{this, jsObject, new Integer(index), new Boolean(isReadPoint)});
            return;
        }
        // A null data object is left untouched.
        if (jsObject == null) {
            return;
        }
        String type = "normal";
        if (isReadPoint) {
            type = "readLasted";
        } else if (index == 0) {// 	list顶部/底部
            type = "top";
        }
        jsObject.put("mpmCellType", type);
    }

    private void optUiDataV2(JSONObject uiData, Message message, MessageVO messageVO) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("optUiDataV2.(Lcom/alibaba/fastjson/JSONObject;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)V", new Object[]{this, uiData, message, messageVO});
            return;
        }
        // Config "useDinamicCardV2Data" defaults to "1"; any other value skips the whole v2 block.
        String useV2 = ConfigManager.getInstance().getConfigCenter().getBusinessConfig("useDinamicCardV2Data", "1");
        if (!"1".equals(useV2) ) {
            return ;
        }
        if (uiData != null) {
            // The env block tells the template the SDK version "9" and the OS.
            JSONObject envObject = new JSONObject();
            envObject.put("dinamicxSDKVersion", "9");
            envObject.put("OS", "Android");
            uiData.put("env", envObject);
            JSONObject messageObject = new JSONObject();
            // The message block copies the message fields the template may read; code, sender and
            // receiver are added only when present.
            messageObject.put("conversationCode", message.getConversationCode());

            if (message.getCode() != null) {
                JSONObject codeObj = new JSONObject();
                codeObj.put("messageId", message.getCode().getMessageId());
                codeObj.put("clientId", message.getCode().getClientId());
                messageObject.put("code", codeObj);
            }
            if (message.getSender() != null) {
                JSONObject senderObj = new JSONObject();
                senderObj.put("type", message.getSender().getTargetType());
                senderObj.put("targetId", message.getSender().getTargetId());
                messageObject.put("sender", senderObj);
            }
            if (message.getReceiver() != null) {
                JSONObject receiverObj = new JSONObject();
                receiverObj.put("type", message.getReceiver().getTargetType());
                receiverObj.put("targetId", message.getReceiver().getTargetId());
                messageObject.put("receiver", receiverObj);
            }
            messageObject.put("msgType", message.getMsgType());
            // originalData and ext are written to JSON text and parsed back, so the template gets
            // plain JSON maps and lists instead of the message's own objects.
            messageObject.put("originalData", JSON.parse(JSON.toJSONString(message.getOriginalData())));
            messageObject.put("sendTime", message.getSendTime());
            messageObject.put("summary", message.getSummary());
            messageObject.put("tag", message.getTag());
            messageObject.put("ext", JSON.parse(JSON.toJSONString(message.getExt())));
            messageObject.put("modifyTime", message.getModifyTime());
            uiData.put("message", messageObject);

            // An empty props placeholder; appendInfo replaces it when props are available.
            JSONObject propsObj = new JSONObject();
            uiData.put("props", propsObj);
        }
    }

    /**
     * Adds a "props" block with target, biz type, identifier and the current account's user id,
     * and always sets a top-level "dinamicxSDKVersion" of "9"; a null data object is ignored.
     */
    private void appendInfo(JSONObject data0,MessageFlowContract.Props props) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("appendInfo.(Lcom/alibaba/fastjson/JSONObject;Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Props;)V", new Object[]{this, data0, props});
            return;
        }
        if (data0 == null) return;

        // With null props only the version field is added.
        if (props != null) {
            JSONObject propsObj = new JSONObject();
            propsObj.put("targetId", props.getTarget().getTargetId());
            propsObj.put("targetType",  props.getTarget().getTargetType());
            propsObj.put("bizType", props.getBizType());
            propsObj.put("identifier", mMessageView.getRuntimeContext().getIdentifier());
            propsObj.put("userId", AccountContainer.getInstance().getAccount(mMessageView.getRuntimeContext().getIdentifier()).getUserId());
            data0.put("props", propsObj);
        }
        data0.put("dinamicxSDKVersion", "9");
    }

    /**
     * Rebuilds the key under which the list stored this message's view type and looks it up in
     * layout2typeMap, trying a key built from layoutData when the first misses.
     */
    private int getItemType(Message message, MessageVO messageVO, String layoutData) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getItemType.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Ljava/lang/String;)I", new Object[]{this, message, messageVO, layoutData})).intValue();
        }
        String key = "";
        String unitData = templateSyncService.getTemplateData(messageVO.msgType);
        // A compatibility result of 4 with non-empty template data keys by template data plus head
        // type, e.g. data "T" and head type 2 give "T2"; otherwise the key is template data plus
        // message id plus client id.
        if (unitCenterService.onCheckUnitCenterCompatible(unitData) == 4
                && !TextUtils.isEmpty(unitData)) {
            key = unitData + messageVO.headType;
        }else {
            key = templateSyncService.getTemplateData(messageVO.msgType) + message.getCode().getMessageId() + message.getCode().getClientId();
        }
        Integer itemType = layout2typeMap.get(key);
        // The fallback key joins the raw layoutData with the message and client ids.
        if (itemType == null) {
            itemType = layout2typeMap.get(layoutData + message.getCode().getMessageId() + message.getCode().getClientId());
        }

        return itemType;
    }

    /**
     * Removes the three alignment rules a previous bind may have left; removeRule exists only from
     * API 17, so on older devices the rules stay.
     */
    private void resetLayoutParam(RelativeLayout.LayoutParams layoutParam) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("resetLayoutParam.(Landroid/widget/RelativeLayout$LayoutParams;)V", new Object[]{this, layoutParam});
            return;
        }
        if (Build.VERSION.SDK_INT >= 17) {
            layoutParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParam.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParam.removeRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    /**
     * Sets the DX view's horizontal alignment from the message's view type; the view's layout
     * params must be RelativeLayout params, as the casts below assume.
     */
    private void fixDXposition(DXRootView dxView, Message message, MessageVO<Object> messageDO, String layoutData) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("fixDXposition.(Lcom/taobao/android/dinamicx/DXRootView;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Ljava/lang/String;)V", new Object[]{this, dxView, message, messageDO, layoutData});
            return;
        }
        int type = getItemType(message, messageDO, layoutData);
        // Types with a head image on the left are aligned to the parent's left.
        if (leftHeadSet.contains(type)) {
            RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) dxView.getLayoutParams();
            resetLayoutParam(lp0);
            lp0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (rightHeadSet.contains(type)) {
            // Right-head types are aligned right only when config "fixUCMViewShowTime" is "false";
            // with its default "true" the view keeps no horizontal rule.
            RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) dxView.getLayoutParams();
            resetLayoutParam(lp0);
            if ("false".equalsIgnoreCase(ConfigManager.getInstance().getConfigCenter().getBusinessConfig("fixUCMViewShowTime", "true")))
                lp0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            // Types in neither head set are centered.
            RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) dxView.getLayoutParams();
            resetLayoutParam(lp0);
            lp0.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
    }

    /**
     * Records the view type as a DinamicX type even when layoutData is empty, but stores a
     * template only when the layout resolves; onCreateContentHolder needs both, so a type with
     * only the first still gets its view made at bind time.
     */
    @Override
    public void handleItemViewType(MessageVO<Object> messageVO, @NonNull IComponentizedListItem.ItemViewTypeHelper itemViewTypeHelper, int itemViewType, String layoutData) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("handleItemViewType.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Lcom/taobao/message/container/common/component/componentizedlist/IComponentizedListItem$ItemViewTypeHelper;ILjava/lang/String;)V", new Object[]{this, messageVO, itemViewTypeHelper, new Integer(itemViewType), layoutData});
            return;
        }
        dinamicXViewTypeSet.add(itemViewType);

        // 处理layout详细信息
        if (TextUtils.isEmpty(layoutData)) {
            return;
        }
        JSONObject layoutDataObj = JSON.parseObject(layoutData);
        UnitCenterLayoutInfoModel layoutInfoModel = unitCenterService.getUnitCenterLayoutInfoModel(layoutDataObj.getString("nameSpace")
                , layoutDataObj.getString("layoutId"));
        // A missing layout model or empty layout text leaves only the type registered.
        if (layoutInfoModel == null || TextUtils.isEmpty(layoutInfoModel.layoutData)) {
            return;
        }
        JSONObject jsonObject = JSON.parseObject(layoutInfoModel.layoutData);
        JSONObject jsonObjectData;
        if (layoutInfoModel.layoutType == 1) {
            jsonObjectData = jsonObject.getJSONObject("dynamicXData");
        } else {
            jsonObjectData = jsonObject.getJSONObject("layoutJson");
        }

        if (jsonObjectData == null) {
            return;
        }
        // Height comes through getInteger and is null when the layout gives none.
        TemplateItem item = new TemplateItem(
            jsonObjectData.getString("name"),
            jsonObjectData.getLongValue("version"),
            jsonObjectData.getString("url"),
            jsonObjectData.getInteger("height")
        );

        // 缓存layout_viewTypeId与模板对应关系 => {layout_viewTypeId， model}
        dinamicXViewTypeMap.put(itemViewType, item);

    }

    /**
     * Shows a text view instead of the card: removes child 0 of the holder's parent, adds a
     * TextView with the fallback string, reports the error for the message id and logs a degrade
     * trace with position and layout.
     */
    private void degreeView(UnitCenterMessageView.UnitCenterHolder holder, MessageVO<Object> messageVO, int position, String layoutData, String errorMsg) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("degreeView.(Lcom/taobao/message/chat/component/messageflow/view/extend/unitcenter/UnitCenterMessageView$UnitCenterHolder;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, holder, messageVO, new Integer(position), layoutData, errorMsg});
            return;
        }
        // Only child 0 is removed; bind relies on the DX view being at that index.
        if (holder.parent.getChildAt(0) != null) {
            holder.parent.removeViewAt(0);
        }
        TextView textView = new TextView(mContext);
        textView.setText(R.string.a5l);
        // The same VO and position tags as a rendered card are set on the fallback view.
        textView.setTag(R.id.ark, messageVO);
        textView.setTag(R.id.aru, position);
        holder.parent.addView(textView);

        IStableProbeProvider stableProbeProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
        // The probe error needs a message code and a registered provider; otherwise it is skipped.
        if (messageVO != null && messageVO.originMessage != null && ((Message)messageVO.originMessage).getCode() != null && stableProbeProvider != null) {
            stableProbeProvider.addError(((Message)messageVO.originMessage).getCode().getMessageId(), errorMsg);
        }

        // The trace map carries position, layout and a degrade flag of "1".
        Map<String, String> kvs = new HashMap<>();
        kvs.put("position", String.valueOf(position));
        kvs.put("layout", layoutData);
        kvs.put("isDynamicXViewDegradge", "1");
        DegradeUtil.logDegrade(messageVO, TAG + "degreeView");
        TraceHelper.renderDegradeLog(messageVO, kvs);
    }

    /**
     * Despite its name, answers whether the script's URL is in jsServiceStartedSet, which render
     * success and render failure both fill; type 1 uses the Weex URL, type 0 the bundle URL, any
     * other type gives false.
     */
    private boolean isJSServiceCreated(JSRenderInfo url) {
        boolean result = false;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("isJSServiceCreated.(Lcom/taobao/unit/center/data/JSRenderInfo;)Z", new Object[]{this, url});
        }
        if (url == null || url.getRenderAttrs() == null){
            return result;
        }
        String start = "";
        if (url.getJsType() == 1) {
            start = url.getRenderAttrs().getWeexJs();
        } else if (url.getJsType() == 0) {
            start = url.getRenderAttrs().getBundleJs();
        } else {
            MessageLog.w(TAG, "startJSService return , JSType is none");
            return result;
        }

        // Returns false until the component has reported either result.
        result = jsServiceStartedSet.contains(start);
        return result;
    }

    /**
     * Starts at most one component per script URL for this handler: type 0 assembles a
     * JSIComponent, type 1 a WeexComponent, each with the longest cache time and with success and
     * failure events that mark the URL as started.
     */
    private void startJSService(JSRenderInfo url) {
        String start = "";
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("startJSService.(Lcom/taobao/unit/center/data/JSRenderInfo;)V", new Object[]{this, url});
            return;
        }
        // No render info or no render attributes means the type has no script.
        if (url == null || url.getRenderAttrs() == null){
            return;
        }
        if (url.getJsType() == 1) {
            start = url.getRenderAttrs().getWeexJs();
        } else if (url.getJsType() == 0) {
            start = url.getRenderAttrs().getBundleJs();
        } else {
            MessageLog.w(TAG, "startJSService return , JSType is none");
            return;
        }
        // Check and add happen under one lock, so two binds of the same type cannot both assemble
        // a component for one URL.
        synchronized (JSSericeLock) {
            if (jsServiceCreatedSet.contains(start)){
                MessageLog.e(TAG,"startJSService -- already exists service:" + start);
                return;
            }
            // The URL is claimed before the component exists, so a later failure in assembly still
            // keeps further calls for it from retrying.
            jsServiceCreatedSet.add(start);
        }
        MessageLog.w(TAG, "startJSService info = " + JSON.toJSONString(url));
        if (url.getJsType() == 0) {
            MessageLog.w(TAG, "startJSService JSTYPE_JS, url is " + start);
            JSIComponent component = new JSIComponent();
            JSIContract.JSVO vo = new JSIContract.JSVO(start);
            JSIContract.JSProps props = new JSIContract.JSProps(vo, start);
            // Integer.MAX_VALUE as cache time is the largest value the setter can take.
            props.setCacheTime(Integer.MAX_VALUE);
            ((AbsComponentGroup)messageFlow).assembleComponent(component,props);
            final String finalUrl = start;
            // Event "100" marks a failed JS render and "102" a successful one; both handlers
            // return false, leaving the event unconsumed.
            component.registerEventHandler("100", new IEventHandler() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean handleEvent(BubbleEvent<?> event) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (Boolean) $ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event});
                    }
                    return handleRenderFail(finalUrl, "js");
                }
            });

            component.registerEventHandler("102", new IEventHandler() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean handleEvent(BubbleEvent<?> event) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (Boolean) $ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event});
                    }
                    return handleRenderSuccess(finalUrl, "js");
                }
            });


        } else if (url.getJsType() == 1) {
            // Without Weex support nothing is assembled, but the URL stays claimed, so later calls
            // for it return early too.
            if (!DXJSUtil.INSTANCE.hasWeex()) return ;
            MessageLog.w(TAG, "startJSService JSTYPE_WEEX, url is " + start);
            WeexComponent component = new WeexComponent();
            WeexContract.WeexProps props = new WeexContract.WeexProps();
            WeexVO vo = new WeexVO();
            vo.wxUrl = start;
            props.setWeexVO(vo);
            // Same cache time as the JS path.
            props.setCacheTime(Integer.MAX_VALUE);
            ((AbsComponentGroup)messageFlow).assembleComponent(component,props);
            final String finalUrl = start;
            // Weex reports results through named events instead of numeric ones, with the same
            // handling.
            component.registerEventHandler("event.base.weex.renderFail",new IEventHandler() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean handleEvent(BubbleEvent<?> event) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (Boolean) $ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event});
                    }
                    return handleRenderFail(finalUrl, "weex");
                }
            });
            component.registerEventHandler("event.base.weex.renderSuccess", new IEventHandler() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean handleEvent(BubbleEvent<?> event) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        return (Boolean) $ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event});
                    }
                    return handleRenderSuccess(finalUrl, "weex");
                }
            });
        }
    }

    /**
     * Marks the URL as started, which lets sendOnCreateOrAppearEvent send onCreate at once for new
     * cards; returns false so the event keeps bubbling.
     */
    public boolean handleRenderSuccess(String url, String type) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("handleRenderSuccess.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, url, type});
        }
        MessageLog.e(TAG, "component render " + type + " started:" + url);
        jsServiceStartedSet.add(url);
        return false;
    }

    /**
     * Records a probe element with the URL and the last bound message's data, then marks the URL
     * as started anyway, so later cards of that type send onCreate at once rather than after the
     * delay; returns false.
     */
    public boolean handleRenderFail(final String url, String type) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("handleRenderFail.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{this, url, type});
        }
        msgBubblesRecordElement("cbq@dxjs_DinamicX_EXCEPTION", new HashMap<String, Object>() {
            {
                put("identity", url);
                put("url", url);
                put("msgType", "DinamicX");
                put("message", mMessageDO.getOriginalData());
            }
        });
        jsServiceStartedSet.add(url);
        MessageLog.e(TAG, "component render " + type + " failed:" + url);
        return false;
    }

    /**
     * Looks up the type's render info and starts its service; types without info are a no-op.
     */
    public void startJSService(int msgType) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("startJSService.(I)V", new Object[]{this, msgType});
            return;
        }
        JSRenderInfo jsURLInfo = RenderAttrsManager.INSTANCE.getJSUrlInfo(msgType);
        startJSService(jsURLInfo);
    }

    /**
     * Same lookup as startJSService(int), answering from the started set.
     */
    private boolean isJSServiceCreated(int msgType) {
        boolean result = false;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("isJSServiceCreated.(I)Z", new Object[]{this, new Integer(msgType)});
        }
        JSRenderInfo jsURLInfo = RenderAttrsManager.INSTANCE.getJSUrlInfo(msgType);

        return isJSServiceCreated(jsURLInfo);
    }

    /**
     * 初始化引擎
     */
    private void initEngine() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initEngine.()V", new Object[]{this});
            return;
        }
        // Engines are shared per activity key and held weakly, so once no handler holds the engine
        // it may be collected and a new one created and stored here.
        WeakReference<DinamicXEngine> reference = sDXEngineMap.get(mContext != null ? mContext.toString() : "fool");
        engine = reference != null ? reference.get() : null;
        if (engine == null) {
            engine = MsgDinamicxEngine.createNewEngine();

            sDXEngineMap.put(mContext != null ? mContext.toString() : "fool", new WeakReference<DinamicXEngine>(engine));
        }

        //注册动态化模板列表变更监听  callback callback中就是已经下载到到模板了
        engine.registerNotificationListener(new IDXNotificationListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onNotificationListener(DXNotificationResult dxNotificationResult) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onNotificationListener.(Lcom/taobao/android/dinamicx/notification/DXNotificationResult;)V", new Object[]{this, dxNotificationResult});
                    return;
                }
                // Only notifications with at least one finished template matter; empty or null
                // ones are ignored.
                if (dxNotificationResult == null
                        || dxNotificationResult.finishedTemplateItems == null
                        || dxNotificationResult.finishedTemplateItems.size() <= 0) {
                    return;
                }

                MessageLog.e(TAG, "dinamicx DXNotificationResult finishedTemplateItems come back ");
                // Posted to the UI thread because the list refresh must run there; rebinding lets
                // rows that degraded for a missing template fetch it again.
                UIHandler.post(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        messageFlow.notifyAllRangeChanged();
                    }
                });
            }
        });

        //统一处理点击
        engine.registerEventHandler(DXHashUtil.hash("mpTap"), new DXAbsEventHandler(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/android/dinamicx/expression/event/DXEvent;[Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)V",new Object[]{this,dxEvent,objects,dxRuntimeContext});
                    return;
                }
                // Taps are wrapped with their event, arguments and context and dispatched as a
                // bubble event; handleEvent turns this event name into sendClickEvent with
                // "click".
                BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.msgflow.DXCardClick");
                bubbleEvent.object = new DXEventData(dxEvent,objects,dxRuntimeContext);
                mMessageView.dispatch(bubbleEvent);
            }
        });
        //长按手势
        engine.registerEventHandler(DXHashUtil.hash("mpLTap"), new DXAbsEventHandler(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/android/dinamicx/expression/event/DXEvent;[Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)V",new Object[]{this,dxEvent,objects,dxRuntimeContext});
                    return;
                }
                // Long presses go the same way under their own event name, which handleEvent maps
                // to "longClick".
                BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.msgflow.DXCardLongClick");
                bubbleEvent.object = new DXEventData(dxEvent,objects,dxRuntimeContext);
                mMessageView.dispatch(bubbleEvent);
            }
        });

        // Registers the video player widget builder under its fixed widget id, so templates that
        // use that widget can build it.
        engine.registerWidget(-5027017036591462503L, new DXMsgVideoPlayerWidgetNode.Builder());
    }

    /**
     * Handles one card click or long click: reports it, applies the config interceptions, then
     * either opens the card's URL directly when the type has no script or sends the event to the
     * script and acts on its reply through clickEventCallBack.
     */
    private void sendClickEvent(String action, DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("sendClickEvent.(Ljava/lang/String;Lcom/taobao/android/dinamicx/expression/event/DXEvent;[Ljava/lang/Object;Lcom/taobao/android/dinamicx/DXRuntimeContext;)V", new Object[]{this, action, dxEvent, objects, dxRuntimeContext});
            return;
        }

        // A click without arguments is dropped before anything is reported.
        if (!checkArgs(objects)) {
            return;
        }
        // Only checkbox and switch events fill this object with a type and an "on"/"off" status;
        // other events send it empty.
        JSONObject eventJSON = new JSONObject();
        if (dxEvent instanceof DXCheckBoxEvent) {
            DXCheckBoxEvent dxCheckBoxEvent = (DXCheckBoxEvent) dxEvent;

            eventJSON.put("eventType", "checkBox");

            JSONObject eventInfo = new JSONObject();
            String isChecked = "on";
            if (!dxCheckBoxEvent.isChecked()) {
                isChecked = "off";
            }

            eventInfo.put("status", isChecked);
            eventJSON.put("eventValue", eventInfo);
        } else if (dxEvent instanceof DXSwitchEvent) {
            DXSwitchEvent dxSwitchEvent = (DXSwitchEvent) dxEvent;

            eventJSON.put("eventType", "switch");

            JSONObject eventInfo = new JSONObject();
            String isOn = "on";
            if (!dxSwitchEvent.isOn()) {
                isOn = "off";
            }

            eventInfo.put("status", isOn);
            eventJSON.put("eventValue", eventInfo);
        }
        // VO, template data and position are read from the root's tags set during bind; the
        // position is unboxed, so the tag must be present.
        final MessageVO messageVO = (MessageVO) dxRuntimeContext.getRootView().getTag(R.id.ark);
        final JSONObject templateData = (JSONObject) dxRuntimeContext.getRootView().getTag(R.id.art);
        final int index = (int) dxRuntimeContext.getRootView().getTag(R.id.aru);
        // Reported before the interception checks, so intercepted clicks are still counted.
        commitClick(objects, messageVO, index);
        final Object[] args = objects;

        JSONObject params = getParams(mProps, messageVO, args);
        params.put("event", eventJSON);

        // A toast configured for the message type stops the click here.
        if (checkInteceptClickById(messageVO)) {
            return;
        }

        // The second argument is taken as the card's URL; a configured interception for it also
        // stops the click.
        if (objects.length >= 2 && objects[1] instanceof java.lang.String) {
            if (DegradeConvertHelper.INSTANCE.checkInterceptByUrl(mContext, (String) objects[1], "dxclick_url_2_text")) {
                return ;
            }
        }


        // Types without script info open args[1] through the action service and stop; a missing or
        // empty URL does nothing.
        if (!hasJSURLInfo(messageVO.msgType)){
            if (args.length >= 2 && args[1] instanceof String) {
                final String url = (String) args[1];
                if (!TextUtils.isEmpty(url)) {
                    openWangX(Arrays.asList(url), dxRuntimeContext.getRootView());
                }
            }
            return ;
        }

        // Only "click" calls onClick; any other action string is treated as a long click.
        if (action.equals("click")){
            // The key joins message id, client id and the first argument, so the script can tell
            // buttons of one card apart.
            service.onClick(params, getData(messageVO, templateData), getUniqueKey(messageVO, args), new WeexCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onData(JSONObject data, boolean restartJS,boolean isNative) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onData.(Lcom/alibaba/fastjson/JSONObject;ZZ)V", new Object[]{this, data, new Boolean(restartJS), new Boolean(isNative)});
                        return;
                    }
                    clickEventCallBack(messageVO, index , args , dxRuntimeContext.getRootView(), data, restartJS, isNative);
                }
            });
        }else {
            service.onLongClick(params, getData(messageVO, templateData), getUniqueKey(messageVO, args), new WeexCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onData(JSONObject data, boolean restartJS, boolean isNative) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onData.(Lcom/alibaba/fastjson/JSONObject;ZZ)V", new Object[]{this, data, new Boolean(restartJS), new Boolean(isNative)});
                        return;
                    }
                    clickEventCallBack(messageVO, index , args , dxRuntimeContext.getRootView(), data, restartJS, isNative);

                }
            });
        }
    }

    /**
     * Dispatches a generic card-click bubble event with the VO and position; the first argument is
     * attached as strArg0 only when it is a String.
     */
    private void commitClick(Object[] objects, MessageVO<Object> messageVO, int index) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("commitClick.([Ljava/lang/Object;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;I)V", new Object[]{this, objects, messageVO, new Integer(index)});
            return;
        }
        //commit action
        BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.msgflow.cardClick");
        bubbleEvent.object = messageVO;
        bubbleEvent.intArg1 = index;
        if (objects.length > 0){
            if (objects[0] instanceof String){
                bubbleEvent.strArg0 = (String) objects[0];
            }
        }
        mMessageView.dispatch(bubbleEvent);
    }

    /**
     * Config "dxclick_id_2_text" maps message types to toast text; e.g. {"1001":"Not available"}
     * with msgType 1001 shows that text and returns true, while a missing entry or any error
     * returns false.
     */
    private boolean checkInteceptClickById(final MessageVO<Object> messageVO) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("checkInteceptClickById.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Z", new Object[]{this, messageVO});
        }
        boolean isIntercept = false;
        try {

            JSONObject jsonObject = OrangeConfigCacheUtil.getCachedJSONConfig("dxclick_id_2_text" , Env.getDefaultConfig("dxclick_id_2_text", "{}"));
            final String toast = jsonObject.getString(String.valueOf(messageVO.msgType));
            if (!TextUtils.isEmpty(toast)) {
                isIntercept = true;
                MessageLog.w(TAG, "DX tap intercepted toast for : " + messageVO.msgType);
                // The toast is posted to the UI thread because clicks may be handled off it.
                UIHandler.post(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        Toast.makeText(mContext,toast,Toast.LENGTH_LONG).show();
                    }
                });
                return isIntercept;
            }
        }catch (Throwable e) {
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
        return isIntercept;
    }

    /**
     * Acts on the script's reply to a click: nothing after unmount, a restart request restarts the
     * type's service and stops, native data refreshes the card, otherwise args[1] is opened as a
     * URL when present.
     */
    public void clickEventCallBack(MessageVO<Object> messageVO, int index,  Object[] args, View tobeUpdateView, JSONObject data, boolean restartJS, boolean isNative) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clickEventCallBack.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;I[Ljava/lang/Object;Landroid/view/View;Lcom/alibaba/fastjson/JSONObject;ZZ)V", new Object[]{this, messageVO, new Integer(index), args, tobeUpdateView, data, new Boolean(restartJS), new Boolean(isNative)});
            return;
        }
        if (!isDestroyed) {
            if (restartJS) {
                startJSService(messageVO.msgType);
                return;
            }
            if (isNative) {
                refreshMessageCard(messageVO, data, index);
            } else {
                if (args.length >= 2 && args[1] instanceof String) {
                    final String url = (String) args[1];
                    if (!TextUtils.isEmpty(url)) {
                        openWangX(Arrays.asList(url), tobeUpdateView);
                    }
                }
            }
        }
    }

    /**
     * 发送onCreate/OnAppear事件
     * @param props
     * @param rootView
     */
    private void sendOnCreateOrAppearEvent(final MessageFlowContract.Props props, final DXRootView rootView) {
        // Sends onCreate the first time a message's card is bound and only onAppear afterwards;
        // types without script info send neither.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("sendOnCreateOrAppearEvent.(Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Props;Lcom/taobao/android/dinamicx/DXRootView;)V", new Object[]{this, props, rootView});
            return;
        }
        // 提取 MessageVO & templateData
        final MessageVO<Object> messageVO = (MessageVO<Object>) rootView.getTag(R.id.ark);
        //只处理JS
        if (!hasJSURLInfo(messageVO.msgType)) return ;
        final Message message = (Message) messageVO.originMessage;

        // Message id joined with client id, the same base that getUniqueKey uses.
        final String messageId = message.getCode().getMessageId() + message.getCode().getClientId();
        final JSONObject templateData = (JSONObject) rootView.getTag(R.id.art);
        // 发送/OnCreate 事件
        if (cardOnCreatedSet.contains(messageId)) {
            // Already created: only an appear, subject to its rate limit.
            checkCallonAppearJSEvent(props,rootView,messageVO, messageId,templateData);
        }else {
            cardOnCreatedSet.add(messageId);
            // If the script has not reported yet, onCreate is delayed 1500 ms and then sent
            // without checking again.
            if (isJSServiceCreated(messageVO.msgType)){
                onCreateJSEvent(props,rootView,messageVO, messageId,templateData);
                checkCallonAppearJSEvent(props,rootView,messageVO, messageId,templateData);
            }else{
                MessageLog.e(TAG,"postDelay onCreateEvent, !isJSServiceCreated:" + messageVO.msgType);
                UIHandler.postDelayed(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        onCreateJSEvent(props,rootView,messageVO, messageId,templateData);
                        checkCallonAppearJSEvent(props,rootView,messageVO, messageId,templateData);
                    }
                },1500);
            }
        }
    }

    /**
     * Shared by all handlers; maps message keys to their last appear time, and entries are only
     * added or updated here.
     */
    private static volatile HashMap<String,Long> lastAppearTimeMap = new HashMap<String,Long>(8);
    /**
     * Limits onAppear per message: the gap is read from config "js_onappear_event_timegap" by
     * message type, then by "all", else 5000 ms; e.g. last call at 10000, gap 5000, now 14000
     * gives 9000 > 10000, false, while now 16000 gives 11000 > 10000, true, and saves 16000.
     */
    private boolean shouldCallOnAppear(final MessageVO<Object> messageVO, final String messageId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("shouldCallOnAppear.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Ljava/lang/String;)Z", new Object[]{this, messageVO, messageId});
        }
        boolean isCall = false;
        try {
            JSONObject jsonObject = OrangeConfigCacheUtil.getCachedJSONConfig("js_onappear_event_timegap" , "{}");
            long defaultGapTime = 5000;
            Long specificSensitvity = jsonObject.getLong(String.valueOf(messageVO.msgType));
            Long defaultSensitvity = jsonObject.getLong("all");
            if (specificSensitvity != null) {
                defaultGapTime = specificSensitvity;
                MessageLog.w(TAG,"appearGapTime use specific for " + messageVO.msgType + ":" + specificSensitvity);
            }else if(defaultSensitvity != null) {
                defaultGapTime = defaultSensitvity;
                MessageLog.w(TAG,"appearGapTime use defaultGapTime for " + messageVO.msgType + ":" + defaultSensitvity);
            }else {
                MessageLog.w(TAG,"appearGapTime use nativeDefaultGapTime for " + messageVO.msgType + ":" + defaultGapTime);
            }

            Long lastAppearTime = lastAppearTimeMap.get(messageId);
            // The first appear of a message is always allowed and sets its time.
            if (lastAppearTime == null) {
                lastAppearTimeMap.put(messageId , System.currentTimeMillis());
                isCall = true;
                MessageLog.w(TAG,"appear first called for  " + messageId);
            }else {
                long currentTime = System.currentTimeMillis();
                if (currentTime - defaultGapTime > lastAppearTime) {
                    lastAppearTimeMap.put(messageId, currentTime);
                    isCall = true;
                    MessageLog.w(TAG,"appear called for " + messageId);
                }
            }
        }catch (Throwable e) {
            MessageLog.e(TAG, Log.getStackTraceString(e));
        }
        return isCall;
    }


    /**
     * Sends onAppear on a background thread when the rate limit allows it; the script's reply is
     * ignored.
     */
    public void checkCallonAppearJSEvent(final MessageFlowContract.Props props,final DXRootView rootView,final  MessageVO<Object> messageVO,final String messageId,final JSONObject templateData) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("checkCallonAppearJSEvent.(Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Props;Lcom/taobao/android/dinamicx/DXRootView;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, props, rootView, messageVO, messageId, templateData});
            return;
        }
        if (shouldCallOnAppear(messageVO, messageId)){
            MessageLog.w(TAG,"sendOnAppear" + messageId);
            Coordinator.doBackGroundTask(new BaseRunnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void execute() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                        return;
                    }
                    // Appear events carry no click arguments, so args is null and the unique key
                    // is the message key alone.
                    JSONObject params = getParams(props, messageVO, null);

                    service.onAppear(params, getData(messageVO, templateData), getUniqueKey(messageVO, null), new WeexCallback() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onData(JSONObject data, boolean restartJS, boolean isNative) {
                            if ($ipChange != null && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("onData.(Lcom/alibaba/fastjson/JSONObject;ZZ)V", new Object[]{this, data, new Boolean(restartJS), new Boolean(isNative)});
                                return;
                            }
                            // 不需要处理
                        }
                    });
                }
            });
        }else {
            MessageLog.w(TAG,messageId + " sendOnAppear too frequently");
        }
    }


    /**
     * Sends onCreate on a background thread; the reply may restart the service or refresh the card
     * with native data, but never opens a URL.
     */
    public void onCreateJSEvent(final MessageFlowContract.Props props,final DXRootView rootView,final MessageVO<Object> messageVO,final String messageId,final JSONObject templateData) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreateJSEvent.(Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Props;Lcom/taobao/android/dinamicx/DXRootView;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, props, rootView, messageVO, messageId, templateData});
            return;
        }
        MessageLog.w(TAG,"sendOnCreate" + messageId);
        Coordinator.doBackGroundTask(new BaseRunnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void execute() {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("execute.()V", new Object[]{this});
                    return;
                }
                // The position is read when the task runs, from the root's tag at that time.
                final int index = (int) rootView.getTag(R.id.aru);
                JSONObject params = getParams(props, messageVO, null);

                service.onCreate(params, getData(messageVO, templateData), getUniqueKey(messageVO, null), new WeexCallback() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onData(JSONObject data, boolean restartJS, boolean isNative) {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onData.(Lcom/alibaba/fastjson/JSONObject;ZZ)V", new Object[]{this, data, new Boolean(restartJS), new Boolean(isNative)});
                            return;
                        }
                        // Replies that arrive after unmount are ignored.
                        if (!isDestroyed) {
                            if (restartJS) {
                                startJSService(messageVO.msgType);
                                return;
                            }
                            if (isNative) {
                                refreshMessageCard(messageVO, data, index);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Applies script data to a message and redraws its row: needs a "data" object and
     * "saveDataToDB" equal to "true"; e.g. {"saveDataToDB":"true","data":{"item":{...}}} replaces
     * the message's original data with item.
     */
    public void refreshMessageCard(MessageVO<Object> messageVO, JSONObject dataJSON, int position) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("refreshMessageCard.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Lcom/alibaba/fastjson/JSONObject;I)V", new Object[]{this, messageVO, dataJSON, new Integer(position)});
            return;
        }
        if (dataJSON == null) {
            return;
        }
        JSONObject data = dataJSON.getJSONObject("data");
        if (data == null) {
            return;
        }
        String save = dataJSON.getString("saveDataToDB");
        // Any other value, including a missing one, leaves the message unchanged.
        if (!"true".equals(save)) return;

        JSONObject item = data.getJSONObject("item");
        JSONObject did = data.getJSONObject(DINAMIC_EXT_KET);

        // Ready-made render data goes into local ext, which getDinamicxConvertData reads before
        // ext; otherwise "item" becomes the original data, null if it is absent.
        if (did != null) {
            ((Message)messageVO.originMessage).getLocalExt().put(DINAMIC_EXT_KET, did);
        } else {
            Message message = (Message) messageVO.originMessage;
            message.setOriginalData(item);
        }
        // Only the row at this position is redrawn.
        messageFlow.notifyItemRangeChanged(position, 1, null);
    }

    /**
     * 获取参数
     * @param messageVO
     * @param args
     * @return
     */
    public JSONObject getParams(MessageFlowContract.Props props, MessageVO<Object> messageVO, Object[] args) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (JSONObject) $ipChange.ipc$dispatch("getParams.(Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Props;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;[Ljava/lang/Object;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, props, messageVO, args});
        }
        // Builds the request for the bridge: a props block, an env map, the message itself and the
        // raw arguments; props must not be null, since its target is read.
        JSONObject params = new JSONObject();
        JSONObject propsObj = new JSONObject();
        propsObj.put("targetId", props.getTarget().getTargetId());
        propsObj.put("targetType",  props.getTarget().getTargetType());
        propsObj.put("bizType", props.getBizType());
        propsObj.put("identifier", mMessageView.getRuntimeContext().getIdentifier());
        params.put("props", propsObj);
        // The env map stays empty when the VO, message or props is missing.
        params.put("MSG$Env", getEnv(props, messageVO, (Message)messageVO.originMessage));
        if (messageVO.originMessage != null) {
            params.put("message", messageVO.originMessage);
        }
        // Null args are put in as is.
        params.put("args", args);
        return params;
    }

    /**
     * Collects the environment values a card script reads, filled only when props, VO and message
     * are all present.
     */
    private Map<String, String> getEnv(MessageFlowContract.Props props, MessageVO vo, Message message) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Map<String, String>) $ipChange.ipc$dispatch("getEnv.(Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Props;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)Ljava/util/Map;", new Object[]{this, props, vo, message});
        }
        Map<String, String> env = new HashMap<>();
        if (message != null && vo != null && props != null){
            String ccode = ((Message)vo.originMessage).getConversationCode();
            // Entity type "U" or "G" converts the conversation code to its old private or group
            // form; other types keep it as is.
            if ("U".equals(props.getEntityType())) {
                ccode = AmpUtil.new2OldPrivateCcode(ccode);
            } else if ("G".equals(props.getEntityType())) {
                ccode = AmpUtil.new2OldGroupCcode(ccode);
            }
            if ("1".equals(ConfigCenterManager.getBusinessConfig(FIX_ENV_USER_ID, "1")))
                env.put("userId", AccountContainer.getUserId(identity));
            else
                env.put("userId", props.getTarget().getTargetId());
            // Legacy "code", "id", "sendId" and "sendNick" repeat values of the newer keys below.
            env.put("version", "3");
            //兼容老字段
            env.put("code", message.getCode().getMessageId());
            // "code" and "id" both carry the message id.
            env.put("id",message.getCode().getMessageId());
            env.put("templateId" , String.valueOf(message.getMsgType()));
            env.put("ccode", ccode);
            env.put("sendId", message.getSender().getTargetId());
            env.put("sendNick", vo.senderName);
            //新字段
            env.put("senderId", ((Message)vo.originMessage).getSender().getTargetId());
            // senderNick comes from the VO, not from the message.
            env.put("senderNick", vo.senderName);
            env.put("identifier", mMessageView.getRuntimeContext().getIdentifier());
            env.put("dataSourceType", ChatConstants.getDataSourceType(mMessageView.getRuntimeContext().getParam()));
            env.put("clientId", ((Message)vo.originMessage).getCode().getClientId());
            env.put("newCcode" , ((Message)vo.originMessage).getConversationCode());
            env.put("time", String.valueOf(((Message)vo.originMessage).getSendTime()));
            //默认从业务方自己获取
            if (mMessageView.getRuntimeContext().getContext().getIntent() != null && mMessageView.getRuntimeContext().getContext().getIntent().getStringExtra("mpm_page_name") != null) {
                // Page name comes from the activity's "mpm_page_name" intent extra when given.
                env.put("pageName", mMessageView.getRuntimeContext().getContext().getIntent().getStringExtra("mpm_page_name"));
            }
            // bizType, target type and target id come from the conversation; target fields are
            // skipped when it has no target.
            if (conversation.getConversationIdentifier() != null) {
                env.put("bizType", conversation.getConversationIdentifier().getBizType() + "");
                if(conversation.getConversationIdentifier().getTarget() != null) {
                    env.put("targetType",  conversation.getConversationIdentifier().getTarget().getTargetType());
                    env.put("targetId", conversation.getConversationIdentifier().getTarget().getTargetId());
                }
            }
            // "spm" is added only when the runtime params carry "mpm_page_spm".
            if (mMessageView.getRuntimeContext().getParam().containsKey("mpm_page_spm")) {
                env.put("spm", mMessageView.getRuntimeContext().getParam().getString("mpm_page_spm"));
            }
        }
        return env;
    }

    /**
     * 获取data
     * @param messageVO
     * @param templateData
     * @return
     */
    public JSONObject getData(MessageVO<Object> messageVO, JSONObject templateData) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (JSONObject) $ipChange.ipc$dispatch("getData.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Lcom/alibaba/fastjson/JSONObject;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, messageVO, templateData});
        }
        // Builds the card data again at event time, the same way bind builds it, and wraps it as
        // {"template": ..., "item": ...}.
        Message message = (Message) messageVO.originMessage;
        JSONObject data = WeexToDinamicXAdapter.getInstance().optuUiData(message, messageVO);
        optUiDataV2(data, message, messageVO);
        JSONObject eventData = new JSONObject();
        eventData.put("template", templateData);
        eventData.put("item", data);
        return eventData;
    }

    /**
     * 产生唯一Key，同样的messageId ＋ clientId 产生同样的Key
     * @param messageVO
     * @return
     */
    public String getUniqueKey(MessageVO<Object> messageVO, Object[] args) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getUniqueKey.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;[Ljava/lang/Object;)Ljava/lang/String;", new Object[]{this, messageVO, args});
        }
        // Key from message id and client id, extended with the first argument: "m1" and "c1" with
        // args ["buy"] give "m1c1_buy", no args give "m1c1", a non-String first argument gives
        // "m1c1_".
        Message message = (Message) messageVO.originMessage;
        String key = message.getCode().getMessageId() + message
            .getCode().getClientId();
        if (checkArgs(args) == false) {
            return key;
        }
        String selector = "";
        if (args[0] instanceof String) {
            selector = (String) args[0];
        }
        return key + "_" + selector;
    }

    /**
     * True only for a non-null array with at least one element.
     */
    private boolean checkArgs(Object[] args) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("checkArgs.([Ljava/lang/Object;)Z", new Object[]{this, args});
        }
        boolean result = true;
        if (args == null || args.length < 1) {
            result = false;
        }
        return result;
    }

    /**
     * A type has script info when the lookup returns info whose type is not -1.
     */
    private boolean hasJSURLInfo(int msgType) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("hasJSURLInfo.(I)Z", new Object[]{this, new Integer(msgType)});
        }
        boolean result = false;
        JSRenderInfo info = RenderAttrsManager.INSTANCE.getJSUrlInfo(msgType);
        if (info != null && info.getJsType() != -1){
            result = true;
        }
        return result;
    }
    /**
     * Passes the URLs to the action service with this page's identifier and the tapped view; its
     * callbacks do nothing.
     */
    private void openWangX(List<String> urlList, View view) {
        if($ipChange != null && $ipChange instanceof IpChange)  {
            $ipChange.ipc$dispatch("openWangX.(Ljava/util/List;Landroid/view/View;)V",new Object[]{this,urlList,view});
            return;
        }
        wangXServive.callActions(mContext, urlList, mMessageView.getRuntimeContext().getIdentifier(), view, null, new IWXActionService.IActionCallback() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(Map<String, Object> map) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("onSuccess.(Ljava/util/Map;)V",new Object[]{this,map});
                }
            }

            @Override
            public void onSuccessResultIntent(final int resultCode, final Intent data) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("onSuccessResultIntent.(ILandroid/content/Intent;)V",new Object[]{this,resultCode,data});
                    return;
                }

            }

            @Override
            public void onError(int code, String msg) {
                if($ipChange != null && $ipChange instanceof IpChange){
                    $ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V",new Object[]{this,code,msg});
                }
            }
        });
    }

    /**
     * The first argument is the parent, the DX root, so every child added rescans the whole root
     * for image views.
     */
    @Override
    public void onChildViewAdded(View view, View view1) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onChildViewAdded.(Landroid/view/View;Landroid/view/View;)V", new Object[]{this, view, view1});
            return;
        }
        hackTURLImageView(view);
    }

    /**
     * Walks the view tree and, for each TUrlImageView, turns on sizing from layout params and
     * makes this handler its URL inspector.
     */
    private void hackTURLImageView(View view) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hackTURLImageView.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup vv = (ViewGroup) view;
            int count = vv.getChildCount();

            for (int i = 0; i < count; i++) {
                hackTURLImageView(vv.getChildAt(i));
            }
        } else if (view instanceof TUrlImageView) {
            TUrlImageView img = (TUrlImageView) view;
            img.enableSizeInLayoutParams(true);
            img.setFinalUrlInspector(this);
        }
    }

    /**
     * Removal needs no handling here.
     */
    @Override
    public void onChildViewRemoved(View view, View view1) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onChildViewRemoved.(Landroid/view/View;Landroid/view/View;)V", new Object[]{this, view, view1});
        }
    }

    // 首次创建时先用空数据渲染一次，并打上标记避免重复
    private void hackDXRootView(DXRootView rootView) {
        // Runs only from onCreateContentHolder; the R.id.abh tag marks roots already rendered this
        // way.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hackDXRootView.(Lcom/taobao/android/dinamicx/DXRootView;)V", new Object[]{this, rootView});
            return;
        }
        if (rootView == null) {
            return;
        }
        Object flag = rootView.getTag(R.id.abh);
        if (flag != null) {
            return ;
        }
        engine.renderTemplate(rootView, new JSONObject());
        rootView.setTag(R.id.abh, new Object());
    }

    /**
     * Returns the ready-made render data, looking in local ext before ext; a null message or null
     * ext gives null even if local ext holds data.
     */
    private JSONObject getDinamicxConvertData(Message message) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (JSONObject) $ipChange.ipc$dispatch("getDinamicxConvertData.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, message});
        }
        if (message == null) return null;
        Map<String, Object> ext = message.getExt();
        Map<String, Object> localExt = message.getLocalExt();
        if (ext == null) return null;

        // Neither map holding the key means no ready-made data.
        if (!ext.containsKey(DINAMIC_EXT_KET) && !localExt.containsKey(DINAMIC_EXT_KET) )  {
            return null;
        }

        // Values are cast to JSONObject, so they must be stored as that type.
        JSONObject dinamicxConvertData = (JSONObject) localExt.get(DINAMIC_EXT_KET);
        if (dinamicxConvertData == null) {
            dinamicxConvertData = (JSONObject) ext.get(DINAMIC_EXT_KET);
        }

        return dinamicxConvertData;
    }


    /**
     * Passes a record to the probe hook when one was found at mount; otherwise it is dropped.
     */
    private void msgBubblesRecordElement(String position, Map<String,Object> additionMap){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("msgBubblesRecordElement.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, position, additionMap});
            return;
        }
        if (mMessageFlowStableProbeHook != null){
            mMessageFlowStableProbeHook.msgBubblesRecordElement(position,additionMap);
        }
    }

    /**
     * Exposes the list component the handler refreshes.
     */
    public MessageFlowContract.Interface getMessageFlow() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (MessageFlowContract.Interface) $ipChange.ipc$dispatch("getMessageFlow.()Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Interface;", new Object[]{this});
        }
        return messageFlow;
    }

    /**
     * Listeners added here get resume, pause and destroy from the lifecycle subscription; on
     * destroy they are also removed.
     */
    public void addActivityListener(IActivityListener listener) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addActivityListener.(Lcom/taobao/message/container/common/custom/protocol/IActivityListener;)V", new Object[]{this, listener});
            return;
        }
        mActivityListeners.add(listener);
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeActivityListener(IActivityListener listener) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("removeActivityListener.(Lcom/taobao/message/container/common/custom/protocol/IActivityListener;)V", new Object[]{this, listener});
            return;
        }
        mActivityListeners.remove(listener);
    }

    /**
     * Routes the two DX card bubble events to sendClickEvent with "click" or "longClick"; returns
     * true only when the name matches and the payload is a DXEventData, so other events stay
     * unhandled.
     */
    public boolean handleEvent(BubbleEvent<?> event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Boolean) $ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event});
        }
        if ("event.message.msgflow.DXCardClick".equals(event.name)) {
            if (event.object instanceof DXEventData) {
                DXEventData data = (DXEventData) event.object;
                sendClickEvent("click", data.getEvent(), data.getArgs(), data.getRuntimeContext());
                return true;
            }
        } else if ("event.message.msgflow.DXCardLongClick".equals(event.name)) {
            // Long presses are handled the same way, with their own action string.
            if (event.object instanceof DXEventData) {
                DXEventData longclickData = (DXEventData) event.object;
                sendClickEvent("longClick", longclickData.getEvent(), longclickData.getArgs(), longclickData.getRuntimeContext());
                return true;
            }
        }
        return false;
    }
}
