package com.alibaba.triver.center.storage;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.io.Serializable;

/**
 * One row of cached_plugin_info: a plugin's id and version, its PluginModel, when it was last
 * requested and last used (ms), its type and a free extra column.
 */
public class PluginInfoDao implements Serializable {
    public long id;
    public String pluginId;
    public String version;
    public PluginModel pluginInfo;
    public long lastRequestTimeStamp;
    public long lastUsedTimeStamp;
    public String type;
    public String extra;
}
