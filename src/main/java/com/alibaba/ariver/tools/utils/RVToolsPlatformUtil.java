/*
 * Determines the host platform code and whether the process's package name contains
 * "AlipayGphone". The platform code is derived from the bound app's origin through
 * RVEnvironmentService and cached in a static field. Later calls return that cache as soon as it
 * is non-empty.
 */
package com.alibaba.ariver.tools.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.android.alibaba.ip.runtime.IpChange;

public class RVToolsPlatformUtil {
    public static transient volatile IpChange $ipChange;
    /**
     * Empty until getPlatform stores a non-empty result; while empty, each call derives the value
     * again.
     */
    private static String sPlatform = "";

    private RVToolsPlatformUtil() {
    }

    public static String getPlatform() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getPlatform.()Ljava/lang/String;", new Object[0]);
        }
        if (!TextUtils.isEmpty(sPlatform)) {
            return sPlatform;
        }
        RVToolsManager rVToolsManager = RVProxy.get(RVToolsManager.class);
        if (rVToolsManager == null) {
            return "";
        }
        AppModel appModel = rVToolsManager.getBindApp().getData(AppModel.class);
        RVEnvironmentService rVEnvironmentService = RVProxy.get(RVEnvironmentService.class);
        if (rVEnvironmentService == null) {
            return "";
        }
        // The app's origin is converted first. When the app model or its info is missing, or
        // conversion gives an empty or null value, the service's default platform is used instead.
        if (!(appModel == null || appModel.getAppInfoModel() == null)) {
            sPlatform = rVEnvironmentService.convertPlatform(appModel.getAppInfoModel().getOrigin());
        }
        if (TextUtils.isEmpty(sPlatform)) {
            sPlatform = rVEnvironmentService.defaultPlatform();
        }
        String platform = sPlatform;
        // defaultPlatform may return null. That null is kept in sPlatform, so the next call
        // derives the value again, and it is reported here as the empty string.
        return platform == null ? "" : platform;
    }

    public static boolean isInWallet() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isInWallet.()Z", new Object[0])).booleanValue();
        }
        // A missing context counts as true, and so does any exception while reading the package
        // name. Only a readable name without the substring gives false.
        Context context = ProcessUtils.getContext();
        if (context == null) {
            return true;
        }
        boolean inWallet = false;
        try {
            String packageName = context.getPackageName();
            if (packageName != null && packageName.contains("AlipayGphone")) {
                inWallet = true;
            }
            return inWallet;
        } catch (Exception e) {
            RVLogger.e("RVToolsPlatformUtil", e);
            return true;
        }
    }
}
