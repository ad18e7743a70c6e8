/*
 * Shows the newcomer guide dialog until a marker is stored. needShowGuide compares a string in
 * private SharedPreferences with "162"; if they differ, the dialog is shown and the marker is
 * written, so later calls skip it until that constant changes.
 */
package com.taobao.sns.web;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 新人券使用引导页
 */
public class SaveNewerGuideController {
    public final static String SAVE_NEWER_GUIDE = "save_newer_dialog_guide";

    private SaveNewerGuideDialog saveNewerGuideDialog;
    private final static String SAVE_NEWER_GUIDE_SHOWN = "save-newer-dialog-guide-shown";

    private Activity mActivity;

    public SaveNewerGuideController(Activity activity){
        mActivity = activity;
    }

    public void showGuideIfNeed() {
        if(needShowGuide()){
            showGuide();
            afterShowGuide();
        }
    }

    private void showGuide() {
        // A guide that is already showing is not replaced.
        if((saveNewerGuideDialog == null) || (!saveNewerGuideDialog.isShowing())){
            saveNewerGuideDialog = new SaveNewerGuideDialog(mActivity);
            saveNewerGuideDialog.show();
        }
    }

    private boolean needShowGuide(){
        SharedPreferences guideSharedPreferences
                = mActivity.getSharedPreferences(SAVE_NEWER_GUIDE, Context.MODE_PRIVATE);
        String currentDeviceLocalVersionCode = guideSharedPreferences.getString(SAVE_NEWER_GUIDE_SHOWN, "");

        // Example: on first run the default "" differs from "162", so the guide shows; once
        // afterShowGuide has stored "162", it no longer does.
        return !TextUtils.equals(String.valueOf(162), currentDeviceLocalVersionCode);
    }

    private void afterShowGuide() {
        SharedPreferences guideSharedPreferences
                = mActivity.getSharedPreferences(SAVE_NEWER_GUIDE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = guideSharedPreferences.edit();
        String value = String.valueOf(162);
        editor.putString(SAVE_NEWER_GUIDE_SHOWN, value);
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so an
        // immediate second check already sees the marker.
        editor.apply();
    }

}
