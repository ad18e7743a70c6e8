/*
 * Keeps an ordered, duplicate-free list of topics for each service name; registration, removal and
 * lookup all lock the one shared instance, so calls from different threads see one consistent map.
 */
package com.taobao.mass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mass-message topics the app listens to, by the service that registered them.
 */
public class MassClient {

    private static final MassClient INSTANCE = new MassClient();

    private final Map<String, List<String>> topicsByService = new HashMap<>();

    public static MassClient getInstance() {
        return INSTANCE;
    }

    public synchronized void registerTopic(String serviceName, String topic) {
        List<String> topics = topicsByService.get(serviceName);
        // A service's list is made with its first topic and stays in the map, empty, even after
        // its last topic is unregistered.
        if (topics == null) {
            topics = new ArrayList<>();
            topicsByService.put(serviceName, topics);
        }
        if (!topics.contains(topic)) {
            topics.add(topic);
        }
    }

    public synchronized void unregisterTopic(String serviceName, String topic) {
        List<String> topics = topicsByService.get(serviceName);
        if (topics != null) {
            topics.remove(topic);
        }
    }

    /**
     * A copy of the service's topics; empty when it has none.
     */
    public synchronized List<String> getTopicsByService(String serviceName) {
        List<String> topics = topicsByService.get(serviceName);
        // Returns a fresh list, so callers can change it or walk it without holding the lock.
        return topics == null ? new ArrayList<String>() : new ArrayList<>(topics);
    }
}
