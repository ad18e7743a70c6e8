package com.taobao.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks against the permissions the app holds, used below API 23 where permissions are granted at install time.
 */
public final class TBManifest {

    private TBManifest() {
    }

    public static final class Permission {

        private Permission() {
        }

        /**
         * @return true when every one of the permissions is granted to this app
         */
        public static boolean isPermissionGranted(Context context, String[] permissions) {
            if (context == null || permissions == null) {
                return false;
            }
            for (String permission : permissions) {
                if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }
}
