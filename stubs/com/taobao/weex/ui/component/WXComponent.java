/*
 * Stand-in for the weex engine's component base (outside SDK). There is no weex engine to make, lay out or
 * bind components here; a component keeps its instance, parent and host view, and its events go
 * nowhere.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the instance, parent, a set of event names and a host view that getHostView makes on first
 * use through initComponentHostView, but only once the instance gives a context; destroy clears
 * both, so a later getHostView makes the view again.
 */
public class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final Set<String> mEvents = new HashSet<String>();
    private T mHost;

    /**
     * The component data is ignored here, whereas the weex engine keeps it as the source of the
     * component's ref and attributes.
     */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy,
                       BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, String type, boolean isLazy,
                       BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    protected void onHostViewInitialized(T host) {
    }

    /** The component's view, made on first use. */
    public T getHostView() {
        if (mHost == null && getContext() != null) {
            mHost = initComponentHostView(getContext());
            if (mHost != null) {
                onHostViewInitialized(mHost);
            }
        }
        return mHost;
    }

    /** The host view, as getHostView(). */
    public T getView() {
        return getHostView();
    }

    public Context getContext() {
        return mInstance != null ? mInstance.getContext() : null;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance != null ? mInstance.getInstanceId() : null;
    }

    public WXVContainer getParent() {
        return mParent;
    }

    /** The component's reference in its page; no page gives one here. */
    public String getRef() {
        return null;
    }

    public float getLayoutWidth() {
        return 0;
    }

    public float getLayoutHeight() {
        return 0;
    }

    public boolean isVirtualComponent() {
        return false;
    }

    public void bindData(WXComponent component) {
    }

    public boolean setProperty(String key, Object param) {
        return false;
    }

    public void updateAttrs(Map<String, Object> attrs) {
    }

    public void updateProperties(Map<String, Object> props) {
    }

    public void setBackgroundColor(String color) {
    }

    public void addEvent(String type) {
        mEvents.add(type);
    }

    public void removeEventFromView(String type) {
        mEvents.remove(type);
    }

    public void fireEvent(String type) {
        fireEvent(type, null);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), type, params);
    }

    public void notifyAppearStateChange(String wxEventType, String direction) {
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
        mEvents.clear();
        mHost = null;
    }
}
