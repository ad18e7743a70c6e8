/*
 * Parses the order navigation block. It reads title, total and url from data as strings, then
 * turns each element of data.items into a UCRebateNavItem in array order. The two-argument
 * constructor leaves the strings null and the list empty.
 */
package com.taobao.sns.app.uc.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.item.CommonBaseItem;
import com.taobao.sns.app.uc.data.items.UCRebateNavItem;

import java.util.ArrayList;
import java.util.List;

public class UCRebateNavItemInfo extends CommonBaseItem {
    /**
     * Filled only by the JSON constructor, in the same order as the items array.
     */
    public List<UCRebateNavItem> mUCRebateNavItem = new ArrayList<>();
    public String title;
    /**
     * Kept as the text from the JSON, so a caller needing a number must parse it.
     */
    public String total;
    public String url;

    public UCRebateNavItemInfo(String type, int viewType) {
        super(type, viewType);
    }

    public UCRebateNavItemInfo(String type, int viewType, SafeJSONObject json) {
        // The base class runs on the full object before the fields are read from data.
        super(type, viewType, json);

        SafeJSONObject data = json.optJSONObject("data");
        title = data.optString("title");
        total = data.optString("total");
        url = data.optString("url");
        SafeJSONArray items = data.optJSONArray("items");
        // An empty items array leaves the list empty.
        for (int i = 0; i < items.length(); ++i) {
            UCRebateNavItem item = new UCRebateNavItem(items.optJSONObject(i));
            mUCRebateNavItem.add(item);
        }
    }

    // Instant Run hook for super calls; no super method is routed through this class.
    public static Object ipc$super(UCRebateNavItemInfo instance, String methodName, Object... args) {
        try {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, methodName.hashCode(), "com/taobao/sns/app/uc/item/UCRebateNavItemInfo"));
        } catch (Throwable t) {
            // The exception is always thrown; the catch only passes it on.
            throw rethrow$(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }


    public static transient volatile IpChange $ipChange;

}
