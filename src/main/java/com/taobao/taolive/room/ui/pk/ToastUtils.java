/*
 * Keeps one toast for all callers. showToast reuses it by swapping its text, and cancelToast hides
 * it and clears the reference, so the next show creates a fresh toast.
 */
package com.taobao.taolive.room.ui.pk;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;

public class ToastUtils {
    public static transient volatile IpChange $ipChange;
    /**
     * Built from the application context, so it does not hold on to the caller's context.
     */
    private static Toast sToast;

    public static void showToast(Context context, CharSequence charSequence) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Null or empty text shows nothing and leaves any current toast as it is.
            if (!TextUtils.isEmpty(charSequence)) {
                if (sToast == null) {
                    sToast = Toast.makeText(context.getApplicationContext(), charSequence, Toast.LENGTH_SHORT);
                } else {
                    sToast.setText(charSequence);
                }
                sToast.setGravity(17, 0, 0);
                sToast.show();
            }
        } else {
            ipChange.ipc$dispatch("showToast.(Landroid/content/Context;Ljava/lang/CharSequence;)V", new Object[]{context, charSequence});
        }
    }

    public static void cancelToast() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Toast toast = sToast;
            if (toast != null) {
                toast.cancel();
                // Clearing the reference makes the next showToast call makeText again instead of
                // changing the text of a cancelled toast.
                sToast = null;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("cancelToast.()V", new Object[0]);
    }
}
