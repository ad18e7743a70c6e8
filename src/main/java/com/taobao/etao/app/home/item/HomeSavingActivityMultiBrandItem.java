/*
 * A multi-brand saving item that adds two description strings, item count and seller count, read
 * from the "data" object after the base saving item's constructor has run.
 */
package com.taobao.etao.app.home.item;

import com.taobao.sns.json.SafeJSONObject;

public class HomeSavingActivityMultiBrandItem extends HomeSavingActivityBaseItem {
    public String itemCountDesc;
    public String sellerCountDesc;

    public HomeSavingActivityMultiBrandItem(String type, int viewType, SafeJSONObject jsonObject) {
        super(type, viewType, jsonObject);

        SafeJSONObject defaultObj = jsonObject.optJSONObject("data");
        itemCountDesc = defaultObj.optString("itemCountDesc");
        sellerCountDesc = defaultObj.optString("sellerCountDesc");
    }
}
