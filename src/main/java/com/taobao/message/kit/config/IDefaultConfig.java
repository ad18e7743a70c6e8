package com.taobao.message.kit.config;

import java.util.Map;

/**
 * The app's built-in values of the SDK settings, and the values settings have at run time.
 */
public interface IDefaultConfig {

    Map<String, String> getDefaultConfigMap();

    String getRuntimeValue(String namespace, String configName);
}
