/*
 * Shows the text of a DecodeResult in a dialog and restarts scanning. Any other kind of result, or
 * a screen that is already gone, only restarts scanning.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;

import java.lang.ref.WeakReference;

/**
 * Shows the decoded text as it is and then scans on. Holds the scan controller and the screen
 * (weakly, so a result arriving after the screen closed finds null).
 */
public class KakaLibDecodeResultDefaultProcesser extends KakaLibAbsDecodeResultProcesser {

    private static final String TAG = "DefaultProcesser";

    private final KakaLibScanController scanController;
    private final WeakReference<FragmentActivity> activityRef;

    public KakaLibDecodeResultDefaultProcesser(KakaLibScanController scanController, FragmentActivity fragmentActivity) {
        this.scanController = scanController;
        this.activityRef = new WeakReference<FragmentActivity>(fragmentActivity);
    }

    public KakaLibScanController getScanController() {
        return scanController;
    }

    public FragmentActivity getFragmentActivity() {
        return activityRef.get();
    }

    @Override
    public <T> boolean handleDecodeResult(T t, KakaLibImageWrapper rawDataWrapper) {
        final FragmentActivity activity = getFragmentActivity();
        // The signature accepts any type, so only a DecodeResult is shown. The activity is read
        // once so that it cannot vanish between the check and its use.
        if (t instanceof DecodeResult && activity != null) {
            final String text = ((DecodeResult) t).strCode;
            KakaLibLog.Logd(TAG, "raw result " + text);
            // This method runs on the decode thread, so the dialog is shown on the UI thread. The
            // runnable holds the activity strongly until it runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KakaLibTextDialogFragment.newInstance(text).show(activity.getSupportFragmentManager(), "rawResult");
                }
            });
        }
        // The preview restarts whether or not a dialog was shown, and scanning goes on behind the
        // dialog.
        scanController.restartPreviewModeAndRequestOneFrame();
        return true;
    }
}
