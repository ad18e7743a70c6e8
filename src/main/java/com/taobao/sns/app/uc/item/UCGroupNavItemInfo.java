/*
 * Parses a bottom navigation block by reading the items array under data and turning each element
 * into a UCBottomMenuItem, in array order.
 */
package com.taobao.sns.app.uc.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.item.CommonBaseItem;
import com.taobao.sns.app.uc.data.items.UCBottomMenuItem;

import java.util.ArrayList;

public class UCGroupNavItemInfo extends CommonBaseItem {
    /**
     * Filled only by the JSON constructor; the two-argument constructor leaves it empty.
     */
    public ArrayList<UCBottomMenuItem> groupNavItem = new ArrayList<UCBottomMenuItem>();

    public UCGroupNavItemInfo(String type, int viewType) {
        super(type, viewType);
    }

    public UCGroupNavItemInfo(String type, int viewType, SafeJSONObject json) {
        // The base class handles the whole object first; this class then reads only data.items.
        super(type, viewType, json);

        SafeJSONObject data = json.optJSONObject("data");
        SafeJSONArray items = data.optJSONArray("items");


        // An empty items array leaves the list empty.
        for (int i = 0; i < items.length(); ++i) {

            // The true flag is passed for every element; its meaning lies in UCBottomMenuItem.
            UCBottomMenuItem item = new UCBottomMenuItem(items.optJSONObject(i),true);
            groupNavItem.add(item);
        }

    }

    // Instant Run hook for super calls; no super method is routed through this class.
    public static Object ipc$super(UCGroupNavItemInfo instance, String methodName, Object... args) {
        try {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, methodName.hashCode(), "com/taobao/sns/app/uc/item/UCGroupNavItemInfo"));
        } catch (Throwable t) {
            // The exception is always thrown here; rethrow$ passes it on without wrapping.
            throw rethrow$(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }


    public static transient volatile IpChange $ipChange;

}
