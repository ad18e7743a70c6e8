package com.taobao.weex.ui.action;

import com.taobao.weex.WXSDKInstance;

/**
 * One step of a page's render, for the component of ref in the page of its instance.
 */
public abstract class BasicGraphicAction {

    private final WXSDKInstance instance;
    private final String ref;

    public BasicGraphicAction(WXSDKInstance instance, String ref) {
        this.instance = instance;
        this.ref = ref;
    }

    public WXSDKInstance getWXSDKIntance() {
        return instance;
    }

    public String getPageId() {
        return instance == null ? null : instance.getInstanceId();
    }

    public String getRef() {
        return ref;
    }

    public abstract void executeAction();
}
