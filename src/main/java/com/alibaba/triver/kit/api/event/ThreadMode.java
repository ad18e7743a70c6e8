package com.alibaba.triver.kit.api.event;

/**
 * 转发线程
 */
public enum ThreadMode {

    /**
     * 在UI主线程执行
     */
    UI_THREAD,

    /**
     * 和Post函数在同一个线程执行
     */
    UI_POSTING,

    /**
     * 在自行创建的线程执行
     */
    BACKGROUND
}
