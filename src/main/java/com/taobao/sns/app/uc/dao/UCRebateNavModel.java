/*
 * Parses a rebate navigation block: the total and desc strings plus its items, indexed in a hash
 * map by each item's mEnkey.
 */
package com.taobao.sns.app.uc.dao;

import com.taobao.sns.app.uc.data.items.UCRebateVavModelItem;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.HashMap;
import java.util.Map;

public class UCRebateNavModel {

    public String total;
    public String desc;
    public Map<String, UCRebateVavModelItem> rebateNavItemsMap;


    public UCRebateNavModel(SafeJSONObject json) {
        rebateNavItemsMap = new HashMap<>();
        total = json.optString("total");
        desc = json.optString("desc");
        SafeJSONArray array = json.optJSONArray("items");
        int len = array.length();
        for (int i = 0; i < len; i++) {
            UCRebateVavModelItem item = new UCRebateVavModelItem(array.optJSONObject(i));
            // Items that share a key overwrite each other, so the last one in the array wins, and
            // the array order is not kept.
            rebateNavItemsMap.put(item.mEnkey, item);
        }
    }

}
