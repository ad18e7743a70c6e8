package com.taobao.etao.configcenter;

/**
 * Keeps config items locally.
 */
public interface IConfigCenterCache {
    void writeLocal(String key, ConfigData configData);

    ConfigData readLocal(String key);
}
