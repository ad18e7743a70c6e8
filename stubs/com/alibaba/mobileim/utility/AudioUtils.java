/* Stand-in for the older IM kit's microphone helpers (outside SDK): whether the app may use the microphone (the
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

public class AudioUtils {

    public static boolean noMicroPhonePermission() {
        Application application = SysUtil.getApplication();
        return application == null || ContextCompat.checkSelfPermission(application,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
    }

    public static void checkAlertNoMicroPhonePermission(Handler uiHandler, final Activity activity) {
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
