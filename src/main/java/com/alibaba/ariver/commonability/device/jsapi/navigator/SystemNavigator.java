package com.alibaba.ariver.commonability.device.jsapi.navigator;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system's settings screens for the mini app's host: the general settings, and the
 * host's own permission page, which a vendor navigator may place elsewhere.
 */
public abstract class SystemNavigator {

    public void openSystemSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        start(context, intent);
    }

    /** The host's application details, where its permissions are granted. */
    public void openPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        start(context, intent);
    }

    protected void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (!Settings.ACTION_SETTINGS.equals(intent.getAction())) {
                openSystemSetting(context);
            }
        }
    }
}
