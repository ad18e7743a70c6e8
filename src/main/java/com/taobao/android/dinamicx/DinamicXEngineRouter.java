/*
 * Front object for business code: it builds its own DinamicXEngine from the config and forwards
 * each registration, template and render call unchanged, returning the engine's results. Because
 * that engine is built without a context, the static application context is only recorded once
 * createView or renderTemplate receives one. Registrations for the older name-based v2 format are
 * kept on the router itself in three HashMaps keyed by string name. A repeated name replaces the
 * earlier entry, and a null name or value throws DinamicException instead of returning false.
 */
package com.taobao.android.dinamicx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.android.dinamic.exception.DinamicException;
import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务使用的模板引擎入口, 把调用交给它的 DinamicXEngine.
 */
public class DinamicXEngineRouter {

    private final DinamicXEngine engine;
    /**
     * Keyed by name rather than by numeric id, unlike the engine's registries.
     */
    private final Map<String, AbsDinamicEventHandler> v2EventHandlers = new HashMap<>();
    private final Map<String, AbsDinamicDataParser> v2Parsers = new HashMap<>();
    private final Map<String, DinamicViewAdvancedConstructor> v2Views = new HashMap<>();

    public DinamicXEngineRouter(DXEngineConfig engineConfig) {
        this.engine = new DinamicXEngine(engineConfig);
    }

    /**
     * Exposes the underlying engine for calls the router does not forward, such as
     * getAbilityEngine or registerDXRemoteTimeImpl.
     */
    public DinamicXEngine getEngine() {
        return engine;
    }

    /**
     * Returns false and registers nothing when builder is null.
     */
    public boolean registerWidget(long widgetId, IDXBuilderWidgetNode builder) {
        return engine.registerWidget(widgetId, builder);
    }

    public boolean registerDataParser(long parserId, IDXDataParser parser) {
        return engine.registerDataParser(parserId, parser);
    }

    public boolean registerEventHandler(long eventId, IDXEventHandler eventHandler) {
        return engine.registerEventHandler(eventId, eventHandler);
    }

    public void registerNotificationListener(IDXNotificationListener listener) {
        engine.registerNotificationListener(listener);
    }

    public void unRegisterNotificationListener(IDXNotificationListener listener) {
        engine.unRegisterNotificationListener(listener);
    }

    public DXTemplateItem fetchTemplate(DXTemplateItem templateItem) {
        return engine.fetchTemplate(templateItem);
    }

    public void downLoadTemplates(List<DXTemplateItem> templateItems) {
        engine.downLoadTemplates(templateItems);
    }

    public DXResult<DXRootView> createView(Context context, DXTemplateItem templateItem) {
        return engine.createView(context, templateItem);
    }

    public DXResult<DXRootView> renderTemplate(Context context, DXRootView rootView, DXTemplateItem templateItem,
                                               JSONObject data, int position, DXRenderOptions renderOptions) {
        return engine.renderTemplate(context, rootView, templateItem, data, position, renderOptions);
    }

    /**
     * 旧版 (v2) 模板的事件处理器, 按名字登记; 名字或处理器为空时报错.
     */
    public void v2RegisterEventHandler(String name, AbsDinamicEventHandler handler) throws DinamicException {
        // Checked before put, because a HashMap would otherwise accept a null key or value without
        // complaint.
        if (name == null || handler == null) {
            throw new DinamicException("eventHandler name or handler is null");
        }
        v2EventHandlers.put(name, handler);
    }

    /**
     * Same contract as v2RegisterEventHandler: a null name or parser throws, and a repeated name
     * replaces the earlier parser.
     */
    public void v2RegisterParser(String name, AbsDinamicDataParser parser) throws DinamicException {
        if (name == null || parser == null) {
            throw new DinamicException("parser name or parser is null");
        }
        v2Parsers.put(name, parser);
    }

    /**
     * Same contract for view constructors: null input throws, and a repeated name replaces the
     * earlier constructor.
     */
    public void v2RegisterView(String name, DinamicViewAdvancedConstructor constructor) throws DinamicException {
        if (name == null || constructor == null) {
            throw new DinamicException("view name or constructor is null");
        }
        v2Views.put(name, constructor);
    }
}
