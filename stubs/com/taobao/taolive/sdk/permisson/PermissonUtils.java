/* Stand-in for the live SDK's permission helper (outside SDK): tells the listener whether the app holds the
   runtime permissions asked for. When some are missing it asks the system for them (the context must be an
   Activity) and reports a denial now; the caller asks again once the user has granted them. */
package com.taobao.taolive.sdk.permisson;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissonUtils {
    private static final int REQUEST_CODE = 0x7e11;

    private static IPermissonCheckListener sListener;

    public interface IPermissonCheckListener {
        void onGranted();

        void onDenied();
    }

    public static void checkPermissions(Context context, String[] permissions, IPermissonCheckListener listener) {
        sListener = listener;
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            listener.onGranted();
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE);
        }
        listener.onDenied();
    }

    public static void clearPermissionCallback() {
        sListener = null;
    }
}
