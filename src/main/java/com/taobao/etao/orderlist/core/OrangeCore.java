package com.taobao.etao.orderlist.core;

import com.cyrarex.util.EtaoOrangeUtil;

/**
 * Remote switches of the order pages (namespace orderlist_config).
 */
public class OrangeCore {
    private static final String NAMESPACE = "orderlist_config";

    /**
     * When on, a system error on the list's first page shows the error view over the local data
     * instead of falling back to the H5 list.
     */
    public static boolean orderListSystemErrorDownGradleOpen() {
        return EtaoOrangeUtil.isTrue(NAMESPACE, "orderListSystemErrorDownGrade", true);
    }

    /**
     * When on, a system error on the detail shows the error view over the preset head instead of
     * falling back to the H5 detail.
     */
    public static boolean orderSystemErrorDownGradleOpen() {
        return EtaoOrangeUtil.isTrue(NAMESPACE, "orderSystemErrorDownGrade", true);
    }
}
