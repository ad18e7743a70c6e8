/*
 * Parses one page of list data from a response. hasMore comes from "data.hasMore", and each entry
 * of "data.items" becomes a CommonItemInfo chosen by its "type" field. Entries for which the
 * factory returns null are dropped. The three-argument constructor also stamps the item-theme flag
 * on each item's commonBaseItem. The position argument is not stored, so pos, extra and
 * extraResultMap keep their defaults.
 */
package com.taobao.etao.common.dao;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.factor.CommonItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonResult {

    public static transient volatile IpChange $ipChange;
    public List<CommonItemInfo> commonItemInfos = new ArrayList<>();
    public Map<String, String> extraResultMap = new HashMap<>();
    public boolean hasMore;
    public int pos;
    public String extra;

    public CommonResult() {
    }

    public CommonResult(SafeJSONObject result, int position) {
        SafeJSONObject data = result.optJSONObject("data");
        // Only the exact string "1" sets hasMore; any other value, such as "true", leaves it
        // false.
        hasMore = TextUtils.equals("1", data.optString("hasMore"));
        commonItemInfos = new ArrayList<>();
        SafeJSONArray array = data.optJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            SafeJSONObject arrayObject = array.optJSONObject(i);
            // Skipping nulls means list indices need not match JSON indices: with three items
            // where the second has an unknown type, the list holds two.
            CommonItemInfo item = CommonItemInfo.createCommonItem(arrayObject.optString("type"), arrayObject);
            if (item != null) {
                commonItemInfos.add(item);
            }
        }
    }

    public CommonResult(SafeJSONObject result, int position, boolean itemTheme) {
        SafeJSONObject data = result.optJSONObject("data");
        hasMore = TextUtils.equals("1", data.optString("hasMore"));
        commonItemInfos = new ArrayList<>();
        SafeJSONArray array = data.optJSONArray("items");
        for (int i = 0; i < array.length(); i++) {
            SafeJSONObject arrayObject = array.optJSONObject(i);
            CommonItemInfo item = CommonItemInfo.createCommonItem(arrayObject.optString("type"), arrayObject);
            if (item != null) {
                // Items without a commonBaseItem are still added, just without the theme flag.
                if (item.commonBaseItem != null) {
                    item.commonBaseItem.mItemTheme = itemTheme;
                }

                commonItemInfos.add(item);
            }
        }
    }
}
