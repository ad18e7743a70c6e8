/*
 * Collects the settings for an EventBus through chained setters, and build passes the builder
 * itself to the EventBus constructor. That constructor reads only getExecutorService.
 */
package com.taobao.message.kit.eventbus;

import com.taobao.message.kit.eventbus.meta.SubscriberInfoIndex;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sets up an {@link EventBus}: the executor for BACKGROUND and ASYNC delivery and the subscriber
 * indexes.
 */
public class EventBusBuilder {

    ExecutorService executorService;
    final List<SubscriberInfoIndex> subscriberInfoIndexes = new ArrayList<>();

    /**
     * Package-private, so code outside the package gets a builder from EventBus.builder().
     */
    EventBusBuilder() {
    }

    public EventBusBuilder executorService(ExecutorService executorService) {
        this.executorService = executorService;
        return this;
    }

    public EventBusBuilder addIndex(SubscriberInfoIndex index) {
        subscriberInfoIndexes.add(index);
        return this;
    }

    public EventBus build() {
        return new EventBus(this);
    }

    ExecutorService getExecutorService() {
        // Falls back to a new cached thread pool, so each bus built without an executor gets a
        // pool of its own.
        return executorService != null ? executorService : Executors.newCachedThreadPool();
    }
}
