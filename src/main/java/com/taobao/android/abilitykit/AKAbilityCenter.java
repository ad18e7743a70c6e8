/*
 * Static holder for the single global init config. Every getter reads the volatile field and
 * returns null until init has been called. init may replace the config at any time.
 */
package com.taobao.android.abilitykit;

import java.util.Map;

/**
 * 能力的全局配置: 全局能力构建器, 监控, 日志, 埋点和跳转实现. init 之前全为空.
 */
public class AKAbilityCenter {

    private static volatile AKAbilityGlobalInitConfig sConfig;

    public static void init(AKAbilityGlobalInitConfig config) {
        sConfig = config;
    }

    public static AKAbilityGlobalInitConfig getConfig() {
        return sConfig;
    }

    static AKIBuilderAbility getGlobalAbilityBuilder(String type) {
        // Reads the field once into a local, so the null check and the map lookup see the same
        // config even if init runs concurrently.
        AKAbilityGlobalInitConfig config = sConfig;
        if (config == null) {
            return null;
        }
        Map<String, AKIBuilderAbility> kits = config.abilityKits;
        return kits != null ? kits.get(type) : null;
    }

    public static AKIAbilityAppMonitor getAbilityAppMonitor() {
        return sConfig != null ? sConfig.IAbilityAppMonitor : null;
    }

    public static AKIAbilityRemoteDebugLog getAbilityRemoteDebugLog() {
        return sConfig != null ? sConfig.IAbilityRemoteDebugLog : null;
    }

    public static AKIUTAbility getUTTracker() {
        return sConfig != null ? sConfig.iUTTracker : null;
    }

    public static AKAbilityOpenUrl getAbilityOpenUrl() {
        return sConfig != null ? sConfig.abilityOpenUrl : null;
    }
}
