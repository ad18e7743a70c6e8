/* Stand-in for the web container's url helpers (outside SDK): query parameters added with android.net.Uri. */
package android.taobao.windvane.util;

import android.net.Uri;
import android.text.TextUtils;

public class WVUrlUtil {

    /** url with key=value added to its query (kept before any #fragment); url itself when key is empty. */
    public static String addParam(String url, String key, String value) {
        if (url == null || TextUtils.isEmpty(key)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }
}
