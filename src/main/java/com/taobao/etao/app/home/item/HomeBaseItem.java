package com.taobao.etao.app.home.item;

import com.taobao.sns.json.SafeJSONObject;

/**
 * Base of the older home rows that read their data with the app's own SafeJSONObject; the row
 * reads its fields from the JSON itself, so only type and view type go to the base (the home
 * row base of the newer rows, so both kinds fit the home holders).
 */
public abstract class HomeBaseItem extends com.taobao.etao.common.item.HomeBaseItem {

    public HomeBaseItem(String type, int viewType, SafeJSONObject json) {
        super(type, viewType);
    }
}
