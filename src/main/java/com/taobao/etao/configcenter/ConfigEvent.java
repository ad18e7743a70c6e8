package com.taobao.etao.configcenter;

import java.util.Map;

/**
 * Posted on the event center when the config center has new values: the result maps each config
 * key to its content.
 */
public class ConfigEvent {
    public Map<String, String> configResult;
}
