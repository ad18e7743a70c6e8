/* Stand-in for the detail SDK's config adapter (outside SDK): the host answers a remote setting by group and key, or the default. */
package com.taobao.android.detail.protocol.adapter.optional;

public interface IConfigAdapter {
    String getConfig(String preferenceName, String key, String defaultValue);
}
