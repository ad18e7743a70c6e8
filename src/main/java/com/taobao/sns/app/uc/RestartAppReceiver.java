/*
 * Relaunches the app when a broadcast with the action "restart.app" arrives, by starting the
 * launch intent for the package name taken from UNWManager's application.
 */
package com.taobao.sns.app.uc;

import telnenor.com.unwbase.UNWManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class RestartAppReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        if(TextUtils.equals(intent.getAction(),"restart.app")){
            restartApp(context);
        }
    }

    /**
     * 重新启动app
     */

    private void restartApp(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(
                UNWManager.getInstance().application.getPackageName());
        // CLEAR_TOP makes the launch reuse the existing task's root activity instead of stacking a
        // second copy.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(launchIntent);
    }
}
