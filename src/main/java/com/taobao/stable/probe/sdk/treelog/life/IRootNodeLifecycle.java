/*
 * Implementers get four no-argument callbacks for a root node's lifecycle stages.
 */
package com.taobao.stable.probe.sdk.treelog.life;

/**
 * 根节点（页面/业务入口）的生命周期：进入、回到前台、退到后台、退出
 */
public interface IRootNodeLifecycle {

    void onEnter();

    void onForeground();

    void onBackstage();

    void onExit();
}
