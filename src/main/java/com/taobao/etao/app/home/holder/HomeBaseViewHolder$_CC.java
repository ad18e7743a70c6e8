/*
 * Casts a CommonBaseItem to HomeBaseItem and calls the holder's typed onBindViewHolder; other item
 * types throw ClassCastException.
 */
package com.taobao.etao.app.home.holder;

import com.taobao.etao.common.item.CommonBaseItem;
import com.taobao.etao.common.item.HomeBaseItem;

public final class HomeBaseViewHolder$_CC {
    public static void $default$onBindViewHolder(HomeBaseViewHolder homeBaseViewHolder, int i, CommonBaseItem commonBaseItem) {
        homeBaseViewHolder.onBindViewHolder(i, (HomeBaseItem) commonBaseItem);
    }
}
