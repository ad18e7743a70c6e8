package com.taobao.message.lab.comfrm.render;

import android.view.View;

import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.core.ViewObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A widget on screen showing one view object: its view, its named slots (the view object's
 * children) and its list items (the view object's dynamic children).
 */
public abstract class WidgetInstance {

    private final View mView;

    private final ViewService mViewService;

    private final Map<String, WidgetInstance> mSlotMap = new HashMap<>();

    private ViewObject mViewObject;

    private ActionDispatcher mActionDispatcher;

    public WidgetInstance(View view, ViewService viewService) {
        mView = view;
        mViewService = viewService;
    }

    public View getView() {
        return mView;
    }

    public ViewService getViewService() {
        return mViewService;
    }

    /**
     * Shows the view object: keeps it for the slots and items, then binds its data.
     */
    public void bindViewObject(ViewObject viewObject, ActionDispatcher actionDispatcher) {
        mViewObject = viewObject;
        mActionDispatcher = actionDispatcher;
        bindData(viewObject == null ? null : viewObject.data, actionDispatcher);
    }

    public abstract void bindData(Serializable data, ActionDispatcher actionDispatcher);

    /**
     * The widget of a named slot, made the first time; null when the view object has no such child
     * or its type has no creator.
     */
    public WidgetInstance createSlotWidgetIfNotExist(String slot) {
        WidgetInstance instance = mSlotMap.get(slot);
        if (instance == null && mViewObject != null) {
            ViewObject child = mViewObject.child.get(slot);
            if (child != null) {
                instance = mViewService.createWidgetInstance(child.viewType);
                if (instance != null) {
                    mSlotMap.put(slot, instance);
                }
            }
        }
        return instance;
    }

    public void bindSubViewData(WidgetInstance instance, String slot) {
        if (instance != null && mViewObject != null) {
            instance.bindViewObject(mViewObject.child.get(slot), mActionDispatcher);
        }
    }

    public int getViewAdapterCount() {
        return mViewObject == null ? 0 : mViewObject.dynamicChild.size();
    }

    public String getViewAdapterTemplateId(int position) {
        return mViewObject.dynamicChild.get(position).viewType;
    }

    public WidgetInstance createSubView(String template) {
        return mViewService.createWidgetInstance(template);
    }

    public void bindViewAdapterData(WidgetInstance instance, int position) {
        if (instance != null && mViewObject != null && position < mViewObject.dynamicChild.size()) {
            instance.bindViewObject(mViewObject.dynamicChild.get(position), mActionDispatcher);
        }
    }
}
