package com.alibaba.android.umf.datamodel.service.render;

import com.alibaba.android.umf.datamodel.protocol.ultron.base.Event;

import java.util.List;
import java.util.Map;

/**
 * The data of a render node: the container that draws it, its fields, its events by trigger, its
 * layout and, for nodes that open popups, the popup tree to show for each event code.
 */
public class UMFRenderComponentData {
    public UMFRenderComponentContainer container;
    public Map<String, Object> fields;
    public Map<String, List<Event>> events;
    public UMFRenderComponentLayout layout;
    public Map<String, String> codePopupWindowMap;
}
