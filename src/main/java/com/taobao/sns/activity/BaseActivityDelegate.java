package com.taobao.sns.activity;

import android.app.Activity;

/**
 * What the app's screens share, for a screen that cannot extend the app's base screen (the native
 * detail extends the support library's one): it is made with its screen.
 */
public class BaseActivityDelegate {

    private final Activity mActivity;

    public BaseActivityDelegate(Activity activity) {
        mActivity = activity;
    }
}
