/*
 * Action names dispatched when list scrolling stops at the top or the bottom.
 */
package com.taobao.message.lab.comfrm.support.list;

public class ListActions {
    /**
     * 下拉，刷新
     */
    public static final String EVENT_PULL_DOWN = "view.list.pull.down.load";

    /**
     * 上拉，加载更多
     */
    public static final String EVENT_PULL_UP = "view.list.pull.up";
}
