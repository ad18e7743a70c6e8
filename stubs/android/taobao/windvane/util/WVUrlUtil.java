/* Stand-in for the web container's url helpers (outside SDK): query parameters added with android.net.Uri;
 * pages told from resources by the path's extension. */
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

    /** True when the url's path names a page (.htm/.html, or no file extension at all). */
    public static boolean isHtml(String url) {
        if (url == null) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path) || path.endsWith("/")) {
            return true;
        }
        String last = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        int dot = last.lastIndexOf('.');
        return dot < 0 || last.endsWith(".htm") || last.endsWith(".html");
    }
}
