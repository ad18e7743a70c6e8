/*
 * Reads the start and end colours of the home search theme from JSON, keeping them as unparsed
 * strings.
 */
package com.taobao.sns.model.theme;

import com.ixvanor.base.safejson.SafeJSONObject;

public class HomeSearchThemeData extends BaseThemeData {
    public String startColor;
    public String endColor;

    public HomeSearchThemeData(SafeJSONObject jsonObject) {

        startColor = jsonObject.optString("startColor");
        endColor = jsonObject.optString("endColor");

    }
}
