package com.taobao.message.lab.comfrm.render;

import android.content.Context;

import com.taobao.message.lab.comfrm.annotation.Export;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Renders view objects into Android views: keeps the context and the widget creators by view
 * type, and makes the widget for a view type on request.
 */
public class ViewService {

    private final Context mContext;

    private final String mIdentifier;

    private final Map<String, WidgetCreator> mCreatorMap = new ConcurrentHashMap<>();

    public ViewService(Context context, String identifier) {
        mContext = context;
        mIdentifier = identifier;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Registers a creator under the name its @Export gives.
     */
    public void registerWidgetCreator(WidgetCreator creator) {
        Export export = creator.getClass().getAnnotation(Export.class);
        if (export != null) {
            registerWidgetCreator(export.name(), creator);
        }
    }

    public void registerWidgetCreator(String viewType, WidgetCreator creator) {
        mCreatorMap.put(viewType, creator);
    }

    /**
     * The widget for the view type, or null when no creator knows it.
     */
    public WidgetInstance createWidgetInstance(String viewType) {
        WidgetCreator creator = viewType == null ? null : mCreatorMap.get(viewType);
        if (creator == null) {
            return null;
        }
        return creator.createWidgetInstance(this, mIdentifier);
    }
}
