/* Stand-in for the mini-app runtime's permission request (outside SDK): a task that runs its granted action when
 * the app already holds every permission asked for and its denied action otherwise (this stand-in shows no system
 * prompt). */
package com.taobao.windmill.rt.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionProposer {

    public static PermissionTask buildPermissionTask(Context context, String[] permissions) {
        return new PermissionTask(context, permissions);
    }

    public static class PermissionTask {

        private final Context context;
        private final String[] permissions;
        private Runnable onGranted;
        private Runnable onDenied;

        PermissionTask(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public PermissionTask setTaskOnPermissionGranted(Runnable onGranted) {
            this.onGranted = onGranted;
            return this;
        }

        public PermissionTask setTaskOnPermissionDenied(Runnable onDenied) {
            this.onDenied = onDenied;
            return this;
        }

        public void execute() {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (onDenied != null) {
                        onDenied.run();
                    }
                    return;
                }
            }
            if (onGranted != null) {
                onGranted.run();
            }
        }
    }
}
