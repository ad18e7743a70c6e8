/*
 * Shows an upgrade prompt when an update-check event arrives. A lazily created singleton wraps the
 * library UpdateController, which the constructor initialises once with the app context and
 * launcher icon. Once tryToRegister has subscribed it to EventCenter, onEvent receives each posted
 * UpdateDataEvent. It then builds a message from the version and release notes and shows a dialog
 * on the current activity; the positive button starts downloading the event's URL, and forced
 * updates get no cancel button and cannot be dismissed.
 */
package com.taobao.sns.app.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Activity;

import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.router.PageRouter;

import in.srain.cube.update.UpdateController;

public class ISUpdateController {

    private static ISUpdateController sInstance;
    private UpdateController mUpdateController;
    private boolean mHasRegistered;

    public static ISUpdateController getInstance() {
        if (sInstance == null) {
            sInstance = new ISUpdateController();
        }
        return sInstance;
    }

    private ISUpdateController() {
        mUpdateController = UpdateController.getInstance();
        mUpdateController.init(ISApplication.context, R.drawable.ic_launcher);
    }

    /**
     * The flag keeps the instance from being registered with EventCenter more than once, however
     * often update checks are started.
     */
    public void tryToRegister() {
        if (!mHasRegistered) {
            mHasRegistered = true;
            EventCenter.getInstance().register(this);
        }
    }

    /**
     * Events with hasUpdate false, including those posted after a failed request, show nothing,
     * and the prompt is dropped when no activity is current.
     */
    public void onEvent(final UpdateDataEvent event) {
        if (event.hasUpdate) {
            String msg = "发现一淘新版本V" + event.version + "，立即体验\n\n";
            msg += ("升级提示：" + event.message);
            Activity activity = PageRouter.getInstance().getCurrentActivity();
            if (activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("好,升级", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mUpdateController.beginDownLoad(event.url);
                    }
                });

                // Only optional updates get a cancel button and a title.
                if(!event.forceUpdate){
                    builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).setTitle("更新提示");
                }

                // For a forced update, setCancelable(false) stops back or outside taps from
                // closing the dialog, so the upgrade button is the only way out.
                builder.setCancelable(!event.forceUpdate).show();
            }
        }
    }
}
