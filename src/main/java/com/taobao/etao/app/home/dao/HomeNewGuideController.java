/*
 * Decides whether to show the home-screen newcomer dialog and records that the decision was made.
 * showGuideIfNeed is the only entry point: it consults needShowGuide, opens a HomeNewUserDialog
 * when that returns true, and then always writes the flag through newUserGuide. As a result, the
 * dialog can appear at most on the first call that finds no flag. The preferences file name and
 * the flag key are the same string.
 */
package com.taobao.etao.app.home.dao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.etao.app.home.view.HomeNewUserDialog;
import com.taobao.sns.util.ISSharedPreferences;

public class HomeNewGuideController {

    /**
     * Host activity, used both to open the preferences file and as the dialog's context.
     */
    private Activity mActivity;

    private HomeNewUserDialog mNewUserDialog;

    public static final String HOME_NEWER_GUIDE = "home_new_user_guide";

    private static final String HOME_NEWER_GUIDE_SHOWN = "home_new_user_guide";

    public HomeNewGuideController(Activity activity) {
        mActivity = activity;
    }

    public void showGuideIfNeed() {
        // The check must run before newUserGuide writes the flag, or needShowGuide would always
        // see "1" and return false.
        if(needShowGuide()) {
            showGuide();
        }
        // Runs whether or not the dialog was shown, so a user who already has a stored version
        // code also gets the flag and is never checked again.
        newUserGuide();
    }

    private void showGuide() {
        // Only creates a new dialog when none exists or the previous one has closed, so repeated
        // calls while it is open do not stack dialogs.
        if(mNewUserDialog == null || !mNewUserDialog.isShowing()) {
            mNewUserDialog = new HomeNewUserDialog(mActivity);
            mNewUserDialog.show();
        }
    }

    //首页时，显示新手引导。
    //1. 本地有引导标记，则不显示新手引导
    //2. 最近曾经使用过版本（没有升级版本也可以），则不显示新手引导，并且设置阅后标记
    //3. 本地没有标记，而且没有使用过旧版本，显示新手引导，并且设置阅后标记
    private boolean needShowGuide() {
        SharedPreferences preferences = mActivity.getSharedPreferences(HOME_NEWER_GUIDE, Context.MODE_PRIVATE);
        String shown = preferences.getString(HOME_NEWER_GUIDE_SHOWN, "");
        ISSharedPreferences launchOption = new ISSharedPreferences("launch");
        int oldVersionCode = launchOption.getInt("version_code", 0);

        if(TextUtils.equals(shown, "1")){
            return false;
        }
        // A version code of 0 is the default when "launch" holds no "version_code" entry, so this
        // branch alone returns true.
        if(oldVersionCode == 0) {
            return true;
        }
        return false;
    }

    private void newUserGuide(){
        SharedPreferences preferences = mActivity.getSharedPreferences(HOME_NEWER_GUIDE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(HOME_NEWER_GUIDE_SHOWN, "1");
        editor.apply();
    }
}
