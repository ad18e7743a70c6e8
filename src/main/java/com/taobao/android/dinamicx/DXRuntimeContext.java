/*
 * Carries the state one template render needs: template, data, sub-data index, user context,
 * bizType, error, event-chain source and the engine context through which registered parsers and
 * event handlers are reached. The Android context, root view and widget node are held only through
 * weak references, so their getters may return null once those objects are collected.
 * cloneWithWidgetNode derives a per-node context that shares every other field with this one, and
 * the parser and handler maps are fetched from the engine on each call rather than copied.
 */
package com.taobao.android.dinamicx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.eventchain.DXEventChainExpressionSourceContext;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

/**
 * 一次模板渲染的运行时上下文: 模板, 数据, 业务上下文, 根 view 和对应的 widget 节点.
 */
public class DXRuntimeContext {

    /**
     * A weak reference, so holding a runtime context does not keep the Android context reachable.
     */
    private WeakReference<Context> contextWeakReference;
    private DXTemplateItem dxTemplateItem;
    private JSONObject data;
    private int subdataIndex;
    private DXUserContext dxUserContext;
    private WeakReference<DXRootView> rootViewWeakReference;
    private WeakReference<DXWidgetNode> widgetNodeWeakReference;
    private String pipelineIdentifier;
    private DXEngineContext engineContext;
    private String bizType;
    private DXError dxError;
    private DXEventChainExpressionSourceContext eventChainExpressionSourceContext;

    public DXRuntimeContext(Context context) {
        this.contextWeakReference = new WeakReference<>(context);
    }

    public Context getContext() {
        // Returns null once the referenced context has been collected, or if null was passed to
        // the constructor.
        return contextWeakReference != null ? contextWeakReference.get() : null;
    }

    public DXTemplateItem getDxTemplateItem() {
        return dxTemplateItem;
    }

    public void setDxTemplateItem(DXTemplateItem dxTemplateItem) {
        this.dxTemplateItem = dxTemplateItem;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public int getSubdataIndex() {
        return subdataIndex;
    }

    public void setSubdataIndex(int subdataIndex) {
        this.subdataIndex = subdataIndex;
    }

    public DXUserContext getDxUserContext() {
        return dxUserContext;
    }

    public void setDxUserContext(DXUserContext dxUserContext) {
        this.dxUserContext = dxUserContext;
    }

    public DXRootView getRootView() {
        // Null until setRootView is called, and again after the root view has been collected.
        return rootViewWeakReference != null ? rootViewWeakReference.get() : null;
    }

    public void setRootView(DXRootView rootView) {
        this.rootViewWeakReference = new WeakReference<>(rootView);
    }

    public DXWidgetNode getWidgetNode() {
        return widgetNodeWeakReference != null ? widgetNodeWeakReference.get() : null;
    }

    public void setWidgetNode(DXWidgetNode widgetNode) {
        this.widgetNodeWeakReference = new WeakReference<>(widgetNode);
    }

    public DXEngineContext getEngineContext() {
        return engineContext;
    }

    public void setEngineContext(DXEngineContext engineContext) {
        this.engineContext = engineContext;
    }

    /**
     * 引擎注册的表达式函数 (id 到 IDXDataParser)
     */
    public Map<Long, IDXDataParser> getParserMap() {
        // Falls back to an immutable empty map when there is no engine context or it has no
        // engine, so callers can look up ids without null checks. With an engine, the returned map
        // is the engine's own live registry.
        DinamicXEngine engine = engineContext != null ? engineContext.getEngine() : null;
        return engine != null ? engine.getParserMap() : Collections.<Long, IDXDataParser>emptyMap();
    }

    /**
     * 引擎注册的事件处理器 (id 到 IDXEventHandler)
     */
    public Map<Long, IDXEventHandler> getEventHandlerMap() {
        DinamicXEngine engine = engineContext != null ? engineContext.getEngine() : null;
        return engine != null ? engine.getEventHandlerMap() : Collections.<Long, IDXEventHandler>emptyMap();
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public DXError getDxError() {
        return dxError;
    }

    public void setDxError(DXError dxError) {
        this.dxError = dxError;
    }

    public DXEventChainExpressionSourceContext getEventChainExpressionSourceContext() {
        return eventChainExpressionSourceContext;
    }

    public void setEventChainExpressionSourceContext(DXEventChainExpressionSourceContext sourceContext) {
        this.eventChainExpressionSourceContext = sourceContext;
    }

    /**
     * 同一次渲染中另一个 widget 节点的上下文: 复制本上下文, 换成 widgetNode.
     */
    public DXRuntimeContext cloneWithWidgetNode(DXWidgetNode widgetNode) {
        // The clone takes the Android context out of this one's weak reference, so if it was
        // already collected the clone wraps null.
        DXRuntimeContext context = new DXRuntimeContext(getContext());
        context.dxTemplateItem = dxTemplateItem;
        context.data = data;
        context.subdataIndex = subdataIndex;
        context.dxUserContext = dxUserContext;
        // The same WeakReference object is shared rather than rewrapped, so both contexts see the
        // root view cleared at the same moment.
        context.rootViewWeakReference = rootViewWeakReference;
        // Only the widget node differs, and it gets a fresh weak reference.
        context.widgetNodeWeakReference = new WeakReference<>(widgetNode);
        context.pipelineIdentifier = pipelineIdentifier;
        context.engineContext = engineContext;
        context.bizType = bizType;
        // The same DXError instance is shared, but calling setDxError later on either context
        // changes only that context.
        context.dxError = dxError;
        context.eventChainExpressionSourceContext = eventChainExpressionSourceContext;
        return context;
    }

    public String getPipelineIdentifier() {
        return pipelineIdentifier;
    }

    public void setPipelineIdentifier(String pipelineIdentifier) {
        this.pipelineIdentifier = pipelineIdentifier;
    }
}
