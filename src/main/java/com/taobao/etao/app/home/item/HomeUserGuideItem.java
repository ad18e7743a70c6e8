/*
 * Holds a home-page guide module with two image-and-link pairs, parsed from the module JSON after
 * the base class reads the shared fields.
 */
package com.taobao.etao.app.home.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.HomeBaseItem;

import org.json.JSONArray;

public class HomeUserGuideItem extends HomeBaseItem {
    public String mImg1;
    public String mSrc1;
    public String mImg2;
    public String mSrc2;

    public HomeUserGuideItem(String key, int homeModule) {
        super(key, homeModule);
    }

    public HomeUserGuideItem(String key, int homeModule, SafeJSONObject safeJSONObject) {
        super(key, homeModule, safeJSONObject);
        // Reads only entries 0 and 1 of data.value; each gives the img and src of one pair.
        JSONArray array = safeJSONObject.optJSONObject("data").optJSONArray("value");
        mImg1 = array.optJSONObject(0).optString("img");
        mSrc1 = array.optJSONObject(0).optString("src");
        mImg2 = array.optJSONObject(1).optString("img");
        mSrc2 = array.optJSONObject(1).optString("src");
    }
}
