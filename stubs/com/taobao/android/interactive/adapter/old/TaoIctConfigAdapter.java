/* Stand-in for the interactive SDK's remote-config adapter (outside SDK, remote config): every key gives the caller's default. */
package com.taobao.android.interactive.adapter.old;

import com.taobao.android.interactive_common.adapter.IctConfigAdapter;

public class TaoIctConfigAdapter implements IctConfigAdapter {

    @Override
    public String getConfig(String group, String key, String defaultValue) {
        return defaultValue;
    }
}
