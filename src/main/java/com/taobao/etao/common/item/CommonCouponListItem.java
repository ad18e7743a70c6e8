/*
 * Builds coupons from the couponList array and tags each with the activity id read from
 * plusResult.activity.id. Coupons are built without a state, so they keep the default type labels
 * and the JSON subTitle.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

public class CommonCouponListItem extends CommonBaseItem {
    public List<CommonCouponItem> couponList = new ArrayList<>();

    public CommonCouponListItem(String type, int viewType, SafeJSONObject rawData) {
        super(type, viewType, rawData);

        SafeJSONArray arr = rawData.optJSONArray("couponList");
        SafeJSONObject obj = rawData.optJSONObject("plusResult");
        obj = obj.optJSONObject("activity");
        String brandActivityId = obj.optString("id");
        // Coupons keep array order and duplicates are not filtered.
        for (int i = 0; i < arr.length(); ++i) {
            CommonCouponItem couponItem = new CommonCouponItem(arr.optJSONObject(i), brandActivityId);
            couponList.add(couponItem);
        }
    }
}
