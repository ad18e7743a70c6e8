/*
 * Holds one domain's config entry, read and written only through getters and setters. Unlike
 * BizConfigInfo, its version is a ConfigVersion object, and every field stays null until it is
 * set.
 */
package com.taobao.messagesdkwrapper.messagesdk.config.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One config entry of a domain as the config service keeps it: key, version and data (JSON).
 */
@Keep
public class ConfigInfo implements Serializable {

    private String domain;
    private String key;
    /**
     * The field is not transient, so serializing a ConfigInfo whose version is set works only if
     * ConfigVersion is serializable too.
     */
    private ConfigVersion version;
    private String data;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ConfigVersion getVersion() {
        return version;
    }

    public void setVersion(ConfigVersion version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
