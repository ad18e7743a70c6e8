package com.taobao.android.dinamicx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.List;

/**
 * 业务使用的模板引擎入口, 把调用交给它的 DinamicXEngine.
 */
public class DinamicXEngineRouter {

    private final DinamicXEngine engine;

    public DinamicXEngineRouter(DXEngineConfig engineConfig) {
        this.engine = new DinamicXEngine(engineConfig);
    }

    public DinamicXEngine getEngine() {
        return engine;
    }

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
}
