/*
 * Answers two separate questions: whether the host opted into dark mode, kept in a volatile static
 * flag, and whether the system UI is currently in night mode.
 */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 深色模式: 是否支持由宿主设置 (缺省不支持); 是否处于深色由系统的夜间模式给出.
 */
public class DXDarkModeCenter {

    private static volatile boolean sSupportDarkMode = false;

    public static void setSupportDarkMode(boolean supportDarkMode) {
        sSupportDarkMode = supportDarkMode;
    }

    public static boolean isSupportDarkMode() {
        return sSupportDarkMode;
    }

    public static boolean isDark() {
        // Without an application context this reports light; isDark never consults the support
        // flag.
        Context context = DinamicXEngine.getApplicationContext();
        if (context == null) {
            return false;
        }
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
