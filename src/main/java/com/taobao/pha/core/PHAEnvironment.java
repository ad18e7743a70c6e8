/*
 * Builds the facts map that pages read. The device fields from Build are always set. The package
 * name, app version and display metrics are added only when a context is given. The host's options
 * are merged in last, so an option named like a built-in key replaces that key.
 */
package com.taobao.pha.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The object pages see as window.__pha_environment__: platform, app and screen facts, plus the options the
 * host app set with PHAAdapter.Builder.setPHAEnvironmentOptions. A fresh object each call, so callers may add
 * their own keys.
 */
public class PHAEnvironment {

    public static JSONObject getPHAEnvironment(Context context) {
        JSONObject environment = new JSONObject();
        environment.put("os", "android");
        environment.put("osVersion", Build.VERSION.RELEASE);
        environment.put("brand", Build.BRAND);
        environment.put("model", Build.MODEL);
        if (context != null) {
            String packageName = context.getPackageName();
            environment.put("appName", packageName);
            // A failed package lookup sets appVersion to an empty string instead of leaving the
            // key out.
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                environment.put("appVersion", info.versionName);
            } catch (Exception e) {
                environment.put("appVersion", "");
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            environment.put("screenWidth", metrics.widthPixels);
            environment.put("screenHeight", metrics.heightPixels);
            // density is the dp-to-pixel scale, for example 3.0 where 1 dp spans 3 pixels.
            environment.put("dpr", metrics.density);
        }
        // Null until PHASDK.setup has run; in that case no host options are added.
        PHAAdapter adapter = PHASDK.adapter();
        if (adapter != null) {
            Map<String, String> options = adapter.getEnvOptions();
            if (options != null) {
                environment.putAll(options);
            }
        }
        return environment;
    }
}
