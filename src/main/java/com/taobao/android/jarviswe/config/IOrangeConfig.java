/*
 * Remote settings read by Jarvis: blacklists, scene and layer configurations as strings, named
 * resources, Walle settings, and feature switches.
 */
package com.taobao.android.jarviswe.config;

import java.util.Map;

/**
 * Jarvis 的远程配置: 开关、场景配置与黑名单.
 */
public interface IOrangeConfig {

    String getUtdidBlackList();

    String getSdkApiBlackList();

    String getSceneConfig();

    String getResourceByName(String resPkg);

    boolean isJarvisInit();

    boolean enableIPV();

    boolean disableOldJarvisIPV();

    boolean enableNativeIPV();

    boolean enableNativeIPVPatch();

    boolean nativeFeatureCenterUseNewTable();

    boolean isRealTimeRegister();

    /**
     * Looks up a switch by its key, while the other boolean methods each stand for one fixed
     * switch.
     */
    boolean isSwitchEnable(String key);

    String getSceneConfigV3();

    String getLoadStrategyVer();

    String getJarvisBetaRatio();

    String getJarvisSceneLayerConfig();

    String getWalleLib();

    Map<String, String> getWalleConfig();

    Map<String, String> getJarvisScenesBlacklist();
}
