/*
 * Title and description of a coupon, either given directly or read from the "data" object of a
 * response.
 */
package com.taobao.etao.common.dao;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class CommonGetCouponResult {

    public static transient volatile IpChange $ipChange;
    public String title;
    public String desc;

    public CommonGetCouponResult(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public CommonGetCouponResult(SafeJSONObject object) {
        // Both fields come from the nested "data" object, not from the top level of the response.
        SafeJSONObject data = object.optJSONObject("data");
        title = data.optString("title");
        desc = data.optString("desc");
    }

}
