/*
 * Compares an old and a new set of experiment groups and calls registered listeners for what
 * changed, in two independent ways. The component path takes lists of groups, buckets each group
 * under every component named by its result items, and fires a ComponentListener for each
 * component whose bucket differs by release ids. The component-module path takes maps keyed by a
 * string and fires the ComponentModuleListener stored under the same key when a group's release id
 * changed, or the group appeared or vanished. Listeners live in two concurrent maps filled by the
 * register methods, and each notify method returns at once when its map is empty.
 */
package com.tmall.wireless.ant.notifier;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tmall.wireless.ant.model.ExperimentGroup;
import com.tmall.wireless.ant.model.ExperimentItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ANT通知器
 */
public class AntNotifier {

    /**
     * Holds at most one listener per component name; registering again under the same name
     * replaces the earlier one.
     */
    private ConcurrentHashMap<String, ComponentListener> mComponentListenerMap = new ConcurrentHashMap<>();
    /**
     * Keyed by the string createKey builds, componentName + "::" + moduleName, and looked up in
     * notifyInComponentModuleDimension with the keys of the group maps passed in.
     */
    private ConcurrentHashMap<String, ComponentModuleListener> mComponentModuleListenerMap = new ConcurrentHashMap<>();

    /**
     * 基于组件的实验组变动通知
     *
     * @param oldGroups
     * @param newGroups
     */
    public void notifyInComponentDimension(List<ExperimentGroup> oldGroups, List<ExperimentGroup> newGroups) {
        // Skipping when no component listener is registered avoids building both component maps
        // for nothing.
        if (!needComponentNotify()) {
            return;
        }
        // Passing the same list object twice is treated as no change, even if its contents were
        // mutated in between.
        if (oldGroups == null || newGroups == null || oldGroups == newGroups) {
            return;
        }

        // A set, so a component found changed by both passes below is notified only once.
        HashSet<String> componentNames = new HashSet<>();

        // <组件名称, 实验组集合>
        ArrayMap<String, HashSet<ExperimentGroup>> oldComponentMap = new ArrayMap<String, HashSet<ExperimentGroup>>();
        // <组件名称, 实验组集合>
        ArrayMap<String, HashSet<ExperimentGroup>> newComponentMap = new ArrayMap<String, HashSet<ExperimentGroup>>();

        createComponentMap(oldGroups, oldComponentMap);
        createComponentMap(newGroups, newComponentMap);

        // Two passes are needed because a component present on only one side yields null on the
        // other, which isSameExperimentGroupSet counts as different; e.g. a component dropped from
        // the new groups is caught only by this first loop, and a newly added one only by the
        // second.
        for (String item : oldComponentMap.keySet()) {
            HashSet<ExperimentGroup> oldExperimentGroups = oldComponentMap.get(item);
            HashSet<ExperimentGroup> newExperimentGroups = newComponentMap.get(item);
            if (!isSameExperimentGroupSet(oldExperimentGroups, newExperimentGroups)) {
                componentNames.add(item);
            }
        }

        for (String item : newComponentMap.keySet()) {
            HashSet<ExperimentGroup> newExperimentGroups = newComponentMap.get(item);
            HashSet<ExperimentGroup> oldExperimentGroups = oldComponentMap.get(item);
            if (!isSameExperimentGroupSet(newExperimentGroups, oldExperimentGroups)) {
                componentNames.add(item);
            }
        }

        // Changed components with no registered listener are skipped without any notice.
        for (String componentName : componentNames) {
            ComponentListener listener = mComponentListenerMap.get(componentName);
            if (listener != null) {
                listener.onChange(componentName);
            }
        }
    }

    /**
     * 基于组件:模块的实验组变动通知
     *
     * @param oldGroups
     * @param newGroups
     */
    public void notifyInComponentModuleDimension(Map<String, ExperimentGroup> oldGroups, Map<String, ExperimentGroup> newGroups) {
        if (!needComponentModuleNotify()) {
            return;
        }
        if (oldGroups == null || newGroups == null || oldGroups == newGroups) {
            return;
        }

        Map<String, ExperimentItem> items = new HashMap<String, ExperimentItem>();
        for (String componentKey : oldGroups.keySet()) {
            ExperimentGroup oldGroup = oldGroups.get(componentKey);
            ExperimentGroup newGroup = newGroups.get(componentKey);
            // EMPTY_GROUP entries on the old side never produce a notification from this loop,
            // even when the new side differs.
            if (oldGroup == ExperimentGroup.EMPTY_GROUP) {
                continue;
            }
            // Groups are compared only by releaseId; e.g. old 5 against new 5 is unchanged, while
            // 5 against 6, or a key missing from newGroups, records the old item.
            if (newGroup != null && newGroup.releaseId == oldGroup.releaseId) {// 发布id没有更新，不需要通知
                continue;
            }

            items.put(componentKey, oldGroup.results.get(componentKey));
        }

        for (String componentKey : newGroups.keySet()) {
            ExperimentGroup newGroup = newGroups.get(componentKey);
            ExperimentGroup oldGroup = oldGroups.get(componentKey);
            if (newGroup == ExperimentGroup.EMPTY_GROUP) {
                continue;
            }
            if (oldGroup != null && oldGroup.releaseId == newGroup.releaseId) {// 发布id没有更新，不需要通知
                continue;
            }

            // Runs after the old-side loop, so when a key changed on both sides the new group's
            // item overwrites the old one in items.
            items.put(componentKey, newGroup.results.get(componentKey));
        }

        for (String item : items.keySet()) {
            ComponentModuleListener listener = mComponentModuleListenerMap.get(item);
            if (listener != null) {
                ExperimentItem experimentItem = items.get(item);
                // The listener receives the component and module stored on the ExperimentItem, not
                // the map key it was found under.
                listener.onChange(experimentItem.component, experimentItem.module);
            }
        }
    }

    /**
     * A group with items in several components is added to each of those component buckets; the
     * HashSet keeps it once per component even when several of its items share a component.
     */
    private void createComponentMap(List<ExperimentGroup> groups, ArrayMap<String, HashSet<ExperimentGroup>> componentMap) {
        for (ExperimentGroup group : groups) {
            for (String moduleKey : group.results.keySet()) {
                ExperimentItem item = group.results.get(moduleKey);
                String component = item.component;
                HashSet<ExperimentGroup> experimentGroups = componentMap.get(component);
                if (experimentGroups == null) {
                    experimentGroups = new HashSet<ExperimentGroup>();
                    componentMap.put(component, experimentGroups);
                }
                experimentGroups.add(group);
            }
        }
    }

    /**
     * Null stands for a component absent on that side: both absent counts as equal, one absent as
     * changed. Equal sizes plus every group in the first set matching some release id in the
     * second is taken as the same set.
     */
    private boolean isSameExperimentGroupSet(HashSet<ExperimentGroup> groups, HashSet<ExperimentGroup> otherGroups) {
        if (groups == null && otherGroups == null) {
            return true;
        }
        if (groups == null || otherGroups == null) {
            return false;
        }
        if (groups.size() != otherGroups.size()) {
            return false;
        }
        for (ExperimentGroup group : groups) {
            boolean same = containsGroup(group, otherGroups);
            if (!same) {// 只要有一个不同，认为不同
                return false;
            }
        }
        return true;
    }

    /**
     * Linear scan matching on releaseId only, so two different group objects with the same release
     * id count as the same group.
     */
    private boolean containsGroup(ExperimentGroup group, HashSet<ExperimentGroup> groups) {
        for (ExperimentGroup item : groups) {
            if (group.releaseId == item.releaseId) {// 发布id相同，说明相同
                return true;
            }
        }
        return false;
    }

    /**
     * 注册组件维度的通知监听器
     *
     * @param componentName 组件名称
     * @param listener
     */
    public void registerComponentListener(String componentName, ComponentListener listener) {
        // Empty names or null listeners are ignored rather than stored.
        if (TextUtils.isEmpty(componentName) || listener == null) {
            return;
        }
        // Removing before putting gives the same result as a plain put: the newest listener for a
        // name wins.
        mComponentListenerMap.remove(componentName);
        mComponentListenerMap.put(componentName, listener);
    }


    /**
     * 反注册组件维度的通知监听器
     *
     * @param componentName
     */
    public void unregisterComponentListener(String componentName) {
        if (TextUtils.isEmpty(componentName)) {
            return;
        }
        mComponentListenerMap.remove(componentName);
    }

    /**
     * 注册组件模块维度的通知监听器
     *
     * @param componentName 组件名称
     * @param moduleName 模块名称
     * @param listener
     */
    public void registerComponentModuleListener(String componentName, String moduleName, ComponentModuleListener listener) {
        if (TextUtils.isEmpty(componentName) || TextUtils.isEmpty(moduleName) || listener == null) {
            return;
        }
        String key = createKey(componentName, moduleName);
        mComponentModuleListenerMap.remove(key);
        mComponentModuleListenerMap.put(key, listener);
    }

    /**
     * 反注册组件模块维度的通知监听器
     *
     * @param componentName 组件名称
     * @param moduleName 模块名称
     */
    public void unregisterComponentModuleListener(String componentName, String moduleName) {
        if (TextUtils.isEmpty(componentName) || TextUtils.isEmpty(moduleName)) {
            return;
        }
        String key = createKey(componentName, moduleName);
        mComponentModuleListenerMap.remove(key);
    }

    /**
     * 是否需要向组件维度发送变更通知
     *
     * @return
     */
    private boolean needComponentNotify() {
        return !mComponentListenerMap.isEmpty();
    }

    /**
     * 是否需要向组件模块维度发送变更通知
     *
     * @return
     */
    private boolean needComponentModuleNotify() {
        return !mComponentModuleListenerMap.isEmpty();
    }

    /**
     * Joins the two names with "::"; e.g. component "home" and module "banner" give
     * "home::banner".
     */
    private String createKey(String componentName, String moduleName) {
        return componentName + "::" + moduleName;
    }
}
