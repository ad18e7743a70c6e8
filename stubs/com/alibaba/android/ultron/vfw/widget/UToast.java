/* Stand-in for the page engine's toast helper (outside SDK): shows the text as a short android Toast. */
package com.alibaba.android.ultron.vfw.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class UToast {

    public static void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
