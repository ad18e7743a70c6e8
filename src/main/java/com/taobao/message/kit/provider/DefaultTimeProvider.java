/*
 * Returns the device's wall-clock time in milliseconds since the epoch, with no correction.
 */
package com.taobao.message.kit.provider;

/**
 * The device clock.
 */
public class DefaultTimeProvider implements TimeProvider {

    @Override
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
