/*
 * Answers every config lookup with null, ignoring the preference name, key and default value.
 */
package com.taobao.etao.detail.adapter;

import com.taobao.android.detail.protocol.adapter.optional.IConfigAdapter;

public class EtaoDetailConfigAdapter implements IConfigAdapter {
    @Override
    public String getConfig(String preferenceName, String key, String defaultValue) {
        return null;
    }
}
