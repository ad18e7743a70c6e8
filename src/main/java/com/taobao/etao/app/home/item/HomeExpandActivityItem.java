/*
 * Reads the text and an action type and value for an expandable activity entry from the data
 * object.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

public class HomeExpandActivityItem extends HomeBaseItem {

    public String txt;
    public String txtBkp;
    public String opType;
    public String opValue;

    public HomeExpandActivityItem(String navTab, int index, SafeJSONObject obj) {
        super(navTab, index, obj);
        SafeJSONObject data = obj.optJSONObject("data");
        txt = data.optString("txt");
        // txtBkp starts equal to txt, giving a second reference to the server text that is
        // unchanged if txt is later reassigned.
        txtBkp = txt;
        opType = data.optString("opType");
        opValue = data.optString("opValue");

    }
}
