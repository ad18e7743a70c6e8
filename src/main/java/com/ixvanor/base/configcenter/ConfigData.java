package com.ixvanor.base.configcenter;

import com.ixvanor.base.safejson.SafeJSONObject;

/**
 * The content of one config key: its data (text as bytes), the lastModified the server gave it,
 * the seconds until it is asked again (updateInterval) and whether it changed since the
 * lastModified the app sent.
 */
public class ConfigData {
    public byte[] data;
    public String lastModified;
    public String updateInterval;
    public boolean isChanged;

    public ConfigData(byte[] data, String lastModified, String updateInterval, boolean isChanged) {
        this.data = data;
        this.lastModified = lastModified;
        this.updateInterval = updateInterval;
        this.isChanged = isChanged;
    }

    /**
     * One config item as the server sends it: "data" (text, or JSON that is kept as its text),
     * "lastModified", "updateInterval" and "isChanged" (true when missing).
     */
    public ConfigData(SafeJSONObject item) {
        Object value = item.opt("data");
        this.data = value == null || item.isNull("data") ? null : value.toString().getBytes();
        this.lastModified = item.optString("lastModified", "0");
        this.updateInterval = item.optString("updateInterval", "0");
        this.isChanged = item.optBoolean("isChanged", true);
    }
}
