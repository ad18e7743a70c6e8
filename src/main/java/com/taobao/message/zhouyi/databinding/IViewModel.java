package com.taobao.message.zhouyi.databinding;

import com.taobao.message.kit.eventbus.EventBus;

/**
 * What a bound layout reads: its fields by name, the event bus its views post to, and the call
 * that pushes changed fields to the views.
 */
public interface IViewModel {

    IObserableField getValue(String fieldName);

    EventBus getEventBus();

    void notifySyncManager();
}
