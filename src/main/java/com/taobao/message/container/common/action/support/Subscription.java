/*
 * Pairs a subscriber object with one SubscriberMethod, an active flag that both constructors set
 * to true, and an optional Bundle of context parameters. Two subscriptions are equal when they
 * hold the very same subscriber instance and equal methods, so they can serve as keys in
 * hash-based collections.
 */
package com.taobao.message.container.common.action.support;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * Wrapper class to hold a subscriber (your activity or fragment) instance with specific subscribed methods. Effectively
 * describing what sort of events the subscriber will receive
 */
public final class Subscription {
    /**
     * When this is non-null, equals and hashCode pass the call to its ipc$dispatch with a
     * signature string and return that result instead of running their own bodies.
     */
    public static transient volatile IpChange $ipChange;
    public final Object subscriber;
    public final SubscriberMethod subscriberMethod;
    /**
     * Volatile, so a change written on one thread is seen by readers on other threads without
     * locking.
     */
    public volatile boolean active;
    /**
     * Only the three-argument constructor fills this; with the two-argument constructor it stays
     * null.
     */
    public Bundle contextParam;

    public Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        active = true;
    }
    public Subscription(Object subscriber, SubscriberMethod subscriberMethod,Bundle pageParam) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        contextParam = pageParam;
        active = true;
    }

    @Override
    public boolean equals(Object other) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return (Boolean) ipChange$zm.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, other});
        }
        if (other instanceof Subscription) {
            Subscription otherSubscription = (Subscription) other;
            // The subscriber is compared by reference rather than by equals, so two distinct but
            // equal subscriber objects give unequal subscriptions; active and contextParam play no
            // part in equality.
            return subscriber == otherSubscription.subscriber
                    && subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return ((Number) ipChange$zm.ipc$dispatch("hashCode.()I", new Object[]{this})).intValue();
        }
        // The int sum wraps silently on overflow, which is harmless for a hash.
        return subscriber.hashCode() + subscriberMethod.methodString.hashCode();
    }
}
