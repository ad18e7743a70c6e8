/*
 * Holds the image URL of one hot item of a shop, read from the "image_url" field.
 */
package com.cyrarex.mobile.search.shop.data;

import in.srain.cube.request.JsonData;

public class ShopHotItemData {

    private String mImageUrl;

    public ShopHotItemData(JsonData jsonData) {
        mImageUrl = jsonData.optString("image_url");
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
