/*
 * Implements IBulletApi by asking the package manager about the messenger package and handing
 * share requests to it as an explicit intent. The constructor stores the application context and
 * package manager for the query methods. It also stores a weak reference to the activity that
 * sendReq launches from. sendReq relies on the request's isValid and getBundle, so a
 * ShareLinkReq's bundle keys become the intent extras.
 */
package com.jalvivio.messenger.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

/**
 * Talks to the com.jalvivio.messenger package through explicit intents.
 */
public class BulletApiImpl implements IBulletApi {
    public static transient volatile IpChange $ipChange;
    private Context context;
    private PackageManager packageManager;
    private WeakReference<Activity> activityRef;

    public BulletApiImpl(Activity activity) {
        // The application context outlives the activity, so holding it strongly does not keep the
        // activity in memory.
        context = activity.getApplicationContext();
        packageManager = context.getPackageManager();
        // Only a weak reference is kept; once the activity is collected, sendReq returns false
        // instead of launching.
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean isBulletAppInstalled() {
        IpChange $ipChange = BulletApiImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isBulletAppInstalled.()Z", new Object[]{this})).booleanValue();
        }
        try {
            // With flags 0 only basic package info is requested; an absent package raises
            // NameNotFoundException and counts as not installed.
            return packageManager.getPackageInfo("com.jalvivio.messenger", 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean isBulletAppSupport() {
        IpChange $ipChange = BulletApiImpl.$ipChange;
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            // Example: installed version 117 gives false, and 118 or later gives true; a missing
            // package yields -1 from PackageVersionUtil and so false.
            return getVersionCode() >= 118;
        }
        return ((Boolean) $ipChange.ipc$dispatch("isBulletAppSupport.()Z", new Object[]{this})).booleanValue();
    }

    private int getVersionCode() {
        IpChange $ipChange = BulletApiImpl.$ipChange;
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            return PackageVersionUtil.getVersionCode(context, "com.jalvivio.messenger");
        }
        return ((Number) $ipChange.ipc$dispatch("a.()I", new Object[]{this})).intValue();
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean sendReq(BaseReq req) {
        IpChange $ipChange = BulletApiImpl.$ipChange;
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return ((Boolean) $ipChange.ipc$dispatch("sendReq.(Lcom/jalvivio/messenger/sdk/BaseReq;)Z", new Object[]{this, req})).booleanValue();
        } else if (activityRef == null) {
            throw new RuntimeException("you need call register(Activity) first");
        } else {
            // An invalid request is not sent: it logs under the bullet tag, shows a short toast
            // through the application context and falls through to the final false.
            if (req.isValid()) {
                try {
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        Intent intent = new Intent("com.jalvivio.messenger.action.SHARE_LINK");
                        intent.setPackage("com.jalvivio.messenger");
                        intent.putExtras(req.getBundle());
                        // The result reaches the activity's onActivityResult under request code
                        // 1901; true means the launch was issued, not that sharing succeeded.
                        activity.startActivityForResult(intent, 1901);
                        return true;
                    }
                    return false;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("bullet", "参数错误");
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }

    @Override
    public int getSdkVersion() {
        IpChange $ipChange = BulletApiImpl.$ipChange;
        // Without a patch this reports 1, the same value buildBundle writes under sdk_version.
        return ($ipChange == null || !($ipChange instanceof IpChange)) ? 1 : ((Number) $ipChange.ipc$dispatch("getSdkVersion.()I", new Object[]{this})).intValue();
    }
}
