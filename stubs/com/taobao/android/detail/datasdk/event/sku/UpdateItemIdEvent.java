/* Stand-in for the detail data SDK's item switch event (outside SDK): asks the detail page to show another item,
 * keeping the sku choice made so far. */
package com.taobao.android.detail.datasdk.event.sku;

import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuCache;
import com.taobao.android.trade.event.Event;

public class UpdateItemIdEvent implements Event {
    public static final int EVENT_ID = 20033;

    public String itemId;
    public SkuCache skuCache;

    public UpdateItemIdEvent(String itemId, SkuCache skuCache) {
        this.itemId = itemId;
        this.skuCache = skuCache;
    }

    @Override
    public int getEventId() {
        return EVENT_ID;
    }

    @Override
    public Object getParam() {
        return skuCache;
    }
}
