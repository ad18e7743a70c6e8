/*
 * Turns a rebate header JSON node into display fields by walking nested objects in order:
 * plusResult, then activity inside it, then brand inside that. The banner and logo come from
 * plusResult, the rebate text and shop name from activity, and the name from brand.
 */
package com.taobao.etao.common.item;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;

public class CommonRebateHeaderItem extends CommonBaseItem {
    public String logo;
    public String banner; 
    public String mostRebate; //最高返
    public String shopName;
    public String name;

    public CommonRebateHeaderItem(String type, int position, SafeJSONObject json) {
        super(type, position, json);

        SafeJSONObject plus = json.optJSONObject("plusResult");
        logo = plus.optString("logo");
        banner = plus.optString("banner");
        if (!TextUtils.isEmpty(banner) && !banner.startsWith("http")) {
            banner = "http:" + banner;
        }

        SafeJSONObject activity = plus.optJSONObject("activity");
        mostRebate = activity.optString("highestRebate");
        // A highest rebate of "20" becomes the display text 全场最高返20%; an empty value gets no
        // surrounding text.
        if(!TextUtils.isEmpty(mostRebate)){
            mostRebate = "全场最高返"+mostRebate+"%";
        }
        shopName = activity.optString("shopName");
        SafeJSONObject brand = activity.optJSONObject("brand");
        name = brand.optString("name");
    }
}
