/*
 * Keeps registries of widget builders, expression parsers and event handlers in concurrent maps
 * keyed by long id. A later registration for the same id replaces the earlier one, and null
 * entries are refused with false. Runtime contexts reach the parser and handler maps through
 * getParserMap and getEventHandlerMap. Notification listeners sit in a copy-on-write list, so
 * download results can be delivered on the main thread while listeners are added or removed. The
 * first non-null context seen by the two-argument constructor, createView or renderTemplate sets
 * the process-wide application context.
 */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityEngine;
import com.taobao.android.dinamicx.eventchain.DXEventChainManager;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 模板引擎. 这里没有模板下载和模板渲染: 本地没有模板 (fetchTemplate 为 null), 下载请求以失败通知
 * 注册的监听者, createView/renderTemplate 给出不含内容的根 view. 注册的 widget, 解析器和事件处理器按 id 保存.
 */
public class DinamicXEngine {

    /**
     * Bound to the main looper when the class loads; download notifications are posted through it,
     * so listeners run on the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Static and volatile: shared by all engine instances and written only while still null.
     */
    private static volatile Context sApplicationContext;

    private final DXEngineConfig engineConfig;
    private final Map<Long, IDXBuilderWidgetNode> widgetMap = new ConcurrentHashMap<>();
    private final Map<Long, IDXDataParser> parserMap = new ConcurrentHashMap<>();
    private final Map<Long, IDXEventHandler> eventHandlerMap = new ConcurrentHashMap<>();
    private final List<IDXNotificationListener> notificationListeners = new CopyOnWriteArrayList<>();
    private AKAbilityEngine abilityEngine;
    private IDXRemoteTimeInterface remoteTimeImpl;

    public DinamicXEngine(DXEngineConfig engineConfig) {
        this.engineConfig = engineConfig;
    }

    public DinamicXEngine(Context context, DXEngineConfig engineConfig) {
        this(engineConfig);
        keepApplicationContext(context);
    }

    /**
     * 引擎所在应用的 context, 在引擎第一次拿到 context 时记下.
     */
    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    private static void keepApplicationContext(Context context) {
        if (sApplicationContext == null && context != null) {
            // Stores the application context rather than the one passed in, so an Activity given
            // here is not held in a static field.
            sApplicationContext = context.getApplicationContext();
        }
    }

    public Map<Long, IDXDataParser> getParserMap() {
        return parserMap;
    }

    public Map<Long, IDXEventHandler> getEventHandlerMap() {
        return eventHandlerMap;
    }

    /**
     * 模板事件可调用的能力 (ability) 的注册表, 第一次取时创建.
     */
    public synchronized AKAbilityEngine getAbilityEngine() {
        // Created lazily under the instance lock, so each engine keeps one AKAbilityEngine for its
        // lifetime.
        if (abilityEngine == null) {
            abilityEngine = new AKAbilityEngine();
        }
        return abilityEngine;
    }

    /**
     * 事件链管理; 这里没有事件链.
     */
    public DXEventChainManager getEventChainManager() {
        return null;
    }

    /**
     * 倒计时控件按这个时钟 (服务端时间) 计时.
     */
    public void registerDXRemoteTimeImpl(IDXRemoteTimeInterface remoteTimeImpl) {
        this.remoteTimeImpl = remoteTimeImpl;
    }

    public IDXRemoteTimeInterface getRemoteTimeImpl() {
        return remoteTimeImpl;
    }

    public boolean registerWidget(long widgetId, IDXBuilderWidgetNode builder) {
        if (builder == null) {
            return false;
        }
        // put replaces any builder already registered under the same id; the parser and handler
        // registries below behave the same way.
        widgetMap.put(widgetId, builder);
        return true;
    }

    public boolean registerDataParser(long parserId, IDXDataParser parser) {
        if (parser == null) {
            return false;
        }
        parserMap.put(parserId, parser);
        return true;
    }

    public boolean registerEventHandler(long eventId, IDXEventHandler eventHandler) {
        if (eventHandler == null) {
            return false;
        }
        eventHandlerMap.put(eventId, eventHandler);
        return true;
    }

    public void registerNotificationListener(IDXNotificationListener listener) {
        // The contains check keeps a listener from being added twice, so it is notified once per
        // download call.
        if (listener != null && !notificationListeners.contains(listener)) {
            notificationListeners.add(listener);
        }
    }

    public void unRegisterNotificationListener(IDXNotificationListener listener) {
        // Removing a listener that is not registered, or null, changes nothing.
        notificationListeners.remove(listener);
    }

    /**
     * 本地可用的模板; 没有下载过任何模板, 所以为 null.
     */
    public DXTemplateItem fetchTemplate(DXTemplateItem templateItem) {
        return null;
    }

    /**
     * 下载模板: 没有模板服务, 在主线程以下载失败通知监听者.
     */
    public void downLoadTemplates(List<DXTemplateItem> templateItems) {
        // A null or empty list posts nothing, so listeners never get an empty notification.
        if (templateItems == null || templateItems.isEmpty()) {
            return;
        }
        final DXNotificationResult result = new DXNotificationResult();
        // Copied, so later changes to the caller's list do not alter what listeners receive.
        result.failedTemplateItems = new ArrayList<>(templateItems);
        // Posted rather than called directly, so listeners run on the main thread after this
        // method returns, even when it is called on the main thread.
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Iterates a snapshot of the copy-on-write list, so a listener added or removed
                // during delivery does not change this round.
                for (IDXNotificationListener listener : notificationListeners) {
                    listener.onNotificationListener(result);
                }
            }
        });
    }

    /**
     * 为模板创建根 view; 没有模板时 result 为 null.
     */
    public DXResult<DXRootView> createView(Context context, DXTemplateItem templateItem) {
        keepApplicationContext(context);
        // A missing context or template gives a result whose result is null and whose error is
        // unset, so hasError is false; callers must check result itself.
        if (context == null || templateItem == null) {
            return new DXResult<>();
        }
        DXRootView rootView = new DXRootView(context);
        rootView.setDxTemplateItem(templateItem);
        return new DXResult<>(rootView);
    }

    /**
     * 以数据渲染根 view: 记录模板和数据, 没有内容可画.
     */
    public DXResult<DXRootView> renderTemplate(Context context, DXRootView rootView, DXTemplateItem templateItem,
                                               JSONObject data, int position, DXRenderOptions renderOptions) {
        keepApplicationContext(context);
        if (rootView == null) {
            return new DXResult<>();
        }
        // A null template keeps the one the root view already has, which is how the two-argument
        // overload re-renders.
        if (templateItem != null) {
            rootView.setDxTemplateItem(templateItem);
        }
        rootView.setData(data);
        return new DXResult<>(rootView);
    }

    public DXResult<DXRootView> renderTemplate(DXRootView rootView, JSONObject data) {
        // Uses the root view's own context and passes no template, position -1 and no options; a
        // null root view yields an empty result.
        return renderTemplate(rootView != null ? rootView.getContext() : null, rootView, null, data, -1, null);
    }

    public void onRootViewAppear(DXRootView rootView) {
    }

    public void onDestroy() {
        // Clears only the listeners; registered widgets, parsers and handlers remain.
        notificationListeners.clear();
    }
}
