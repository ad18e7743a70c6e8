package com.taobao.etao.configcenter;

/**
 * A config item as kept locally: its content and, as extra, the lastModified it came with.
 */
public class ConfigData {
    public byte[] data;
    public String extra;

    public ConfigData(byte[] data, String extra) {
        this.data = data;
        this.extra = extra;
    }
}
