/*
 * Wraps the recommendation block by handing the whole data object to UcPromoteItem, which does the
 * field parsing.
 */
package com.taobao.sns.app.uc.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.item.CommonBaseItem;
import com.taobao.sns.app.uc.dao.UcPromoteItem;

public class UCPromoteItemInfo extends CommonBaseItem {
    public UCPromoteItemInfo(String type, int viewType) {
        super(type, viewType);
    }

    /**
     * Null when the object is built with the two-argument constructor.
     */
    public UcPromoteItem ucPromoteItem;

    public UCPromoteItemInfo(String type, int viewType, SafeJSONObject json) {
        // The base class runs on the full object first; only the data part then goes to
        // UcPromoteItem.
        super(type, viewType, json);

        SafeJSONObject data = json.optJSONObject("data");

        ucPromoteItem = new UcPromoteItem(data);
    }

    // Instant Run hook for super calls; no super method is routed through this class.
    public static Object ipc$super(UCPromoteItemInfo instance, String methodName, Object... args) {
        try {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, methodName.hashCode(), "com/taobao/sns/app/uc/item/UCPromoteItemInfo"));
        } catch (Throwable t) {
            // The exception is always thrown; rethrow$ passes it on unchanged.
            throw rethrow$(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }


    public static transient volatile IpChange $ipChange;

}
