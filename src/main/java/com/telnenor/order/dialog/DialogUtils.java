package com.telnenor.order.dialog;

import android.content.Context;

import telnenor.com.unwlottiedialog.views.UNWDialogConfig;
import telnenor.com.unwlottiedialog.views.UNWSysDialog;

/**
 * Dialogs of the order pages.
 */
public class DialogUtils {

    /** What a dialog button does. */
    public interface CallBack {
        void callback();
    }

    /** A dialog with title and msg and one button that closes it. */
    public static void showErrorDialog(Context context, String title, String msg) {
        UNWDialogConfig config = new UNWDialogConfig();
        config.setTitle(title).setContent(msg).setRightText("知道了").setRightCallback(new UNWDialogConfig.CallBack() {
            @Override
            public void callback() {
            }
        });
        new UNWSysDialog(context, config).show();
    }
}
