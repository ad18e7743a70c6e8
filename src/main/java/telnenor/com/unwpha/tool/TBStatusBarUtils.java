package telnenor.com.unwpha.tool;

import android.os.Build;
import android.text.TextUtils;

/**
 * Device checks for the status bar: MIUI and Flyme (Meizu) let pages draw under the status bar on older
 * Android versions too.
 */
public class TBStatusBarUtils {

    public static boolean isMIUIDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizuDevice() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER)
                || (!TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.toLowerCase().contains("flyme"));
    }
}
