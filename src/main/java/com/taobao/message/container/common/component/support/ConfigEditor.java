/*
 * Collects per-component ComponentConfigurableInfo objects and copies them into an Android Bundle,
 * from which a component reads its own entry back with the static getConfig. Keys are the
 * component id with the "editor#" prefix, so "list" becomes "editor#list", and writer and reader
 * must use the same id.
 */
package com.taobao.message.container.common.component.support;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.kit.util.CollectionUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConfigEditor {

    /**
     * Namespaces the entries so they do not clash with other keys in the same Bundle.
     */
    private static final String PREFIX = "editor#";

    private Map<String, ComponentConfigurableInfo> map = new HashMap<>();

    public void addConfig(String compId, ComponentConfigurableInfo info) {
        if (!TextUtils.isEmpty(compId) && info != null) {
            // A repeated id replaces the earlier info.
            map.put(PREFIX + compId, info);
        }
    }

    /**
     * Unlike addConfig, keys and values are not checked here, so empty ids and null infos are
     * stored too.
     */
    public void addConfigs(Map<String, ComponentConfigurableInfo> configs) {
        if (!CollectionUtil.isEmpty(configs)) {
            JAVA8.forEach(configs, new JAVA8.Consumer<Map.Entry<String, ComponentConfigurableInfo>>() {
                @Override
                public void accept(Map.Entry<String, ComponentConfigurableInfo> entry) {
                    map.put(PREFIX + entry.getKey(), entry.getValue());
                }
            });
        }
    }

    public void bindConfigs(Bundle val) {
        if (val != null && !CollectionUtil.isEmpty(map)) {
            for (Map.Entry<String, ComponentConfigurableInfo> entry : map.entrySet()) {
                // putSerializable requires ComponentConfigurableInfo to be Serializable; Bundle
                // entries already under the same key are overwritten.
                val.putSerializable(entry.getKey(), entry.getValue());
            }
        }
    }

    @Nullable
    public static ComponentConfigurableInfo getConfig(Bundle val, String compId) {
        // val must be non-null; a missing key or a value of another type gives null.
        Serializable obj = val.getSerializable(PREFIX + compId);
        if (obj instanceof ComponentConfigurableInfo) {
            return (ComponentConfigurableInfo) obj;
        }
        return null;
    }

}
