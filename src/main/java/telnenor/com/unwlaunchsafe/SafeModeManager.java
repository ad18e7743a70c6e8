/*
 * One shared instance holds the Config passed to init: app icon, name, target activity list and
 * theme color. getConfig returns it, or null until init has run, and a later init replaces it.
 */
package telnenor.com.unwlaunchsafe;

import android.app.Application;

import java.util.List;

public class SafeModeManager {
    private static final SafeModeManager sInstance = new SafeModeManager();
    private Config mConfig;

    public static SafeModeManager getInstance() {
        return sInstance;
    }

    public void init(Application application, Config config) {
        mConfig = config;
    }

    public Config getConfig() {
        return mConfig;
    }

    public static class Config {
        public int appIcon;
        public String appName;
        public List<String> targetActivityList;
        public int themeColor;
    }
}
