/*
 * Holds one tips row parsed from JSON, keeping the "text" value on top of the base item's link and
 * type.
 */
package com.taobao.sns.app.rebateorder;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.CommonBaseItem;

public class CommonRebateOrderTipsItem extends CommonBaseItem {
    public String text;

    public CommonRebateOrderTipsItem(String linkUrl, int itemType, SafeJSONObject in) {
        super(linkUrl, itemType, in);
        text = in.optString("text");
    }
}
