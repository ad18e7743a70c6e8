package com.alibaba.android.umf.node.service.parse.state;

import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponentData;

/**
 * A component as the parse service lays the protocol out: its key and its render data.
 */
public class RenderComponent {
    public String key;
    public UMFRenderComponentData data;
}
