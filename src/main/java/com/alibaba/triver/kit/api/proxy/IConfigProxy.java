package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

/** Remote switches and settings, read by group ("namespace") and name. */
public interface IConfigProxy extends Proxiable {

    /** Told the whole group again each time it changes. */
    interface ConfigListener {
        void onConfigUpdate(Map<String, String> configs);
    }

    /** Every setting of the group; null when the group is unknown. */
    Map<String, String> getConfigsByGroup(String group);

    /** One setting of the group, or defaultValue when it is not set. */
    String getConfigsByGroupAndName(String groupName, String configName, String defaultValue);

    /** The group's content as one text (for groups that hold a single document). */
    String getCustomConfigsByGroup(String group);

    void registerListener(String key, ConfigListener configListener);

    void unregisterListener(String key, ConfigListener listener);
}
