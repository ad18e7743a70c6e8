package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;

/**
 * A block of components that the answer adds beside the main tree: its hierarchy under each key.
 */
public class ExtendBlock {
    private final JSONObject mHierarchy;

    public ExtendBlock(JSONObject hierarchy) {
        mHierarchy = hierarchy == null ? new JSONObject() : hierarchy;
    }

    /** The block's hierarchy under key, or null. */
    public JSONObject getBlockHierarchy(String key) {
        return key == null ? null : mHierarchy.getJSONObject(key);
    }
}
