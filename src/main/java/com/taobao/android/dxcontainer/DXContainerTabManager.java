package com.taobao.android.dxcontainer;

/**
 * 容器引擎的 tab 管理. 引擎这里不渲染模板, 也就没有 tab 列表: 模板通知到来时没有要刷新的列表.
 */
public class DXContainerTabManager {

    /**
     * 模板更新通知后刷新各 tab 的列表; 没有 tab, 什么也不做.
     */
    public void refreshByNotification() {
    }
}
