package com.taobao.message.message_open_api.convert.event;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.message_open_api.bean.SubscribeEvent;

/**
 * The subscriber gets the event's data map; an event that carries none hands on its object.
 */
public class ContainerEventConvert implements IEventConvert {
    @Override
    public SubscribeEvent<Object> convert(String key, BubbleEvent event) {
        return SubscribeEvent.obtain(key, event.data != null ? event.data : event.object);
    }
}
