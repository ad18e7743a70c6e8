/*
 * Shows and hides the cart's dialogs for one Activity, choosing the dialog from a DialogConfig's
 * DialogType. It returns a DialogHandle whose dialogHandle is that type's ordinal, and hideDialog
 * later matches that ordinal to pick the dialog to close. Alert, goods-edit, progress and custom
 * dialogs are each kept in a field and reused across calls, while the limit dialog is rebuilt on
 * every show. Progress requests travel through mHandler as a possibly delayed message, so a hide
 * that arrives first removes the pending show. LIST, SINGLE_CHOICE and MULTI_CHOICE show nothing,
 * and after destroy showDialog returns null.
 */
package com.taobao.android.cart.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.taobao.android.cart.core.ui.dialog.DialogConfig.DialogHandle;
import com.taobao.android.cart.core.ui.dialog.DialogConfig.DialogType;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;

import java.util.Timer;
import java.util.TimerTask;

public class CartDialogManagerImpl implements DialogManager {

    /**
     * The what code of the Message posted to mHandler to request the progress dialog;
     * hideProgressDialog removes pending messages with this code.
     */
    protected final int MSG_DIALOG_ID_PROGRESS = 620;
    /**
     * Reused alert dialog; showDialog dismisses and drops it when the ALERT sub-type changes, so
     * the next alert is created fresh.
     */
    private CartDialog mTBDialog;
    private CartDialog mGoodsEditDialog;
    private Dialog mCustomDialog;
    private ProgressDialog mProgressDialog;
    protected Activity mActivity;

    /**
     * Content view of mGoodsEditDialog, inflated only on the first goods-edit show and read again
     * by getGoodsEditNumText.
     */
    private View mViewEditDialogView;

    // 专门弹出限购弹窗
    protected CartDialogInterface mLimitDialog;

    /**
     * Sub-type of the last ALERT config shown, compared with the next one to decide whether
     * mTBDialog is rebuilt.
     */
    private int mAlertDlgSubType = 0;

    public CartDialogManagerImpl(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Closes every dialog this manager may hold, then clears mActivity. Later showDialog calls
     * then return null, and mHandler ignores any progress message still delivered.
     */
    public void destroy() {
        hideAlertDialog();
        hideGoodsEditDialog();
        hideLimitDialog();
        hideProgressDialog();
        hideCustomDialog();
        mActivity = null;
    }

    /**
     * Posts a message rather than showing the dialog, so the dialog appears later on mHandler's
     * thread. cancelAble travels as arg1 (1 or 0) and is read back in handleMessage.
     */
    private DialogHandle showProgressDialog(boolean isShowNow, boolean cancelAble) {

        DialogHandle dh = new DialogHandle();
        dh.dialogHandle = DialogType.PROGRESS.ordinal();

        // Example: isShowNow false gives a delay of 1000 ms, so a hideProgressDialog within that
        // second removes the message before anything appears.
        long delay = isShowNow ? 0 : 1000;

        Message msg = this.mHandler.obtainMessage(MSG_DIALOG_ID_PROGRESS, cancelAble ? 1 : 0, 0);
        this.mHandler.sendMessageDelayed(msg, delay);
        return dh;
    }

    /**
     * The dialog is created once and then reused, so setCancelable runs only on the first call and
     * later cancelAble values are not applied to it.
     */
    private void showProgressDialogNow(boolean cancelAble) {
        // Returns once destroy has cleared the Activity.
        if (mActivity == null) {
            return;
        }
        if (mProgressDialog == null) {
            ProgressDialog progDialog = new ProgressDialog(mActivity);
            progDialog.setTitle(R.string.cart_progress_title);
            progDialog.setMessage(mActivity.getString(R.string.cart_progress_tip));
            progDialog.setCancelable(cancelAble);
            progDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            this.mProgressDialog = progDialog;
        }
        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Also drops a show still waiting in the queue, for example during the 1000 ms delay.
        mHandler.removeMessages(MSG_DIALOG_ID_PROGRESS);
    }

    @Override
    public DialogHandle showDialog(DialogConfig dialogConfig) {
        if (dialogConfig == null) {
            return null;
        }
        // No dialog is built for a missing or finishing Activity; the caller gets null, which
        // hideDialog ignores.
        if (mActivity == null || mActivity.isFinishing()) {
            return null;
        }

        DialogHandle handle = null;
        final Resources resources = mActivity.getResources();
        DialogType dialogType = dialogConfig.getDialogType();
        switch (dialogType) {
        case ALERT:
            String title = dialogConfig.getTitle();
            String positiveText = dialogConfig.getPositiveText();
            String negativeText = dialogConfig.getNegativeText();
            String message = dialogConfig.getMessage();
            // The previous sub-type is saved before being overwritten so that a change can be
            // detected below.
            int oldAlertDlgSubType = mAlertDlgSubType;
            mAlertDlgSubType = dialogConfig.getDialogSubType();
            // Each text falls back to its resource id only when the string is empty and the id is
            // positive; a zero id leaves the value as given, possibly null.
            if (TextUtils.isEmpty(title) && dialogConfig.getTitleResId() > 0) {
                title = resources.getString(dialogConfig.getTitleResId());
            }
            if (TextUtils.isEmpty(positiveText) && dialogConfig.getPositiveResId() > 0) {
                positiveText = resources.getString(dialogConfig.getPositiveResId());
            }
            if (TextUtils.isEmpty(negativeText) && dialogConfig.getNegativeResId() > 0) {
                negativeText = resources.getString(dialogConfig.getNegativeResId());
            }
            if (TextUtils.isEmpty(message) && dialogConfig.getMessageResId() > 0) {
                message = resources.getString(dialogConfig.getMessageResId());
            }
            // A different sub-type closes and drops the cached alert, so showAlertDialog creates a
            // new CartDialog instead of reusing the one set up for the previous kind. Example:
            // sub-type 0 followed by 2 rebuilds the alert, while 2 followed by 2 reuses it.
            if (oldAlertDlgSubType != mAlertDlgSubType) {
                hideAlertDialog();
                mTBDialog = null;
            }
            showAlertDialog(title, message, positiveText, negativeText, dialogConfig.getOnPositiveListener(),
                    dialogConfig.getOnNegativeListener(), dialogConfig.getOnCancelListener());
            handle = new DialogHandle();
            handle.dialogHandle = DialogType.ALERT.ordinal();
            break;
        // These three types build no dialog and leave handle null.
        case LIST:
            break;
        case MULTI_CHOICE:
            break;
        case SINGLE_CHOICE:
            break;
        case PROGRESS:
            showProgressDialog(dialogConfig.isShowNow(), dialogConfig.cancelAble());
            handle = new DialogHandle();
            handle.dialogHandle = DialogType.PROGRESS.ordinal();
            break;
        case GOODS_EDIT:

            // Unlike the other cases, this handle also carries the quantity EditText in
            // dialogView.
            handle = showGoodsEditDialog(dialogConfig.getObject(), dialogConfig.getOnPositiveListener());
            break;
        case LIMIT:
            showLimitDialog(dialogConfig);
            handle = new DialogHandle();
            handle.dialogHandle = DialogType.LIMIT.ordinal();
            break;
        case CUSTOM:
            handle = showCustomDialog(dialogConfig.getOnPositiveListener());
            break;
        }

        return handle;
    }

    /**
     * Compares the handle's ordinal with each DialogType in turn; the LIST, SINGLE_CHOICE and
     * MULTI_CHOICE ordinals, and any other value, close nothing.
     */
    @Override
    public void hideDialog(DialogHandle dialogHandle) {
        if (dialogHandle == null) {
            return;
        }
        int handle = dialogHandle.dialogHandle;
        if (handle == DialogType.ALERT.ordinal()) {
            hideAlertDialog();
        } else if (handle == DialogType.GOODS_EDIT.ordinal()) {
            hideGoodsEditDialog();
        } else if (handle == DialogType.PROGRESS.ordinal()) {
            hideProgressDialog();
        } else if (handle == DialogType.LIMIT.ordinal()) {
            hideLimitDialog();
        } else if (handle == DialogType.CUSTOM.ordinal()) {
            hideCustomDialog();
        }
    }

    @Override
    public void showToast(String text, int duration) {

    }

    @Override
    public void showToast(int resId, int duration) {

    }

    // alert dialog
    private void showAlertDialog(String title, String message, String positiveText, String negativeText,
                                 OnClickListener onPositiveListener, OnClickListener onNegativeListener, DialogInterface.OnCancelListener onCancelListener) {
        // The title is set on every call. Null button texts and a null message are not passed on,
        // so a reused dialog gets no new values for them.
        if (mTBDialog == null) {
            mTBDialog = new CartDialog(mActivity);
        }
        mTBDialog.setTitle(title);
        if (positiveText != null) {
            mTBDialog.setPositiveButtonText(positiveText);
        }
        if (negativeText != null) {
            mTBDialog.setNegativeButtonText(negativeText);
        }
        if (message != null) {
            mTBDialog.setMessage(message);
        }
        // Without a listener, the positive button just closes the alert.
        if (onPositiveListener != null) {
            mTBDialog.setPositiveButton(onPositiveListener);
        } else {
            mTBDialog.setPositiveButton(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAlertDialog();
                }
            });
        }
        // A default close handler goes on the negative button only when that button has text; with
        // neither a listener nor text, the negative button is not touched.
        if (onNegativeListener != null) {
            mTBDialog.setNegativeButton(onNegativeListener);
        } else if (negativeText != null) {
            mTBDialog.setNegativeButton(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAlertDialog();
                }
            });
        }
        if (onCancelListener != null) {
            mTBDialog.setOnCancelListener(onCancelListener);
        }
        mTBDialog.show();
    }

    private void hideAlertDialog() {
        if (mTBDialog != null && mTBDialog.isShowing()) {
            mTBDialog.dismiss();
        }
    }


    private void hideCustomDialog() {
        if (mCustomDialog != null) {
            mCustomDialog.dismiss();
        }
    }

    /**
     * Built once, with no title and the cart_dialog_delete_and_find_similar layout. The similarity
     * and delete views share one listener, attached again on every call, so that listener has to
     * tell the two apart itself, for example by view id.
     */
    private DialogHandle showCustomDialog(OnClickListener onClickListener) {
        if (mCustomDialog == null) {
            mCustomDialog = new Dialog(mActivity);
            mCustomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mCustomDialog.setContentView(R.layout.cart_dialog_delete_and_find_similar);
        }
        mCustomDialog.findViewById(R.id.button_similarity).setOnClickListener(onClickListener);
        mCustomDialog.findViewById(R.id.tv_delete).setOnClickListener(onClickListener);
        mCustomDialog.show();
        DialogHandle handle = new DialogHandle();
        handle.dialogHandle = DialogType.CUSTOM.ordinal();
        return handle;
    }

    private void hideGoodsEditDialog() {
        if (mGoodsEditDialog != null && mGoodsEditDialog.isShowing()) {
            mGoodsEditDialog.dismiss();
        }
    }

    /**
     * The dialog and its inflated number view are created on the first call and then kept. Each
     * call binds the same listener to the positive, negative, increase and decrease views, so that
     * one listener handles all four clicks. If object is an ItemComponent, its current quantity
     * goes into the field; otherwise the field keeps its previous text.
     */
    private DialogHandle showGoodsEditDialog(final Object object, OnClickListener onPositiveListener) {
        if (mGoodsEditDialog == null) {
            mGoodsEditDialog = new CartDialog(mActivity);
            mViewEditDialogView = LayoutInflater.from(mActivity).inflate(R.layout.cart_dialog_edit_num, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mGoodsEditDialog.setCustomView(mViewEditDialogView, params);
        }

        mGoodsEditDialog.setPositiveButton(onPositiveListener);
        mGoodsEditDialog.setNegativeButton(onPositiveListener);

        mViewEditDialogView.findViewById(R.id.imagebutton_dialog_num_increase).setOnClickListener(onPositiveListener);
        mViewEditDialogView.findViewById(R.id.imagebutton_dialog_num_decrease).setOnClickListener(onPositiveListener);

        final EditText viwCartNum = (EditText) mViewEditDialogView.findViewById(R.id.edittext_edit_num);
        if (object instanceof ItemComponent) {
            viwCartNum.setText("" + ((ItemComponent) object).getItemQuantity().getQuantity());
        }
        // Focus is set before show so that the keyboard request below targets this field.
        viwCartNum.requestFocus();
        mGoodsEditDialog.show();
        DialogHandle handle = new DialogHandle();
        handle.dialogHandle = DialogType.GOODS_EDIT.ordinal();
        handle.dialogView = viwCartNum;

        // A one-shot Timer waits 100 ms and then asks the input method to open the keyboard for
        // the field, running on the Timer's own thread. The task cancels the Timer so its thread
        // ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) viwCartNum.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(viwCartNum, 0);
                timer.cancel();
            }
        }, 100); // 强制弹出键盘
        return handle;
    }

    /**
     * mViewEditDialogView is assigned only in showGoodsEditDialog, so call this only after a
     * GOODS_EDIT dialog has been shown.
     */
    public EditText getGoodsEditNumText() {
        return (EditText) mViewEditDialogView.findViewById(R.id.edittext_edit_num);
    }

    // 弹出限购弹窗
    protected void showLimitDialog(DialogConfig dialogConfig) {
        // Any earlier limit dialog is dismissed first, and a new CartLimitDialog is then created
        // from the config, so only the newest one is held.
        hideLimitDialog();
        mLimitDialog = new CartLimitDialog();
        mLimitDialog.createDialog(mActivity, dialogConfig);
        mLimitDialog.show();
    }

    private void hideLimitDialog() {
        if (mLimitDialog != null) {
            mLimitDialog.dismiss();
        }
    }

    /**
     * Runs delayed progress requests on the looper of the thread that created this manager.
     * Requests are dropped once the Activity is gone or finishing, and an arg1 above 0 means the
     * dialog is cancelable.
     */
    protected final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            switch (m.what) {
            case MSG_DIALOG_ID_PROGRESS:
                boolean cancelAble = m.arg1 > 0;
                showProgressDialogNow(cancelAble);
                break;
            default:
                break;
            }
        }
    };
}
