/* Stand-in for the web container's DPUtil (outside SDK): dp to px with the screen's density. */
package android.taobao.windvane.util;

import android.content.res.Resources;

public class DPUtil {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
