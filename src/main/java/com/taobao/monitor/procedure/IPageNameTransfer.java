/*
 * Supplies an alias for a page name; alias() is deprecated.
 */
package com.taobao.monitor.procedure;

public interface IPageNameTransfer {

    /**
     * 让接入方支持页面切换名称转发
     */
    @Deprecated
    String alias();
}
