package com.cyrarex.kakalib.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.taobao.imagebinder.ImageBinder;
import android.view.View;

/**
 * Base of the scan screens' dialogs: no title, a transparent window, and a tap on the content
 * (subclasses register it as the click listener) closes the dialog. Whoever shows the dialog may
 * listen for its dismissal (the scan screen scans on then).
 */
public class KaDialogFragment extends DialogFragment implements View.OnClickListener {

    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /** Dialogs that show pictures load them with the binder; the others ignore it. */
    public void setImageBinder(ImageBinder imageBinder) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onClick(View v) {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
