/* Stand-in for the web container's matched-URL record (outside SDK): the URL a filter rule took. */
package android.taobao.windvane.filter.rule;

public class URLInfo {
    public String url;
}
