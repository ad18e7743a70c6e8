package com.taobao.message.kit.eventbus.meta;

/**
 * A subscriber index generated at build time. {@link com.taobao.message.kit.eventbus.EventBus}
 * finds the subscriber methods by reflection, so an index only needs to be accepted.
 */
public interface SubscriberInfoIndex {
}
