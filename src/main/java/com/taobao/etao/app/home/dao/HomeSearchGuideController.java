/*
 * Shows the search coupon guide dialog at most once per app data. It checks the "home" preferences
 * for "1" under home_search_coupon, and writes that value right after the dialog is shown.
 */
package com.taobao.etao.app.home.dao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.etao.app.home.view.HomeSearchCouponDialog;

public class HomeSearchGuideController {

    private Activity mActivity;

    private HomeSearchCouponDialog mSearchCouponGuideDialog;

    public HomeSearchGuideController(Activity activity) {
        mActivity = activity;
    }

    public void showGuideIfNeed() {
        if (needShowGuide()) {
            showGuide();
            afterShowGuide();
        }
    }

    private void showGuide() {
        // A new dialog is made only when none exists or the last one is no longer showing, so
        // repeated calls do not stack dialogs.
        if (mSearchCouponGuideDialog == null || !mSearchCouponGuideDialog.isShowing()) {
            mSearchCouponGuideDialog = new HomeSearchCouponDialog(mActivity);
            mSearchCouponGuideDialog.show();
        }
    }

    private boolean needShowGuide() {
        String firstShow = mActivity.getSharedPreferences("home", Context.MODE_PRIVATE).getString("home_search_coupon", "");
        // Any stored value other than "1", including the empty default, means the guide is still
        // due.
        return !(TextUtils.equals(firstShow, "1"));
    }

    private void afterShowGuide() {
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("home", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("home_search_coupon", "1");
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following needShowGuide already sees "1".
        edit.apply();
    }

}
