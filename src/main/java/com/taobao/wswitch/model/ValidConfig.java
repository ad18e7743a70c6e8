/*
 * A config group parsed by fastjson from a server answer or the local store, with value equality
 * over id, version, name and content.
 */
package com.taobao.wswitch.model;

import java.util.Map;

/**
 * 配置中心下发（或本地缓存）的一个配置分组：分组id、版本号、名称与配置项
 */
public class ValidConfig {

    public Long id;

    public long version;

    public String name;

    public Map<String, String> content;

    public Long getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }

    public String getConfigName() {
        return name;
    }

    /** 埋点使用的分组标识：名称_id_版本 */
    public String getConfigUniqueKey() {
        // Example: name "home", id 12 and version 3 give "home_12_3". A null id prints as "null".
        return name + "_" + id + "_" + version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ValidConfig)) {
            return false;
        }
        ValidConfig other = (ValidConfig) o;
        return version == other.version && eq(id, other.id) && eq(name, other.name) && eq(content, other.content);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Hashes only name and version, which equals also compares, so equal groups share a hash.
        // The cast keeps the low 32 bits of the version.
        return (name == null ? 0 : name.hashCode()) * 31 + (int) version;
    }

    @Override
    public String toString() {
        return "ValidConfig [id=" + id + ", version=" + version + ", name=" + name + ", content=" + content + "]";
    }
}
