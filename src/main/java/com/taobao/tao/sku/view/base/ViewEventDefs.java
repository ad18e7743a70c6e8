/*
 * Integer codes for view events: 1 to 3 name animation steps, while 10 to 12 name data loading,
 * focus setup and asynchronous price updates.
 */
package com.taobao.tao.sku.view.base;

import com.android.alibaba.ip.runtime.IpChange;

public class ViewEventDefs {
    public static transient volatile IpChange $ipChange;
    public static final int INIT_ANIMATION = 1;
    public static final int START_ENTER_ANIMATION = 2;
    public static final int START_EXIT_ANIMATION = 3;
    public static final int LOAD_SKU_DATA = 10;
    public static final int INIT_VIEW_FOCUS = 11;
    public static final int ASYNC_SKU_PRICE = 12;
}
