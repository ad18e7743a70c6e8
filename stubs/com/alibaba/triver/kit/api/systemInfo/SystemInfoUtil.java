/* Stand-in for the mini-app kit's SystemInfoUtil (outside SDK): what a page's getSystemInfo and getClientInfo answer,
 * the device's system info (from the common ability's SystemInfoService, for the page's activity) and the client's
 * name and version (from the package manager). */
package com.alibaba.triver.kit.api.systemInfo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.core.service.SystemInfoService;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONObject;

public class SystemInfoUtil {

    public static String getSystemInfoInner(Page page) {
        Activity activity = page != null && page.getPageContext() != null ? page.getPageContext().getActivity() : null;
        return new SystemInfoService().getSystemInfo(activity, null).toJSONString();
    }

    public static JSONObject getClientInfo(Page page) {
        JSONObject info = new JSONObject();
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        info.put("platform", "Android");
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put("appName", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
                info.put("appVersion", packageInfo.versionName);
            } catch (Exception e) {
                info.put("appName", context.getPackageName());
            }
        }
        return info;
    }
}
