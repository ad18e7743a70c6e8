/*
 * Reads display metrics from the context's resources, for callers needing screen size or density.
 */
package telnenor.com.unwbase.tools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size helpers.
 */
public class ScaleUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
