/* Stand-in for the mini-program container's default environment service (outside SDK): the
 * application found through ProcessUtils, until the host registers its own. */
package com.alibaba.ariver.kernel.common.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;

import java.lang.ref.WeakReference;

/**
 * Answers from the application ProcessUtils gives; the top activity is always an empty reference,
 * the bundle name is ignored and the default platform is android.
 */
public class DefaultEnvironmentService implements RVEnvironmentService {
    @Override
    public Application getApplicationContext() {
        Context context = ProcessUtils.getContext();
        return context == null ? null : (Application) context.getApplicationContext();
    }

    @Override
    public WeakReference<Activity> getTopActivity() {
        return new WeakReference<>(null);
    }

    @Override
    public Resources getResources(String bundleName) {
        Application application = getApplicationContext();
        return application == null ? null : application.getResources();
    }

    @Override
    public String getProductVersion() {
        Application application = getApplicationContext();
        if (application == null) {
            return null;
        }
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String convertPlatform(String platform) {
        return platform;
    }

    @Override
    public String defaultPlatform() {
        return "android";
    }
}
