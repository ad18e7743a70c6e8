package telnenor.com.unwshare.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts of the share module.
 */
public class ToastUtil {

    /**
     * Shows text for the duration (Toast.LENGTH_SHORT or LENGTH_LONG) at the gravity.
     */
    public static void toast(Context context, String text, int duration, int gravity) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void toastByCenter(Context context, String text, int duration) {
        toast(context, text, duration, Gravity.CENTER);
    }
}
