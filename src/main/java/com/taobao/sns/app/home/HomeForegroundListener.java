/*
 * Reacts to the app coming to the foreground by passing the activity to FavTipDataModel's doTask,
 * or, when $ipChange is set, by handing the call to it instead.
 */
package com.taobao.sns.app.home;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.activity.FavTipDataModel;
import com.taobao.sns.activity.ISForegroundListener;

public class HomeForegroundListener implements ISForegroundListener {
    public static transient volatile IpChange $ipChange;

    @Override
    public void beForeground(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("beForeground.(Landroid/app/Activity;)V", new Object[]{this, activity});
        } else {
            FavTipDataModel.getInstance().doTask(activity);
        }
    }
}
