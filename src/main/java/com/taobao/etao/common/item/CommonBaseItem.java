package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.adapter.CommonRecyclerAdapter;
import com.taobao.etao.common.factor.CommonItemInfo;

/**
 * Base of the list rows that CommonItemInfo builds from the server's "type" and JSON. It keeps
 * the type string, the view type of its holder and, when given, the raw JSON of the row.
 */
public class CommonBaseItem {
    public String type;
    public int viewType;
    /** Whether the row takes its images from the current theme instead of the server data. */
    public boolean mItemTheme;
    protected SafeJSONObject mRawData;

    public CommonBaseItem(String type, int viewType) {
        this(type, viewType, null);
    }

    public CommonBaseItem(String type, int viewType, SafeJSONObject rawData) {
        this.type = type;
        this.viewType = viewType;
        this.mRawData = rawData;
    }

    public SafeJSONObject getRawData() {
        return mRawData;
    }

    /**
     * Called by the adapter each time the row is bound at position pos; rows that depend on the
     * adapter state or the theme refresh themselves here.
     */
    public void notifyUpdate(int pos, CommonRecyclerAdapter adapter, CommonItemInfo itemInfo) {
    }
}
