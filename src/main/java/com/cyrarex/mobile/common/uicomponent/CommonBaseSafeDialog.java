package com.cyrarex.mobile.common.uicomponent;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

/**
 * A dialog that shows and dismisses only while its activity is alive, so a late show or dismiss
 * (after the activity finished or its window went away) does nothing instead of throwing.
 */
public class CommonBaseSafeDialog extends Dialog {

    private static final String TAG = "CommonBaseSafeDialog";

    /** The activity the dialog belongs to. */
    protected Activity activity;

    public CommonBaseSafeDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public CommonBaseSafeDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    private boolean activityAlive() {
        return activity == null || !activity.isFinishing();
    }

    @Override
    public void show() {
        if (!activityAlive()) {
            return;
        }
        try {
            super.show();
        } catch (RuntimeException e) {
            Log.w(TAG, "show failed", e);
        }
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        try {
            super.dismiss();
        } catch (RuntimeException e) {
            Log.w(TAG, "dismiss failed", e);
        }
    }
}
