/*
 * Keeps two maps in step under the bus lock: subscriptionsByEventType leads from an event type to
 * its subscriptions, and typesBySubscriber lets unregister find them again. register scans the
 * subscriber's class chain by reflection. post expands the event's class into all its supertypes,
 * cached per class, and hands each matching subscription to postToSubscription. That method picks
 * the thread from the ThreadMode: inline, the main Looper through a Handler, or the builder's
 * executor. unregister flags a subscription inactive, so a delivery that is still queued and runs
 * later is dropped.
 */
package com.taobao.message.kit.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Publish/subscribe bus: objects register, their {@link Subscribe} methods receive every posted
 * event whose type is the method's parameter type or a subtype of it, on the thread the
 * annotation asks for.
 */
public class EventBus {

    private static final String TAG = "EventBus";

    private static volatile EventBus defaultInstance;

    /**
     * The lists are copy-on-write, so post can iterate them outside the lock while register or
     * unregister change them.
     */
    private final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType = new HashMap<>();
    /**
     * Keyed by the subscriber object, so whether it counts as registered follows its equals and
     * hashCode.
     */
    private final Map<Object, List<Class<?>>> typesBySubscriber = new HashMap<>();
    /**
     * Guarded by its own lock, not the bus lock; once a class's list has been built it is never
     * changed.
     */
    private final Map<Class<?>, List<Class<?>>> eventTypesCache = new HashMap<>();
    private final ExecutorService executorService;
    /**
     * Bound to the main looper at construction, so a MAIN delivery posted from another thread is
     * queued there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking on a volatile field: only the first callers contend for the class
     * lock, and later callers return the instance without locking.
     */
    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public static EventBusBuilder builder() {
        return new EventBusBuilder();
    }

    public EventBus() {
        this(new EventBusBuilder());
    }

    EventBus(EventBusBuilder builder) {
        executorService = builder.getExecutorService();
    }

    public void register(Object subscriber) {
        // Reflection runs before the lock is taken; a badly shaped annotated method throws here,
        // and nothing is registered.
        List<Method> methods = findSubscriberMethods(subscriber.getClass());
        synchronized (this) {
            // Registering the same object again (by equals) throws instead of adding duplicate
            // subscriptions.
            if (typesBySubscriber.containsKey(subscriber)) {
                throw new EventBusException("Subscriber " + subscriber.getClass() + " already registered");
            }
            List<Class<?>> types = new ArrayList<>();
            for (Method method : methods) {
                // The event type is the declared type of the single parameter; a method that takes
                // Object receives every posted event.
                Class<?> eventType = method.getParameterTypes()[0];
                CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(eventType);
                if (subscriptions == null) {
                    subscriptions = new CopyOnWriteArrayList<>();
                    subscriptionsByEventType.put(eventType, subscriptions);
                }
                subscriptions.add(new Subscription(subscriber, method, method.getAnnotation(Subscribe.class).threadMode()));
                types.add(eventType);
            }
            typesBySubscriber.put(subscriber, types);
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return typesBySubscriber.containsKey(subscriber);
    }

    /**
     * Synchronized so that it cannot interleave with register; a subscriber that is not known only
     * logs a warning.
     */
    public synchronized void unregister(Object subscriber) {
        List<Class<?>> types = typesBySubscriber.remove(subscriber);
        if (types == null) {
            Log.w(TAG, "Subscriber to unregister was not registered before: " + subscriber.getClass());
            return;
        }
        for (Class<?> eventType : types) {
            CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(eventType);
            if (subscriptions != null) {
                for (Subscription subscription : subscriptions) {
                    if (subscription.subscriber == subscriber) {
                        // The flag is cleared before removal so that a delivery already queued on
                        // the handler or the executor skips the call.
                        subscription.active = false;
                        // Removing while iterating is allowed because the copy-on-write iterator
                        // walks a snapshot.
                        subscriptions.remove(subscription);
                    }
                }
            }
        }
    }

    /**
     * Every supertype is tried, so posting an ArrayList also reaches subscribers of List,
     * Collection or Object. A null event throws NullPointerException at getClass.
     */
    public void post(Object event) {
        boolean found = false;
        for (Class<?> eventType : lookupEventTypes(event.getClass())) {
            CopyOnWriteArrayList<Subscription> subscriptions;
            synchronized (this) {
                // Only the map lookup is locked; delivery runs unlocked, so a subscriber may post
                // or register from inside its handler.
                subscriptions = subscriptionsByEventType.get(eventType);
            }
            if (subscriptions == null) {
                continue;
            }
            for (Subscription subscription : subscriptions) {
                found = true;
                postToSubscription(subscription, event);
            }
        }
        if (!found) {
            Log.d(TAG, "No subscribers registered for event " + event.getClass());
        }
    }

    private void postToSubscription(final Subscription subscription, final Object event) {
        // Decided on the posting thread. MAIN runs inline only on the main thread, and BACKGROUND
        // runs inline only off it. ASYNC always hands the work to the executor, and POSTING, the
        // default branch, always runs inline.
        boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                invokeSubscriber(subscription, event);
            }
        };
        switch (subscription.threadMode) {
            case MAIN:
                if (mainThread) {
                    deliver.run();
                } else {
                    mainHandler.post(deliver);
                }
                break;
            case BACKGROUND:
                if (mainThread) {
                    executorService.execute(deliver);
                } else {
                    deliver.run();
                }
                break;
            case ASYNC:
                executorService.execute(deliver);
                break;
            default:
                deliver.run();
                break;
        }
    }

    /**
     * An exception thrown by the subscriber is logged with its cause and swallowed, so the
     * remaining subscriptions still receive the event.
     */
    private void invokeSubscriber(Subscription subscription, Object event) {
        if (!subscription.active) {
            return;
        }
        try {
            subscription.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to subscribing class "
                    + subscription.subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    private List<Method> findSubscriberMethods(Class<?> subscriberClass) {
        List<Method> methods = new ArrayList<>();
        Set<String> signatures = new LinkedHashSet<>();
        // Climbs the superclasses but stops before any java, javax, android or androidx class, so
        // inherited subscriber methods are found and framework classes are not scanned.
        for (Class<?> clazz = subscriberClass; clazz != null && !isSystemClass(clazz); clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getAnnotation(Subscribe.class) == null) {
                    continue;
                }
                int modifiers = method.getModifiers();
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || method.getParameterTypes().length != 1) {
                    throw new EventBusException("@Subscribe method " + clazz.getName() + "." + method.getName()
                            + " must be public, non-static and have exactly 1 parameter");
                }
                // A method overridden in a subclass is found there first; the overridden one is skipped.
                if (signatures.add(method.getName() + ">" + method.getParameterTypes()[0].getName())) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        if (methods.isEmpty()) {
            // Such a subscriber is still recorded as registered; it just receives nothing.
            Log.w(TAG, "Subscriber " + subscriberClass + " has no public methods with the @Subscribe annotation");
        }
        return methods;
    }

    private static boolean isSystemClass(Class<?> clazz) {
        String name = clazz.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.");
    }

    /**
     * Order: the class itself, then its interfaces depth first, then the same for each superclass.
     * For class B extends A implements I, the list is B, I, A, then Object.
     */
    private List<Class<?>> lookupEventTypes(Class<?> eventClass) {
        synchronized (eventTypesCache) {
            List<Class<?>> eventTypes = eventTypesCache.get(eventClass);
            if (eventTypes == null) {
                eventTypes = new ArrayList<>();
                for (Class<?> clazz = eventClass; clazz != null; clazz = clazz.getSuperclass()) {
                    eventTypes.add(clazz);
                    addInterfaces(eventTypes, clazz.getInterfaces());
                }
                eventTypesCache.put(eventClass, eventTypes);
            }
            return eventTypes;
        }
    }

    private static void addInterfaces(List<Class<?>> eventTypes, Class<?>[] interfaces) {
        for (Class<?> interfaceClass : interfaces) {
            // The contains check skips an interface already reached through another path, which
            // keeps the list free of duplicates.
            if (!eventTypes.contains(interfaceClass)) {
                eventTypes.add(interfaceClass);
                addInterfaces(eventTypes, interfaceClass.getInterfaces());
            }
        }
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final ThreadMode threadMode;
        /**
         * Volatile so that a flag cleared by unregister is seen by a delivery running on another
         * thread.
         */
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, ThreadMode threadMode) {
            this.subscriber = subscriber;
            this.method = method;
            this.threadMode = threadMode;
        }
    }
}
