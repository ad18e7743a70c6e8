/*
 * Shows the newcomer free-order guide dialog at most once per install. The marker string "198" is
 * stored in a private SharedPreferences file. needShowGuide compares the stored value with that
 * marker, showGuide opens the dialog, and afterShowGuide records the marker, so the guide is only
 * shown again if the stored value changes or is cleared.
 */
package com.taobao.sns.web.dao;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.sns.web.view.SaveNewerGuideDialog;

/**
 * 新人免单弹窗引导，该弹窗只显示一次
 */

public class SaveNewerGuideController {

    private static final String SAVE_NEWER_GUIDE_SHOWN = "save-newer-dialog-guide-shown";
    public static final String SAVE_NEWER_GUIDE = "save_newer_dialog_guide";
    private Activity mActivity;
    private SaveNewerGuideDialog saveNewerGuideDialog;

    public SaveNewerGuideController(Activity activity) {
        mActivity = activity;
    }

    public void showGuideIfNeed() {
        if (needShowGuide()) {
            showGuide();
            // The marker is written as soon as the dialog is shown, whether or not the user reads
            // or closes it.
            afterShowGuide();
        }
    }

    private void showGuide() {
        // Prevents stacking a second dialog while one is still visible.
        if (saveNewerGuideDialog == null || !saveNewerGuideDialog.isShowing()) {
            saveNewerGuideDialog = new SaveNewerGuideDialog(mActivity);
            saveNewerGuideDialog.show();
        }
    }

    // 记录的值与198不同时才显示引导
    private boolean needShowGuide() {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences(SAVE_NEWER_GUIDE, Activity.MODE_PRIVATE);
        // On first run the key is absent and "" is returned, which differs from "198", so the
        // guide shows.
        String guideShownCode = sharedPreferences.getString(SAVE_NEWER_GUIDE_SHOWN, "");
        return !(TextUtils.equals(String.valueOf(198), guideShownCode));
    }

    private void afterShowGuide() {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences(SAVE_NEWER_GUIDE,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SAVE_NEWER_GUIDE_SHOWN, String.valueOf(198));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate later check already sees "198".
        editor.apply();
    }
}
