/* Stand-in for the live SDK's remote-config interface (outside SDK, remote config): a value by namespace and key, or the default. */
package com.taobao.taolive.sdk.adapter.config;

public interface ILiveConfig {

    String getString(String nameSpace, String key, String defaultValue);
}
