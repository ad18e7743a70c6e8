/* Stand-in for the sku SDK's permission helper (outside SDK): whether the app may read shared storage, and the
 * system's request for it from an activity. */
package com.taobao.android.sku.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    private static final int REQUEST_READ_STORAGE = 0x5C0;

    public static boolean hasReadStoragePermissions(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks the user from an activity; from any other context nothing can be asked. */
    public static void grantReadStoragePermissions(Context context) {
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        }
    }
}
