package com.alibaba.android.umf.datamodel.service.render;

import java.io.Serializable;
import java.util.Map;

/**
 * How a render node lays out its children: the layout type and its style values.
 */
public class UMFRenderComponentLayout implements Serializable {
    public String type;
    public Map<String, Object> style;
}
