/*
 * Shows an upgrade dialog when an update check reports a new version. UpdateDataModel registers
 * this singleton on EventCenter before each request and posts an UpdateDataEvent with the result.
 * onEvent builds a non-cancelable dialog on the current activity. Its buttons start the package
 * download or, for a forced update, reset the check flag and close every page.
 */
package com.taobao.sns.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ali.user.mobile.log.TLogAdapter;
import com.taobao.etao.base.R;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.router.PageRouter;

import in.srain.cube.update.UpdateController;

public class ISUpdateController {
    private UpdateController mUpdateController;
    private boolean mHasRegistered;
    private static ISUpdateController sInstance;

    /**
     * Initializes the shared UpdateController once, with the application and the launcher icon,
     * because the constructor runs only on the first getInstance call.
     */
    private ISUpdateController() {
        mUpdateController = UpdateController.getInstance();
        mUpdateController.init(AppCoreInit.sApplication, R.drawable.ic_launcher);
    }

    public static ISUpdateController getInstance() {
        if (sInstance == null) {
            sInstance = new ISUpdateController();
        }

        return sInstance;
    }

    /**
     * The flag keeps EventCenter from registering this object twice when checkUpdate runs again.
     */
    public void tryToRegister() {
        if (!mHasRegistered) {
            mHasRegistered = true;
            EventCenter.getInstance().register(this);
        }
    }

    public void onEvent(final UpdateDataEvent event) {
        final UpdateResult result = event.result;
        // A failed request arrives as a null result, so both failures and no-update replies end
        // here without a dialog.
        if (result == null || !result.hasUpdate) {
            return;
        }

        TLogAdapter.d("[etao]ApkUpdateDataEvent", " UpdateDataEvent event url = " + result.pkgUrl);

        String msg = "发现一淘新版本V" + result.pkgVersion + "，立即体验\n\n";
        msg += "升级提示：" + result.info;

        Activity activity = PageRouter.getInstance().getCurrentActivity();
        // With no foreground activity there is nothing to attach the dialog to, and the update is
        // dropped for this check.
        if (activity == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msg)
                .setPositiveButton("好,升级", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mUpdateController.beginDownLoad(result.pkgUrl);
                    }
                });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining a forced update closes all pages. Declining an optional one only
                // closes the dialog and leaves the check flag set, so a non-forced checkUpdate
                // will not ask again.
                if (result.forceUpdate) {
                    // reset flag for next time check
                    UpdateDataModel.getInstance().setHasChecked(false);
                    PageRouter.getInstance().finishAll();
                }
            }
        });
        builder.setTitle("更新提示");

        AlertDialog dialog = builder.create();
        // Neither a touch outside nor the back key dismisses the dialog, so the user must pick one
        // of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
