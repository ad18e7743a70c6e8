/*
 * Shows and hides three camera dialogs, found again by fixed fragment tags instead of fields. The
 * static pair shows the opening cover and removes it without animation on a given FragmentManager.
 * The instance methods post to the UI thread and either animate the cover away or replace it with
 * an error message, added only when none is present. The help dialog pauses frame delivery until
 * it closes.
 */
package com.cyrarex.kakalib.util.dialoghelper;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.views.KakaLibInitAnimDialogFragment;
import com.cyrarex.kakalib.views.KakaLibScanHelpDialogFragment;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;

/**
 * The dialogs around the camera: the cover shown while the camera opens, the message when it
 * cannot open, and the scan help. Instance methods may be called from the camera thread.
 */
public class KakaLibCameraDialogHelper {

    private static final String TAG = "CameraDialogHelper";
    static final String TAG_OPEN_CAMERA = "openCameraDialog";
    static final String TAG_CAMERA_ERROR = "openCameraErrorDialog";
    static final String TAG_SCAN_HELP = "scanHelpDialog";

    private final FragmentActivity activity;
    private final KakaLibScanController scanController;

    public KakaLibCameraDialogHelper(FragmentActivity activity, KakaLibScanController scanController) {
        this.activity = activity;
        this.scanController = scanController;
    }

    /**
     * A null manager or an IllegalStateException from show skips the cover without crashing.
     */
    public static void showOpenCameraDialog(FragmentManager manager) {
        if (manager == null) {
            return;
        }
        try {
            KakaLibInitAnimDialogFragment.newInstance().show(manager, TAG_OPEN_CAMERA);
        } catch (IllegalStateException e) {
            KakaLibLog.Loge(TAG, "open camera dialog not shown " + e);
        }
    }

    public static void dismissOpenCameraDialogWithOutAnim(FragmentManager manager) {
        if (manager == null) {
            return;
        }
        Fragment dialog = manager.findFragmentByTag(TAG_OPEN_CAMERA);
        // Checking both type and attachment ignores a stale or unrelated fragment under the tag.
        if (dialog instanceof KakaLibInitAnimDialogFragment && dialog.isAdded()) {
            ((KakaLibInitAnimDialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    public void dismissOpenCameraDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(TAG_OPEN_CAMERA);
                // Unlike the static dismiss, this lets the cover play its closing animation;
                // nothing happens if no cover is found.
                if (dialog instanceof KakaLibInitAnimDialogFragment) {
                    ((KakaLibInitAnimDialogFragment) dialog).startAnimAndDismisDialog();
                }
            }
        });
    }

    public void showOpenCameraErrorDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentManager manager = activity.getSupportFragmentManager();
                // The cover is removed without animation so it does not stay up over the error.
                dismissOpenCameraDialogWithOutAnim(manager);
                // A repeat camera failure while the message is up adds no second copy.
                if (manager.findFragmentByTag(TAG_CAMERA_ERROR) != null) {
                    return;
                }
                KakaLibTextDialogFragment dialog = KakaLibTextDialogFragment.newInstance("无法打开摄像头，请检查摄像头权限或稍后再试");
                try {
                    dialog.show(manager, TAG_CAMERA_ERROR);
                } catch (IllegalStateException e) {
                    KakaLibLog.Loge(TAG, "camera error dialog not shown " + e);
                }
            }
        });
    }

    /** The help stops the scanning while it is shown. */
    public void showScanHelpDialog() {
        // Frames stop before the help opens; the dismiss listener resumes the preview and asks for
        // one frame.
        scanController.stopCameraFrame();
        KakaLibScanHelpDialogFragment dialog = KakaLibScanHelpDialogFragment.newInstance();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                scanController.restartPreviewModeAndRequestOneFrame();
            }
        });
        // show uses a normal commit, unlike the other dialogs here, so calling this after the
        // activity saved its state throws IllegalStateException.
        dialog.show(activity.getSupportFragmentManager(), TAG_SCAN_HELP);
    }
}
