/* Stand-in for the video feed SDK's server config (outside SDK): the preload counts the detail
 * answer's config gives, kept when it gives them. */
package com.taobao.fscrmid.utils;

import com.alibaba.fastjson.JSONObject;

public class ServerConfig {
    public int preloadCacheCount;
    public int preloadPlayTime;

    public void updateConfig(JSONObject config) {
        if (config == null) {
            return;
        }
        preloadCacheCount = config.getIntValue("preloadCacheCount");
        preloadPlayTime = config.getIntValue("preloadPlayTime");
    }
}
