/*
 * Holds string constants that label tracking by module and by the scene that triggered a load of
 * the order list or detail page, plus a search prefix; it contains no logic.
 */
package com.taobao.etao.orderlist.constants;

/**
 * 页面场景
 */
public class OrderGlobalTrackerProvider {
    public static final String SEARCH_PRE = "OrderSearch";

    /**
     * moduleName
     */
    public static final String MODULE_ORDER_LIST = "OrderList";
    public static final String MODULE_ORDER_DETAIL = "OrderDetail";


    /**
     * 订单列表场景
     */
    public static final String LIST_SCENE_NATIVEREFRESH = "NativeRefresh";
    public static final String LIST_SCENE_SELECTTAB = "SwitchTab";
    public static final String LIST_SCENE_EVENTREFRESH = "EventRefresh";
    public static final String LIST_SCENE_FIRST_SCREEN = "FirstScreen";
    public static final String LIST_SCENE_MOREREFRESH = "LoadMoreRefresh";
    public static final String LIST_SCENE_PULLTOREFRESH = "PullToRefresh";

    /**
     * 订单详情场景
     */
    public static final String DETAIL_SCENE_FIRST_SCREEN = "OrderDetail_FirstScreen";
    /**
     * Detail scene values carry an OrderDetail_ prefix, unlike the list scene values above.
     */
    public static final String DETAIL_SCENE_RELOAD = "OrderDetail_Reload";

}
