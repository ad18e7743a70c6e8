/*
 * Base activity for one verification step. On creation it builds a MicroModule from the intent
 * extras and registers itself with MicroModuleContext under the module's verify id; on destruction
 * it unregisters with the same id. Subclasses get helpers for an alert, a toast and a single
 * reused, non-cancelable progress dialog.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.alipay.mobile.verifyidentity.engine.MicroModuleContext;
import com.alipay.mobile.verifyidentity.module.MicroModule;

/**
 * The screen of one verification module. The module comes from the intent ("verifyId", "token", "moduleName");
 * the screen is known to the module engine while it lives, so that ending the module closes it.
 */
public class BaseVerifyActivity extends Activity {

    protected MicroModule mModule;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModule = new MicroModule(getIntent().getStringExtra("verifyId"), getIntent().getStringExtra("token"),
                getIntent().getStringExtra("moduleName"));
        // Uses the same verify id that onDestroy passes to removeScreen, so registration and
        // removal stay paired.
        MicroModuleContext.getInstance().addScreen(mModule.getVerifyId(), this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the window goes away avoids a dialog left attached to a
        // destroyed activity, which Android reports as a leaked window.
        dismissProgressDialog();
        MicroModuleContext.getInstance().removeScreen(mModule.getVerifyId(), this);
        super.onDestroy();
    }

    public void alert(String title, String message, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // Showing a dialog on a finishing activity can fail because its window is being torn down,
        // so the alert is skipped.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(positive, positiveListener).setNegativeButton(negative, negativeListener).show();
    }

    public void toast(String text, int duration) {
        Toast.makeText(this, text, duration).show();
    }

    public void showProgressDialog(String message) {
        // The dialog is created once and reused; later calls only change its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
