/* Stand-in for the IM kit's alert dialog (outside SDK): its builder makes an AppCompat alert dialog. */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class WxAlertDialog {

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
