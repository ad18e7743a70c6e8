/*
 * Shows a new-user guide dialog once per stored marker. The caller passes the dialog, and a
 * private preferences entry records the showing. The dialog is shown only when the stored value
 * differs from the string form of 782; that value is then written, so later calls skip the guide
 * until the stored value or the number changes.
 */
package com.taobao.sns.app.mypoint;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class NewPointUserController {
    private Activity mActivity;
    public static final String POINT_NEWER_GUIDE = "point_newer_dialog_guide";
    private static final String POINT_NEWER_GUIDE_SHOWN = "point-newer-dialog-guide-shown";
    private Dialog mDialog;

    public NewPointUserController(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The marker is written whenever needShowGuide is true, even when the dialog was null or
     * already showing and nothing new appeared.
     */
    public void showGuideIfNeed(Dialog dialog){
        mDialog = dialog;
        if(needShowGuide()) {
            showGuide();
            afterShowGuide();
        }
    }

    private void showGuide() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private boolean needShowGuide(){
        String storedImgUrl = mActivity.getSharedPreferences(POINT_NEWER_GUIDE, Activity.MODE_PRIVATE)
                .getString(POINT_NEWER_GUIDE_SHOWN, "");
        // A missing entry yields the default, which does not match, so the first call on a device
        // shows the guide.
        return !TextUtils.equals(String.valueOf(782), storedImgUrl);
    }

    private void afterShowGuide(){
        SharedPreferences.Editor editor = mActivity
                .getSharedPreferences(POINT_NEWER_GUIDE, Activity.MODE_PRIVATE).edit();
        editor.putString(POINT_NEWER_GUIDE_SHOWN, String.valueOf(782));
        editor.apply();
    }
}
