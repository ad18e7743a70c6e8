/*
 * Color helpers: one blends two colors in both directions by a fraction, and the other sets a view
 * background with whichever method the running platform version provides.
 */
package com.taobao.sns.util;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class GradientUtil {

    /**
     * Returns two opaque colors, with alpha always 255. Entry [0] moves from dst toward src as
     * percent rises, and [1] moves from src toward dst. For example, a src red of 200 and a dst
     * red of 100 at 0.25 give 100+25=125 for [0] and 200-25=175 for [1]. The int cast truncates
     * toward zero.
     */
    public static int[] getGradientColor(int srcColor, int dstColor, float percent) {
        int temp[] = new int[2];
        int redColor1 = (int) ((Color.red(srcColor) - Color.red(dstColor)) * percent) + Color.red(dstColor);
        int redColor2 = (int) ((Color.red(dstColor) - Color.red(srcColor)) * percent) + Color.red(srcColor);
        int greenColor1 = (int) ((Color.green(srcColor) - Color.green(dstColor)) * percent) + Color.green(dstColor);
        int greenColor2 = (int) ((Color.green(dstColor) - Color.green(srcColor)) * percent) + Color.green(srcColor);
        int blueColor1 = (int) ((Color.blue(srcColor) - Color.blue(dstColor)) * percent) + Color.blue(dstColor);
        int blueColor2 = (int) ((Color.blue(dstColor) - Color.blue(srcColor)) * percent) + Color.blue(srcColor);

        temp[0] = Color.argb(255, redColor1, greenColor1, blueColor1);
        temp[1] = Color.argb(255, redColor2, greenColor2, blueColor2);

        return temp;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackgroundDrawable(View view, Drawable drawable) {
        // setBackground exists only from API 16, so older devices take the setBackgroundDrawable
        // branch; @TargetApi marks the newer call for lint.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }
}
