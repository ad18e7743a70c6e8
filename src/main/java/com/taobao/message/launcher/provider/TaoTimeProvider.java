package com.taobao.message.launcher.provider;

import com.taobao.message.kit.provider.TimeProvider;

/**
 * The SDK's clock: the device's wall clock in milliseconds.
 */
public class TaoTimeProvider implements TimeProvider {

    @Override
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
