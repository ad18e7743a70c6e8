/* Stand-in for the interactive SDK's remote-config adapter (outside SDK, remote config): every key gives the caller's default. */
package com.taobao.android.interactive_common.adapter;

public interface IctConfigAdapter {

    String getConfig(String group, String key, String defaultValue);
}
