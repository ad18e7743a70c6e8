/*
 * Contract for reading remote config values by namespace and key, and for hearing about namespace
 * updates.
 */
package com.taobao.android;

import java.util.Map;

/**
 * 远程配置服务: 按命名空间和 key 取配置, 取不到时给出默认值; 配置更新时通知监听者.
 */
public interface AliConfigInterface {
    String getConfig(String namespace, String key, String defaultValue);

    Map<String, String> getConfigs(String namespace);

    void registerListener(String[] namespaces, AliConfigListener listener);
}
