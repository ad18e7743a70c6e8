package com.taobao.message.message_open_api.convert.event;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.message_open_api.bean.SubscribeEvent;

/**
 * Turns a container's bubble event into the event a subscriber of the open API receives, under the key the
 * subscriber asked for.
 */
public interface IEventConvert {
    SubscribeEvent<Object> convert(String key, BubbleEvent event);
}
