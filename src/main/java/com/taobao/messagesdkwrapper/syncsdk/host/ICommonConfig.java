package com.taobao.messagesdkwrapper.syncsdk.host;

import androidx.annotation.Keep;

/**
 * Host config values for the sync SDK.
 */
@Keep
public interface ICommonConfig {

    String getConfig(String key, String defaultValue);
}
