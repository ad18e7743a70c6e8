/*
 * Holds one business config entry. The no-argument constructor and setters let it be filled field
 * by field, and the other constructor sets all three fields at once.
 */
package com.taobao.messagesdkwrapper.messagesdk.config.model;

import androidx.annotation.Keep;

/**
 * One business config entry: its key, version and the JSON text of its data.
 */
@Keep
public class BizConfigInfo {

    private String key;
    /**
     * Zero until set when the empty constructor is used.
     */
    private long version;
    private String data;

    public BizConfigInfo() {
    }

    public BizConfigInfo(String key, long version, String data) {
        this.key = key;
        this.version = version;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
