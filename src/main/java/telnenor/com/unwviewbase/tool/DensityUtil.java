package telnenor.com.unwviewbase.tool;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Conversions between dp and pixels, and the screen size.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The metrics of the whole screen.
     */
    public static DisplayMetrics getScreenMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
