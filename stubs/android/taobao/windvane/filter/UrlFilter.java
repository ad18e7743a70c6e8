/* Stand-in for the web container's URL filter (outside SDK): decides, before a page navigates, whether the app
 * takes the URL itself (true) instead of loading it. */
package android.taobao.windvane.filter;

public interface UrlFilter {

    boolean doFilter(String url);
}
