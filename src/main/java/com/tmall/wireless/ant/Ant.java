package com.tmall.wireless.ant;

import com.tmall.wireless.ant.notifier.ComponentListener;
import com.tmall.wireless.ant.notifier.ComponentModuleListener;

import java.util.List;
import java.util.Map;

/**
 * Experiment queries: the bucket or switch a module's key falls in, the experiments behind it, and
 * listeners told when a component's buckets change.
 */
public interface Ant {

    String getBucket(String key);

    String getBucket(String moduleName, String key);

    Boolean getSwitch(String moduleName, String key);

    Boolean getSwitch(String moduleName, String key, Boolean defaultValue);

    String getExperiments(String moduleName, String key);

    List<String> getBucketsByComponent(String component);

    Map<String, String> getModuleBucketsByComponent(String component);

    void registerComponentListener(String componentName, ComponentListener listener);

    void unregisterComponentListener(String componentName);

    void registerComponentModuleListener(String componentName, String moduleName, ComponentModuleListener listener);

    void unregisterComponentModuleListener(String componentName, String moduleName);
}
