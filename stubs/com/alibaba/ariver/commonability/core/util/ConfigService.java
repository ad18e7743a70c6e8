/* Stand-in for the mini-app common abilities' ConfigService (outside SDK): ability switches read from the
 * container's remote config (RVConfigService), which gives the caller's default when nothing is set. */
package com.alibaba.ariver.commonability.core.util;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

public class ConfigService {

    public static boolean getBoolean(String key, boolean defaultValue) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        return configService == null ? defaultValue : configService.getConfigBoolean(key, defaultValue);
    }

    /** A switch for one app; the config here holds no per-app values, so the app-wide switch answers. */
    public static boolean getBoolean(String appId, String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }
}
