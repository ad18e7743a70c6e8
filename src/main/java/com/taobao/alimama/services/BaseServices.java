package com.taobao.alimama.services;

/**
 * The services the ad SDK takes from the app; the time service gives the device clock, the config service
 * the app's remote config, the login service the ad SDK's view of sign-in.
 */
public class BaseServices {

    private static final BaseServices sInstance = new BaseServices();

    private final TimeService mTimeService = new TimeService();
    private final ConfigService mConfigService = new ConfigService();
    private final LoginService mLoginService = new LoginService();

    public static BaseServices instance() {
        return sInstance;
    }

    public TimeService getTimeService() {
        return mTimeService;
    }

    public ConfigService getConfigService() {
        return mConfigService;
    }

    public LoginService getLoginService() {
        return mLoginService;
    }

    public static class ConfigService {

        public String getConfig(String group, String key, String defaultValue) {
            return com.taobao.orange.OrangeConfig.getInstance().getConfig(group, key, defaultValue);
        }
    }

    /** Sign-in as the ad SDK sees it: the ad SDK's sign-in is not rebuilt, so it has no current or last user. */
    public static class LoginService {

        public LoginInfo getLoginUserInfo() {
            return null;
        }

        public LoginInfo getLastLoginUserInfo() {
            return null;
        }
    }

    public static class TimeService {

        /** Milliseconds since 1970, as the ad timers count them. */
        public long getTimestamp() {
            return System.currentTimeMillis();
        }
    }
}
