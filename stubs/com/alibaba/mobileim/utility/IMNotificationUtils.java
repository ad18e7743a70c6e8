/* Stand-in for the IM SDK's notice helper (outside SDK): short toasts with a text or a string
 * resource, shown on the main thread. */
package com.alibaba.mobileim.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class IMNotificationUtils {

    private static final IMNotificationUtils INSTANCE = new IMNotificationUtils();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static IMNotificationUtils getInstance() {
        return INSTANCE;
    }

    public void showToast(int resId, Context context) {
        if (context != null) {
            showToast(context.getString(resId), context);
        }
    }

    public void showToast(Context context, String text) {
        showToast(text, context);
    }

    public void showToast(final String text, final Context context) {
        if (context == null || text == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
