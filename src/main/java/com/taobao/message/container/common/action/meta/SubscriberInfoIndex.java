package com.taobao.message.container.common.action.meta;

/**
 * Knows the action methods of some subscriber classes (the precompiled action indexes).
 */
public interface SubscriberInfoIndex {
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
