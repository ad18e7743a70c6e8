/*
 * Holds one experiment entry of a group: the component and module it targets, its bucket value,
 * and the component::module key the group indexes it by.
 */
package com.tmall.wireless.ant.model;

import org.json.JSONObject;

/**
 * AB数据模型
 */
public class ExperimentItem {
    public ExperimentGroup group;
    public String component;
    public String module;
    public String bucket;
    public String indexKey;

    /**
     * 创建索引键值
     *
     * @param component
     * @param module
     * @return
     */
    public static String createKey(String component, String module) {
        // For example "home" and "banner" give "home::banner", and a null part appears as "null".
        return component + "::" + module;
    }

    /**
     * 创建实例
     *
     * @param group
     * @param json
     * @return
     */
    public static ExperimentItem create(
            ExperimentGroup group,
            JSONObject json) {
        ExperimentItem item = new ExperimentItem();
        item.group = group;
        // With a null json only group is set and indexKey stays null. Missing fields read as empty
        // strings, which gives the key "::".
        if (json != null) {
            item.component = json.optString("component");
            item.module = json.optString("module");
            item.bucket = json.optString("bucket");
            item.indexKey = createKey(item.component, item.module);
        }

        return item;
    }

    @Override
    public String toString() {
        return "ExperimentItem{" +
                "component='" + component + '\'' +
                ", module='" + module + '\'' +
                ", bucket='" + bucket + '\'' +
                '}';
    }
}
