/* Stand-in for the older IM kit's camera helpers (outside SDK): whether the app may use the camera (the
 * IM kit's application holds the permission), and the notice shown when it may not. */
package com.alibaba.mobileim.utility;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.wxlib.util.SysUtil;
import com.taobao.etao.R;

public class VideoUtils {

    public static boolean noCamaraPermission() {
        Application application = SysUtil.getApplication();
        return application == null || ContextCompat.checkSelfPermission(application,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    public static void checkAlertNoCamaraPermission(Handler uiHandler, final Activity activity) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    Toast.makeText(activity, R.string.aliwx_no_permission, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
