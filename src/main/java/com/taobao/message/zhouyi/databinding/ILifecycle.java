/*
 * Combines a view model's reads (fields by name, event bus, pushing changes to views) with the
 * screen's lifecycle callbacks.
 */
package com.taobao.message.zhouyi.databinding;

import com.taobao.message.kit.eventbus.EventBus;

/**
 * A view model that follows its screen's lifecycle.
 */
public interface ILifecycle {

    IObserableField getValue(String fieldName);

    EventBus getEventBus();

    void notifySyncManager();

    void onViewCreated();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestory();
}
