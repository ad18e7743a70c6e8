/*
 * Reads the navigation bar background image URL from theme JSON.
 */
package com.taobao.etao.app.home.theme;

import com.taobao.sns.json.SafeJSONObject;

public class HomeSearchThemeData {
    public String backgroundImg;

    public HomeSearchThemeData(SafeJSONObject json) {
        backgroundImg = json.optString("navBarBGImg");
    }
}
