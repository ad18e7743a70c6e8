package com.taobao.alimama.utils;

import android.app.Application;

import com.taobao.utils.Global;

/**
 * Where the ad code runs: inside the main shopping app (package com.taobao.taobao) or in another host app
 * such as this one.
 */
public class EnvironmentUtils {
    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    public static boolean isInTaobao() {
        Application application = Global.getApplication();
        return application != null && TAOBAO_PACKAGE.equals(application.getPackageName());
    }
}
