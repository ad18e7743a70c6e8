/*
 * Wraps a JSON node as a list row carrying one string, read from its text key after the base item
 * setup.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONObject;

public class CommonSingleTextItem extends CommonBaseItem{
    public String text;

    public CommonSingleTextItem(String type, int position, SafeJSONObject json) {
        super(type, position, json);
        text = json.optString("text");
    }
}
