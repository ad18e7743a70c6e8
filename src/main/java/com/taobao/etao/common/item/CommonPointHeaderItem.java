/*
 * Builds a list header row from a JSON node: the base item takes the type, position and node, then
 * the main and secondary text are copied from it.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONObject;

public class CommonPointHeaderItem extends CommonBaseItem {
    public String mainText;//标题
    public String subText;//描述文本

    public CommonPointHeaderItem(String type, int position, SafeJSONObject json) {
        super(type, position, json);
        mainText = json.optString("mainText");
        subText = json.optString("subText");
    }
}
