/*
 * Keeps at most one waiting dialog and one result dialog on the activity, swapping them on the UI
 * thread. Each show first closes the old waiting and result dialogs with their dismiss listeners
 * removed, so only a close by the user triggers a listener. Those listeners cancel the request's
 * future where there is one and restart the camera preview for one more frame. The link dialog is
 * also kept in qrUrlDialog so that a later safety answer can reach it.
 */
package com.cyrarex.kakalib.util.dialoghelper;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.taobao.apirequest.ApiID;
import android.taobao.imagebinder.ImagePoolBinder;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.express.ExpressResult;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.views.KaDialogFragment;
import com.cyrarex.kakalib.views.KakaLibLoadingDialogFragment;
import com.cyrarex.kakalib.views.KakaLibProductDialogFragment;
import com.cyrarex.kakalib.views.KakaLibProductNotInServerErrorDialogFragment;
import com.cyrarex.kakalib.views.KakaLibQRUrlDialogFragment;
import com.cyrarex.kakalib.views.KakaLibQrTextDialogFragment;
import com.cyrarex.kakalib.views.KakaLibServerErrorDialogFragment;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;
import com.cyrarex.kakalib.views.UgcWillUpdateDialog;

import java.util.ArrayList;

/**
 * The dialogs of a scan's outcome: the waiting dialog while a request runs (closing it cancels the
 * request), then the product, link, text, express or error dialog. One dialog shows at a time;
 * when a result dialog closes the camera scans on. Callable from any thread.
 */
public class KakaLibBarCodeProductDialogHelper {

    private static final String TAG = "BarCodeProductDialogHelper";
    static final String TAG_RESULT = "kakalibResultDialog";
    static final String TAG_REQUEST = "kakalibRequestDialog";

    private final FragmentActivity activity;
    private final KakaLibScanController scanController;
    /**
     * Current waiting dialog or null; read and written only on the UI thread.
     */
    private KakaLibLoadingDialogFragment requestDialog;
    /**
     * Current result dialog or null, also touched only on the UI thread.
     */
    private KaDialogFragment resultDialog;
    /**
     * Set on the caller's thread in showQRUrlDialog and cleared when that dialog closes; read on
     * the UI thread by updateStatusUrlResult.
     */
    private KakaLibQRUrlDialogFragment qrUrlDialog;
    /**
     * Built on the first product dialog and reused by every later one.
     */
    private ImagePoolBinder imageBinder;

    public KakaLibBarCodeProductDialogHelper(FragmentActivity activity, KakaLibScanController scanController) {
        this.activity = activity;
        this.scanController = scanController;
    }

    public void showRequestDialog(final ApiID apiID) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                closeRequestDialog();
                final KakaLibLoadingDialogFragment dialog = KakaLibLoadingDialogFragment.newInstance();
                // This listener runs only on a close by the user, since closeRequestDialog removes
                // it before any close by code.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // Closed by the user: the request is dropped and scanning goes on.
                        if (apiID != null && apiID.m_future != null) {
                            apiID.m_future.cancel(true);
                        }
                        // Cleared so that a later closeRequestDialog does not touch this already
                        // closed dialog.
                        requestDialog = null;
                        scanController.restartPreviewModeAndRequestOneFrame();
                    }
                });
                // Stored before show so that a dismissRequestDialog queued after this one finds
                // it.
                requestDialog = dialog;
                show(dialog, TAG_REQUEST);
            }
        });
    }

    public void dismissRequestDialog() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread after any show already queued there, and does nothing when
                // no waiting dialog is present.
                closeRequestDialog();
            }
        });
    }

    public void showNetWorkErrorDialog() {
        showResult(KakaLibTextDialogFragment.newInstance("网络不可用，请检查网络后再试"));
    }

    public void showProductMsgDialog(ProductInfo productInfo, String rawJson) {
        // The dialog and the listener set in showResult are built on the caller's thread; only
        // adding the dialog moves to the UI thread.
        KakaLibProductDialogFragment dialog = KakaLibProductDialogFragment.newInstance(productInfo, rawJson);
        if (imageBinder == null) {
            imageBinder = new ImagePoolBinder(getClass().getName(), activity.getApplication(), 1, 0);
        }
        dialog.setImageBinder(imageBinder);
        showResult(dialog);
    }

    public void showHasNoPriceDialog(String keyword, String barcode) {
        showResult(KakaLibProductNotInServerErrorDialogFragment.newInstance(keyword, barcode));
    }

    public void showRequestProductMsgError(String error, String barcode) {
        showResult(KakaLibServerErrorDialogFragment.newInstance(error, barcode));
    }

    public void showWillUpdateDialog(String code) {
        showResult(UgcWillUpdateDialog.newInstance(code));
    }

    public void showQRText(DecodeResult result) {
        // The decoded string is shown as is; result must not be null.
        showResult(KakaLibQrTextDialogFragment.newInstance(result.strCode));
    }

    /** The link shows at once; updateStatusUrlResult fills in the safety check's answer. */
    public void showQRUrlDialog(final ApiID apiID, String url) {
        final KakaLibQRUrlDialogFragment dialog = KakaLibQRUrlDialogFragment.newInstance(url);
        // Set before the dialog is added. An answer reaching updateStatusUrlResult while the
        // dialog is not added, such as after it closed, is dropped.
        qrUrlDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Only a close by the user gets here, since replacement removes the listener; it
                // cancels a safety check still running and then resumes scanning.
                if (apiID != null && apiID.m_future != null) {
                    apiID.m_future.cancel(true);
                }
                // Compared by identity so that closing an older link dialog does not clear a newer
                // one's reference.
                if (qrUrlDialog == dialog) {
                    qrUrlDialog = null;
                }
                scanController.restartPreviewModeAndRequestOneFrame();
            }
        });
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Both kinds are closed because the link dialog takes the result slot and may
                // follow a waiting dialog.
                closeRequestDialog();
                closeResultDialog();
                resultDialog = dialog;
                show(dialog, TAG_RESULT);
            }
        });
    }

    public void updateStatusUrlResult(final DBarcodeInfoResult result) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // isAdded skips a dialog that was dismissed or never added.
                if (qrUrlDialog != null && qrUrlDialog.isAdded()) {
                    qrUrlDialog.updateStatusUrlResult(result);
                }
            }
        });
    }

    /** The parcel's trace, newest step as the server ordered them, one step a line. */
    public void showExpressDialog(String expressCode, ArrayList<ExpressResult> traces, int type) {
        // A null code becomes an empty first line. Code "A1" with two traces gives three lines:
        // the code, then each trace's time and description.
        StringBuilder text = new StringBuilder(expressCode == null ? "" : expressCode);
        if (traces == null || traces.isEmpty()) {
            // A null or empty list shows one no-information line under the code.
            text.append('\n').append("暂无物流信息");
        } else {
            for (ExpressResult trace : traces) {
                text.append('\n').append(trace.getTime()).append(' ').append(trace.getDesc());
            }
        }
        showResult(KakaLibTextDialogFragment.newInstance(text.toString()));
    }

    private void showResult(final KaDialogFragment dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Clears the field only if it still points at this dialog, so a newer result keeps
                // its reference.
                if (resultDialog == dialog) {
                    resultDialog = null;
                }
                scanController.restartPreviewModeAndRequestOneFrame();
            }
        });
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Closing the waiting dialog here neither cancels the request nor restarts the
                // preview; the result's own close restarts it later.
                closeRequestDialog();
                closeResultDialog();
                resultDialog = dialog;
                show(dialog, TAG_RESULT);
            }
        });
    }

    private void closeRequestDialog() {
        KakaLibLoadingDialogFragment dialog = requestDialog;
        // Cleared first, so a repeated call finds null and does nothing.
        requestDialog = null;
        if (dialog != null) {
            // Closed by the outcome, not by the user: the request and scanning stay as they are.
            dialog.setOnDismissListener(null);
            // Dismissed only while attached; dismissAllowingStateLoss also works after the
            // activity saved its state.
            if (dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    private void closeResultDialog() {
        KaDialogFragment dialog = resultDialog;
        resultDialog = null;
        if (dialog != null) {
            // Removing the listener means replacing a result neither restarts the preview nor
            // cancels a link check.
            dialog.setOnDismissListener(null);
            if (dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    private void show(KaDialogFragment dialog, String tag) {
        // No dialog is added to a finishing activity.
        if (activity.isFinishing()) {
            return;
        }
        try {
            // commitNowAllowingStateLoss adds the fragment at once and tolerates a saved state. An
            // IllegalStateException, such as adding a fragment that is already added, is only
            // logged.
            activity.getSupportFragmentManager().beginTransaction().add(dialog, tag).commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            KakaLibLog.Loge(TAG, "dialog not shown " + e);
        }
    }

    private void runOnUi(Runnable runnable) {
        // Runs at once when already on the UI thread; otherwise it posts there.
        activity.runOnUiThread(runnable);
    }
}
