/*
 * Checks that decide start-up; JarvisEngine loads packages only when isInitJarvis returns true.
 */
package com.taobao.android.jarviswe.config;

/**
 * Jarvis 能否初始化的检查.
 */
public interface IInitChecker {

    boolean isDeviceSupport();

    boolean isConfigEnable();

    boolean isInBlackList();

    boolean isInitJarvis();

    boolean isDebug();
}
