package com.taobao.sns.views.tab;

import android.app.Activity;
import android.widget.Toast;

import com.taobao.EtaoComponentManager;

/**
 * Back on a tab screen: the first press asks for a second one, a second press within two seconds
 * closes every page of the app.
 */
public class DoubleTabExitController {
    public static final DoubleTabExitController DEFAULT = new DoubleTabExitController();
    private static final long EXIT_INTERVAL = 2000;

    private long mLastBackTime = 0;

    public void onProcessBack() {
        long now = System.currentTimeMillis();
        if (now - mLastBackTime < EXIT_INTERVAL) {
            mLastBackTime = 0;
            EtaoComponentManager.getInstance().getPageRouter().finishAll();
            return;
        }
        mLastBackTime = now;
        Activity activity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
        if (activity != null) {
            Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show();
        }
    }
}
