/*
 * Callback contract invoked once for each elapsed timer interval.
 */
package com.taobao.android.dinamicx.timer;

/**
 * 定时器回调, 每个间隔触发一次.
 */
public interface DXTimerListener {

    void onTimerCallback();
}
