/*
 * Reads the sales block theme's image URL, link and image size from prefixed JSON keys.
 */
package com.taobao.etao.app.home.theme;

import com.taobao.sns.json.SafeJSONObject;

public class HomeSalesBlockThemeData {
    public String img;

    public String src;

    /**
     * These defaults are overwritten by the constructor's optInt results.
     */
    public int imgWidth = 0;

    public int imgHeight = 0;

    public HomeSalesBlockThemeData(SafeJSONObject json) {
        img = json.optString("salesBlockImg");
        src = json.optString("salesBlockSrc");
        imgWidth = json.optInt("salesBlockWidth");
        imgHeight = json.optInt("salesBlockHeight");
    }
}
