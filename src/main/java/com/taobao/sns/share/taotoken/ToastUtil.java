package com.taobao.sns.share.taotoken;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts of the share panel.
 */
public class ToastUtil {

    public static void toastByCenter(Context context, int resId) {
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void toastByDefault(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
