/*
 * Saving item for the single-brand card; it adds no fields to the base saving item.
 */
package com.taobao.etao.app.home.item;

import com.taobao.sns.json.SafeJSONObject;

public class HomeSavingActivitySingleBrandItem extends HomeSavingActivityBaseItem {

    public HomeSavingActivitySingleBrandItem(String type, int viewType, SafeJSONObject jsonObject) {
        super(type, viewType, jsonObject);
    }
}
