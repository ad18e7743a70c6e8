/*
 * Reads one search promotion from JSON: its type string and the image URLs for its normal and
 * selected states. The constructor reads promotionType at the top level and both URLs from the
 * nested imgs object.
 */
package com.taobao.etao.search.utils;

import com.taobao.sns.json.SafeJSONObject;

public class SearchPromotionData {
    public String promotionType;
    public String normalImg;
    public String selectedImg;

    public SearchPromotionData(SafeJSONObject data) {
        this.promotionType = data.optString("promotionType");

        SafeJSONObject imgs = data.optJSONObject("imgs");
        this.normalImg = imgs.optString("normalImg");
        this.selectedImg = imgs.optString("selectedImg");
    }
}
