package com.taobao.alimama.services;

/**
 * The services the ad SDK takes from the app; the time service gives the device clock.
 */
public class BaseServices {

    private static final BaseServices sInstance = new BaseServices();

    private final TimeService mTimeService = new TimeService();

    public static BaseServices instance() {
        return sInstance;
    }

    public TimeService getTimeService() {
        return mTimeService;
    }

    public static class TimeService {

        /** Milliseconds since 1970, as the ad timers count them. */
        public long getTimestamp() {
            return System.currentTimeMillis();
        }
    }
}
