package com.taobao.sns.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.sns.AppCoreInit;

import java.util.Calendar;

/**
 * View helpers shared by the screens: colors from server text, color blending for tab titles,
 * screen metrics and toasts.
 */
public class UiUtils {

    /**
     * "#RRGGBB" or "#AARRGGBB" (and the color names Color knows); empty or bad text gives black.
     */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color.trim());
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    /**
     * The pair of colors for two neighbouring tab titles while a pager moves by percent (0 to 1)
     * from one to the next: [0] goes from toColor back to fromColor (the tab being left), [1] goes
     * from fromColor to toColor (the tab being reached).
     */
    public static int[] getGradientColor(int fromColor, int toColor, float percent) {
        return new int[]{blend(toColor, fromColor, percent), blend(fromColor, toColor, percent)};
    }

    private static int blend(int from, int to, float percent) {
        int alpha = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * percent);
        int red = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * percent);
        int green = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * percent);
        int blue = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * percent);
        return Color.argb(alpha, red, green, blue);
    }

    public static DisplayMetrics getScreenMetrics() {
        if (AppCoreInit.sApplication != null) {
            return AppCoreInit.sApplication.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * The system's status bar height in pixels, 0 where the system names none.
     */
    public static int getStatusbarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Shows the text, or hides the view when there is none.
     */
    public static void display(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * The view's tag when it is of the given class, else null.
     */
    public static <T> T getTag(View view, Class<T> clazz) {
        Object tag = view.getTag();
        if (clazz.isInstance(tag)) {
            return clazz.cast(tag);
        }
        return null;
    }

    public static String getCopyRight() {
        return "Copyright \u00a9 " + Calendar.getInstance().get(Calendar.YEAR);
    }

    public static void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(AppCoreInit.sApplication, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(AppCoreInit.sApplication, resId, Toast.LENGTH_SHORT).show();
    }
}
