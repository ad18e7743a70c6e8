package com.alibaba.android.enhance.nested.overscroll;

import com.taobao.weex.WXSDKInstance;

import java.util.Map;
import java.util.WeakHashMap;

/** Whether a weex page lets its nested scrollers scroll past their ends, as the page's script set it. */
public class WXNestedOverScrollHelper {
    private static final Map<WXSDKInstance, Boolean> OVER_SCROLL = new WeakHashMap<>();

    public static synchronized void setOverScroll(WXSDKInstance instance, boolean enable) {
        if (instance != null) {
            OVER_SCROLL.put(instance, enable);
        }
    }

    /** On unless the page turned it off. */
    public static synchronized boolean isOverScrollEnabled(WXSDKInstance instance) {
        Boolean enabled = instance == null ? null : OVER_SCROLL.get(instance);
        return enabled == null || enabled;
    }
}
