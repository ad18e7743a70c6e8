package com.taobao.message.container.common.custom.lifecycle;

/**
 * Told of each lifecycle event of the page (create, resume, pause, destroy ...).
 */
public interface OnPageLifecycleEventListener {
    void onLifecycleEvent(PageLifecycle lifecycle);
}
