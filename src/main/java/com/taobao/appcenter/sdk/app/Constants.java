/*
 * Holds SDK-wide string constants and lazily cached values: screen size, this app's package and
 * version, app key, ttid and a first-startup timestamp. Each getter fills its static field on
 * first use through AppCenterSdk.getContext(), so the SDK context must be set before any of them
 * is called. The cached fields are plain statics read and written without synchronization.
 */
package com.taobao.appcenter.sdk.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.taobao.appcenter.sdk.AppCenterSdk;
import com.taobao.appcenter.sdk.log.TaoAppLog;

public class Constants {

    public static final String DAILY_APPKEY = "DAILY_APP_KEY_PLACEHOLDER";
    public static final String SID = "sid";
    public static final String USERAGENTSTR = "anclient";
    public final static String PicSeparator = "|";
    private static final String StartupTimeKey = "startuptime";

    public static final String SAVE_FILE_ROOT_DIR = "appcenter";

    public static final String SDK_INIT_ROOT_DIR = "taoapp";

    public static final String IMAGE_FILE_DIR = "taoapp/image";

    /**
     * Regular expression matching any string that contains "taobao" or "cdn".
     */
    public static final String isTaobaocdnPic = ".*taobao.*|.*cdn.*";

    private static int screen_width = 0;
    private static int screen_height = 0;
    private static float screen_density = 0;

    public static int getScreenWidth() {
        // Zero marks the value as not yet loaded.
        if (screen_width == 0) {
            initScreenConfig();
        }
        return screen_width;
    }

    public static int getScreenHeight() {
        if (screen_height == 0) {
            initScreenConfig();
        }
        return screen_height;
    }

    public static float getScreenDensity() {
        if (screen_density == 0) {
            initScreenConfig();
        }
        return screen_density;
    }

    /**
     * Width always holds the shorter side and height the longer, so results do not depend on
     * orientation. For example, a 1920x1080 landscape display gives width 1080 and height 1920.
     */
    private static void initScreenConfig() {
        DisplayMetrics temp = AppCenterSdk.getContext().getResources().getDisplayMetrics();
        screen_density = temp.density;
        if (temp.heightPixels < temp.widthPixels) {
            screen_width = temp.heightPixels;
            screen_height = temp.widthPixels;
            TaoAppLog.Logd("tao", "config width:" + screen_width + " height:" + screen_height);
        } else {
            screen_width = temp.widthPixels;
            screen_height = temp.heightPixels;
            TaoAppLog.Logd("tao", "config width:" + screen_width + " height:" + screen_height);
        }
    }

    /**
     * -1 marks the version as not loaded, so getVersionCode retries while it stays negative.
     */
    private static int versionCode = -1;

    private static String packageName;
    private static String versionName;

    private static String appkey;
    private static String ttid;
    private static String processName;

    /**
     * packageName is set even if the lookup fails; then the version fields keep their old values,
     * so versionCode can stay -1 and the next getter call looks again.
     */
    private static void updateVersionInfo() {
        packageName = AppCenterSdk.getContext().getPackageName();
        try {
            PackageInfo pi = AppCenterSdk.getContext().getPackageManager().getPackageInfo(
                    packageName, 0);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {}
    }

    public static String getPackageName() {
        if (packageName == null) {
            updateVersionInfo();
        }

        return packageName;
    }

    public static int getVersionCode() {
        if (versionCode < 0) {
            updateVersionInfo();
        }
        return versionCode;
    }

    public static String getVersionName() {
        if (StringUtils.isEmpty(versionName)) {
            updateVersionInfo();
        }
        return versionName;
    }

    public static String getAppKey() {
        
        if (TextUtils.isEmpty(appkey)) {
            appkey = "APP_KEY_PLACEHOLDER";
        }
        return appkey;
    }

    /**
     * Returns the cached ttid, or assigns and caches "600000" when none is set.
     */
    public static String getTTID() {
        if (!TextUtils.isEmpty(Constants.ttid)) {
            return Constants.ttid;
        }

        if (TextUtils.isEmpty(Constants.ttid)) {
            Constants.ttid = "600000";
        }
        return Constants.ttid;
    }

    private static long sStartupTime = 0;

    public static long getStartupTime() {
        // The first call reads the saved time from the private preferences file; if none is stored
        // (0), the current time in milliseconds is saved through SharedPreferencesBridge. The
        // first launch's time therefore persists across restarts and is then cached in
        // sStartupTime.
        if (sStartupTime == 0) {
            SharedPreferences sp = AppCenterSdk.getContext().getSharedPreferences("com.appcenter.cloud.storage",
                    Context.MODE_PRIVATE);
            long tmp = sp.getLong(StartupTimeKey, 0);
            if (tmp == 0) {
                tmp = System.currentTimeMillis();
                final SharedPreferences.Editor editor = sp.edit();
                editor.putLong(StartupTimeKey, tmp);
                SharedPreferencesBridge.commit(editor);
            }

            sStartupTime = tmp;
        }
        return sStartupTime;
    }
}
