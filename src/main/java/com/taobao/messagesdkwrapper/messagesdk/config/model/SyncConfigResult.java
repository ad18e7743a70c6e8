package com.taobao.messagesdkwrapper.messagesdk.config.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Outcome of one config sync: the entries that changed and the version each domain is at now.
 */
@Keep
public class SyncConfigResult implements Serializable {

    private List<ConfigInfo> configInfos;
    private Map<String, ConfigVersion> versions;

    public List<ConfigInfo> getConfigInfos() {
        return configInfos;
    }

    public void setConfigInfos(List<ConfigInfo> configInfos) {
        this.configInfos = configInfos;
    }

    public Map<String, ConfigVersion> getVersions() {
        return versions;
    }

    public void setVersions(Map<String, ConfigVersion> versions) {
        this.versions = versions;
    }
}
