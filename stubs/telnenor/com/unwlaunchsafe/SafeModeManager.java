/* Stand-in for the unw framework's launch-protection module (outside SDK): crash-loop protection belongs to
   monitoring, so it only keeps its settings and never enters a safe mode. */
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
