package com.taobao.message.launcher.server_time;

import com.taobao.message.kit.util.TimeStamp;

/**
 * The message module's clock in milliseconds: the time source the kit's ConfigManager holds
 * (server-aligned when one is installed), else the device clock.
 */
public class AmpTimeStampManager {

    private static final AmpTimeStampManager INSTANCE = new AmpTimeStampManager();

    public static AmpTimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return TimeStamp.getCurrentTimeStamp();
    }
}
