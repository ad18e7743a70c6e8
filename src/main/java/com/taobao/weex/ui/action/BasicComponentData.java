package com.taobao.weex.ui.action;

import com.taobao.weex.dom.WXAttr;

import java.util.ArrayList;
import java.util.List;

/**
 * What a page declared for one component: its reference, type, attributes and the events it
 * binds. With no weex engine here, the components are made with empty data.
 */
public class BasicComponentData {

    public String mRef;
    public String mComponentType;
    public String mParentRef;

    private final WXAttr mAttrs = new WXAttr();
    private final List<String> mEvents = new ArrayList<String>();

    public BasicComponentData() {
    }

    public BasicComponentData(String ref, String componentType, String parentRef) {
        this.mRef = ref;
        this.mComponentType = componentType;
        this.mParentRef = parentRef;
    }

    public WXAttr getAttrs() {
        return mAttrs;
    }

    public List<String> getEvents() {
        return mEvents;
    }
}
