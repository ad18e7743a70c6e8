package com.ixvanor.base.configcenter;

/**
 * Where the config center keeps the contents of its keys.
 */
public interface IConfigCenterCache {
    ConfigData read(String key);

    void write(String key, ConfigData configData);

    void remove(String key);
}
