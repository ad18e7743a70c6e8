package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.TimeProvider;

/**
 * The current time as the kit's TimeProvider gives it (server-aligned when the app installs such a
 * provider), else the device clock.
 */
public class TimeStamp {

    public static long getCurrentTimeStamp() {
        TimeProvider timeProvider = ConfigManager.getInstance().getTimeProvider();
        if (timeProvider != null) {
            return timeProvider.getCurrentTimeStamp();
        }
        return System.currentTimeMillis();
    }

    /**
     * Whether a time source is in place; ConfigManager.check installs one.
     */
    public static boolean isSyncTimeFinished() {
        return ConfigManager.getInstance().getTimeProvider() != null;
    }
}
