/* Stand-in for the unit center's template packer (outside the first commit): reads the style part of a layout. */
package com.taobao.unit.center.sync.packer;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplatePacker {

    /** The "style" of the layout JSON as text; "" when it has none or the layout is no JSON object. */
    public static String getLayoutStyle(String layout) {
        if (layout == null || layout.length() == 0) {
            return "";
        }
        try {
            Object style = new JSONObject(layout).opt("style");
            return style == null ? "" : style.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
