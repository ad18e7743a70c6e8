/*
 * Answers whether a raw Collection has no elements, treating null as empty so callers need no
 * separate null check.
 */
package com.alibaba.ariver.tools.utils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;

public class CollectionUtils {
    public static transient volatile IpChange $ipChange;

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection collection) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isEmpty.(Ljava/util/Collection;)Z", new Object[]{collection})).booleanValue();
        } else if (collection == null || collection.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }
}
