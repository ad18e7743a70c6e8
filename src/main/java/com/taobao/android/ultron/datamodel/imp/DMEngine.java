package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/**
 * The data context's helpers for the page code: the request text to send back, and the corners of
 * a run of cards.
 */
public class DMEngine {
    public static final String KEY_CORNER_TYPE = "cornerType";
    public static final String CORNER_TOP = "top";
    public static final String CORNER_BOTTOM = "bottom";
    public static final String CORNER_BOTH = "both";
    public static final String CORNER_NONE = "none";

    /** The submit module's request data as JSON text, or null without a context. */
    public String asyncRequestData(DMContext context, IDMComponent component) {
        if (context == null || context.getSubmitModule() == null) {
            return null;
        }
        JSONObject data = context.getSubmitModule().asyncRequestData(context, component);
        return data == null ? null : data.toJSONString();
    }

    /**
     * Components that follow each other under one parent make one card: the first gets round top
     * corners, the last round bottom corners, one alone both.
     */
    public void setCornerType(List<IDMComponent> components) {
        if (components == null) {
            return;
        }
        int size = components.size();
        for (int i = 0; i < size; i++) {
            IDMComponent component = components.get(i);
            if (component == null || component.getFields() == null) {
                continue;
            }
            boolean first = i == 0 || !sameParent(components.get(i - 1), component);
            boolean last = i == size - 1 || !sameParent(components.get(i + 1), component);
            String corner = first && last ? CORNER_BOTH : first ? CORNER_TOP : last ? CORNER_BOTTOM : CORNER_NONE;
            component.getFields().put(KEY_CORNER_TYPE, corner);
        }
    }

    private static boolean sameParent(IDMComponent a, IDMComponent b) {
        return a != null && b != null && a.getParent() == b.getParent();
    }
}
