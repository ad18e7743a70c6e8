/*
 * Shows the circle-menu guide dialog at most once per install, using a flag kept in
 * SharedPreferences. showGuideIfNeed reads the flag, opens the dialog with the given top offset,
 * then writes the flag straight away. Because the flag is saved as soon as the dialog is shown,
 * the guide counts as seen even if the user never taps it. The preferences file name and the key
 * inside it are the same string.
 */
package com.taobao.etao.common.dao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.etao.common.view.CommonCircleMenuGuideDialog;

public class CommonCircleMenuGuideController {
    public static final String SAVE_NEWER_GUIDE = "common_circle_menu";
    private static final String SAVE_NEWER_GUIDE_SHOWN = "common_circle_menu";
    private Activity mActivity;
    private CommonCircleMenuGuideDialog mGuideDialog;

    public CommonCircleMenuGuideController(Activity activity) {
        mActivity = activity;
    }

    public void showGuideIfNeed(int top) {
        if (needShowGuide()) {
            showGuide(top);
            afterShowGuide();
        }
    }

    private void showGuide(int top) {
        // If a dialog is still on screen, no second one is created and the new top value is
        // ignored.
        if (mGuideDialog == null || !mGuideDialog.isShowing()) {
            mGuideDialog = new CommonCircleMenuGuideDialog(mActivity);
            mGuideDialog.setTop(top);
            mGuideDialog.show();
        }
    }

    private boolean needShowGuide() {
        String hasShown = mActivity.getSharedPreferences(SAVE_NEWER_GUIDE, 0).getString(SAVE_NEWER_GUIDE_SHOWN, "");
        // Any stored value other than "1" means the guide is still due, including the empty
        // default returned when nothing was ever written.
        return !TextUtils.equals(hasShown, String.valueOf(1));
    }

    private void afterShowGuide() {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences(SAVE_NEWER_GUIDE, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SAVE_NEWER_GUIDE_SHOWN, String.valueOf(1));
        // apply() saves asynchronously, but the in-memory preferences update at once, so an
        // immediate second call already sees "1".
        editor.apply();
    }
}
