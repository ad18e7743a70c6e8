package com.taobao.message.zhouyi.databinding.support;

/**
 * A part of a bound screen (a weex area, a placeholder) that follows the screen's lifecycle.
 */
public interface LifecycleModel {

    void onCreate();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
