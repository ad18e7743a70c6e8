/*
 * Declares the router page entry that maps "order" to the order activity.
 */
package com.taobao.etao.order.page;

import com.taobao.etao.order.EtaoOrderActivity;
import com.taobao.sns.router.PageInfo;

public class EtaoOrderPageInfo {

    public static PageInfo PAGE_ORDER = new PageInfo("order", EtaoOrderActivity.class);


    /**
     * Calling this static method loads the class, which builds PAGE_ORDER.
     */
    public static void init() {

    }
}
