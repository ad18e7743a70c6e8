package com.taobao.etao.app.home.dao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.etao.app.home.view.HomeGuideTipDialog;

/**
 * Controls whether the home page guide tip is shown
 */
public class HomeGuideTipController {

    /**
     * Lazily created singleton. Call init first, because mActivity and mDialog stay null until
     * then.
     */
    private static HomeGuideTipController sInstance;
    private Activity mActivity;
    private HomeGuideTipDialog mDialog;
    private Handler mHandler;
    public boolean mIsHomeTopDataReady = false;

    public static HomeGuideTipController getInstance() {
        if (sInstance == null) {
            synchronized (HomeGuideTipController.class) {
                if (sInstance == null) {
                    sInstance = new HomeGuideTipController();
                }
            }
        }
        return sInstance;
    }

    private HomeGuideTipController() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Binds the activity and creates the guide dialog
     */
    public void init(Activity activity) {
        // Calling init again replaces both the activity and the dialog.
        this.mActivity = activity;
        mDialog = new HomeGuideTipDialog(activity);
    }

    /**
     * Passes the Xiaozhan block heights to the dialog, marks the top data as ready and shows the guide if needed
     */
    public void setXiaozhanBlockHeight(int position1, int position2) {
        mDialog.setXiaozhanBlockHeight(position1, position2);
        mIsHomeTopDataReady = true;
        showGuideIfNeed();
    }

    /**
     * Present guide
     */
    public void showGuideIfNeed() {
        // Posted to the main looper so the dialog is shown on the UI thread. Both checks run when
        // the post executes, not when it is queued.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The guide shows only when the stored flag is unset and the top data is ready.
                if (needShowGuide() && mIsHomeTopDataReady) {
                    showGuide();
                    afterShowGuide();
                }
            }
        });
    }

    public void showGuide() {
        mDialog.show();
    }

    /**
     * Returns true until the guide has been marked as shown
     */
    public boolean needShowGuide() {
        SharedPreferences shared = mActivity.getSharedPreferences("home", Context.MODE_PRIVATE);
        // The flag is stored as the string "true". A missing key reads as empty, which means the
        // guide has not been shown.
        return !TextUtils.equals(shared.getString("home_guide_tip_shown", ""), "true");
    }

    public void afterShowGuide() {
        // Resetting readiness means a later showGuideIfNeed needs another setXiaozhanBlockHeight
        // call.
        mIsHomeTopDataReady = false;
        SharedPreferences.Editor shared = mActivity.getSharedPreferences("home", Context.MODE_PRIVATE).edit();
        shared.putString("home_guide_tip_shown", "true");
        shared.apply();
    }

}
