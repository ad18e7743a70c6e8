/* Stand-in for the web container's URL filter listener (outside SDK): told of each URL a filter took, with the
 * place it came from. */
package android.taobao.windvane.filter;

import android.taobao.windvane.filter.rule.URLInfo;

public interface UrlFilterListener {

    void onUrlIntercept(URLInfo info, int from);
}
