/*
 * Home list item with no fields of its own; all its state is set up by the HomeBaseItem
 * constructor.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

public class HomeSuperSeriesItem extends HomeBaseItem {

    public HomeSuperSeriesItem(String type, int pos, SafeJSONObject jsonObject) {
        super(type, pos, jsonObject);
    }
}
