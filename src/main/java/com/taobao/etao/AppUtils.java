/*
 * Small static helpers for payments: checking whether a package is installed, opening a URL in
 * Alipay with a toast on failure, and reading the pay-success page URL from remote config, with a
 * fixed fallback.
 */
package com.taobao.etao;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.sns.utils.UiUtils;

import java.util.List;

public class AppUtils {

    public static boolean isInstalledApp(String pkgName, Application application){
        // Lists every installed package and matches names without regard to case; this is a linear
        // scan on each call.
        final List<PackageInfo> packages = application.getPackageManager().getInstalledPackages(0);

        for (int i = 0; i < packages.size(); i++) {
            final PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equalsIgnoreCase(pkgName)) {
                return true;
            }
        }
        return false;
    }

    public static void jumpAlipay(String confUrl, String failToast, Application application) {
        if (isInstalledApp("com.eg.android.AlipayGphone", application)) {
            try {
                // An empty confUrl does nothing and shows no toast.
                if (!TextUtils.isEmpty(confUrl)) {
                    Uri all = Uri.parse(confUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, all);
                    // NEW_TASK is needed because the activity is started from the Application
                    // context, not from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
                // Shown when no activity can handle the URL even though the package is installed.
                UiUtils.showToast(failToast);
            }
        }else{
            UiUtils.showToast(failToast);
        }
    }

    @NonNull
    public static String getPaySuccessUrl() {
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if(orange != null){
            String result = orange.getConfig("orderConfig", "paySuccessUrl", "");
            // An empty configured value is treated like a missing one, so the caller always gets a
            // non-empty URL.
            if(TextUtils.isEmpty(result)){
                return "https://mos.m.taobao.com/etao/paycomplete";
            }
            return result;
        }
        return "https://mos.m.taobao.com/etao/paycomplete";
    }
}
