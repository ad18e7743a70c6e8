/*
 * Logging contract covering debug, error, info, verbose and warning levels. Each method takes a
 * tag plus, depending on the overload, a message, a module and message, a message with a
 * throwable, or varargs message parts.
 */
package com.taobao.android.abilitykit;

/**
 * 能力的远程调试日志接口.
 */
public interface AKIAbilityRemoteDebugLog {
    void logd(String tag, String msg);

    void logd(String tag, String... msgs);

    void loge(String tag, String msg);

    void loge(String tag, String module, String msg);

    void loge(String tag, String msg, Throwable tr);

    void loge(String tag, String... msgs);

    void logi(String tag, String msg);

    void logi(String tag, String module, String msg);

    void logi(String tag, String... msgs);

    void logv(String tag, String msg);

    void logv(String tag, String module, String msg);

    void logv(String tag, String... msgs);

    void logw(String tag, String msg);

    void logw(String tag, String module, String msg);

    void logw(String tag, String msg, Throwable tr);

    void logw(String tag, String... msgs);
}
