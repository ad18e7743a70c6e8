package com.taobao.pha.core.tabcontainer;

/**
 * The app's hook into the tab container of a PHA app; it has no callbacks the container uses yet.
 */
public interface ITabContainerHandler {
}
