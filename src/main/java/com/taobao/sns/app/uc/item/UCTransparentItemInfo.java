/*
 * Marks a list entry with no payload of its own. UCItemInfo registers it as uc_empty with
 * UCTransparentViewHolder, and both constructors only hand their arguments to the base class.
 */
package com.taobao.sns.app.uc.item;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.item.CommonBaseItem;

public class UCTransparentItemInfo extends CommonBaseItem {

    public UCTransparentItemInfo(String type, int viewType) {
        super(type, viewType);
    }

    public UCTransparentItemInfo(String type, int viewType, SafeJSONObject json) {
        // Adds no fields of its own from the JSON; anything parsed comes from the base
        // constructor.
        super(type, viewType, json);
    }

    // Instant Run hook for super calls; no super method is routed through this class.
    public static Object ipc$super(UCTransparentItemInfo instance, String methodName, Object... args) {
        try {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, methodName.hashCode(), "com/taobao/sns/app/uc/item/UCTransparentItemInfo"));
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
