/* Stand-in for the weex container's remote-config adapter interface (outside SDK). */
package com.alibaba.aliweex;

import java.util.Map;

public interface IConfigAdapter {
    String getConfig(String namespace, String key, String defaultValue);

    Map<String, String> getConfigs(String namespace);

    boolean checkMode(String modeKey);
}
