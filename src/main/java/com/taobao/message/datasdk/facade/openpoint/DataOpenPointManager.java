/*
 * Keeps a registry from a channel type to the open point classes registered for it. Instances are
 * built lazily, per account and type, on the first lookup and cached under the key
 * identifier_type. Each lookup then filters that cached set by the interface asked for.
 * Registering a new class for a type discards the cached sets of that type for every account, so
 * the next lookup rebuilds them. Init progress listeners are kept in a separate list that this
 * cache does not touch.
 */
package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the open point classes registered per method name (the channel type) and the instances
 * made of them: one set per account and channel, each given its UserContext when created.
 */
public class DataOpenPointManager {
    private static final String TAG = "DataOpenPointManager";

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile DataOpenPointManager sInstance;

    /**
     * Both maps are only touched inside synchronized methods (clearInstances runs from within
     * registerOpenPoint), so they share this object's lock.
     */
    private final Map<String, List<Class<? extends IBaseSdkPoint>>> mPointClasses = new HashMap<>();
    private final Map<String, List<IBaseSdkPoint>> mPointInstances = new HashMap<>();
    private final List<IInitProgressOpenPoint> mInitProgressOpenPoints = new CopyOnWriteArrayList<>();

    public static DataOpenPointManager getInstance() {
        if (sInstance == null) {
            synchronized (DataOpenPointManager.class) {
                if (sInstance == null) {
                    sInstance = new DataOpenPointManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void registerOpenPoint(String methodName, Class<? extends IBaseSdkPoint> methodPoint) {
        if (methodName == null || methodPoint == null) {
            return;
        }
        List<Class<? extends IBaseSdkPoint>> classes = mPointClasses.get(methodName);
        if (classes == null) {
            classes = new ArrayList<>();
            mPointClasses.put(methodName, classes);
        }
        // A class already listed for this name is skipped, and in that case the cached instances
        // are left in place.
        if (!classes.contains(methodPoint)) {
            classes.add(methodPoint);
            // instances made before this registration are made again on next use
            clearInstances(methodName);
        }
    }

    public void registerOpenPointList(List<String> methodNames, Class<? extends IBaseSdkPoint> methodPoint) {
        if (methodNames == null) {
            return;
        }
        for (String methodName : methodNames) {
            registerOpenPoint(methodName, methodPoint);
        }
    }

    /**
     * Registers every class for every name: two names and three classes make six registerOpenPoint
     * calls, each taking the lock on its own.
     */
    public void registerOpenPointList(List<String> methodNames, List<Class<? extends IBaseSdkPoint>> methodPointList) {
        if (methodNames == null || methodPointList == null) {
            return;
        }
        for (String methodName : methodNames) {
            for (Class<? extends IBaseSdkPoint> methodPoint : methodPointList) {
                registerOpenPoint(methodName, methodPoint);
            }
        }
    }

    /**
     * @return the points of the given kind for this account and channel, in registration order,
     * or null when none is registered
     */
    public synchronized List<IBaseSdkPoint> getOpenPointInstance(String identifier, String type, Class<? extends IBaseSdkPoint> pointType) {
        List<Class<? extends IBaseSdkPoint>> classes = mPointClasses.get(type);
        if (classes == null || classes.isEmpty()) {
            return null;
        }
        // Example: identifier "u1" and type "tb" give the cache key "u1_tb". A null identifier
        // becomes "null_tb" through string concatenation.
        String key = identifier + "_" + type;
        List<IBaseSdkPoint> instances = mPointInstances.get(key);
        // The set is built once per key and then reused. A class whose newInstance (which needs an
        // accessible no-argument constructor) or onInitContext throws is logged and left out. It
        // is not tried again until a new registration for this type clears the cache.
        if (instances == null) {
            instances = new ArrayList<>();
            UserContext userContext = new UserContext(identifier, type);
            for (Class<? extends IBaseSdkPoint> clazz : classes) {
                try {
                    IBaseSdkPoint point = clazz.newInstance();
                    point.onInitContext(userContext);
                    instances.add(point);
                } catch (Exception e) {
                    MessageLog.e(TAG, "create open point " + clazz.getName() + " failed " + e);
                }
            }
            mPointInstances.put(key, instances);
        }
        // Builds a fresh list on each call, in registration order. An instance that implements
        // several point interfaces is returned for each of them. Null is returned when nothing
        // matches, even if classes are registered.
        List<IBaseSdkPoint> result = new ArrayList<>();
        for (IBaseSdkPoint point : instances) {
            if (pointType.isInstance(point)) {
                result.add(point);
            }
        }
        return result.isEmpty() ? null : result;
    }

    public void registerInitProgressOpenPoint(IInitProgressOpenPoint initProgressOpenPoint) {
        if (initProgressOpenPoint != null && !mInitProgressOpenPoints.contains(initProgressOpenPoint)) {
            mInitProgressOpenPoints.add(initProgressOpenPoint);
        }
    }

    public List<IInitProgressOpenPoint> getInitProgressOpenPointInstance() {
        // Hands out the live list, not a copy. Because it is copy-on-write, callers can iterate it
        // while others register.
        return mInitProgressOpenPoints;
    }

    private void clearInstances(String type) {
        String suffix = "_" + type;
        // The keys are copied first so entries can be removed without iterating the map that is
        // being changed.
        List<String> keys = new ArrayList<>(mPointInstances.keySet());
        for (String key : keys) {
            if (key.endsWith(suffix)) {
                mPointInstances.remove(key);
            }
        }
    }
}
