package com.taobao.sns.configCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Posted when config contents are at hand: key to content.
 */
public class ConfigEvent {
    public Map<String, String> configResult = new HashMap<String, String>();
}
