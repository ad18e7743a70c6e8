/* Stand-in for the network library's parsed URL (outside SDK): a request's url with its parts, parsed by
 * java.net.URI. */
package anet.channel.util;

import java.net.URI;

public class HttpUrl {
    private final String mUrl;
    private final URI mUri;

    private HttpUrl(String url, URI uri) {
        mUrl = url;
        mUri = uri;
    }

    /** The parsed url, or null where url is no valid URL. */
    public static HttpUrl parse(String url) {
        if (url == null) {
            return null;
        }
        try {
            return new HttpUrl(url, new URI(url));
        } catch (Exception e) {
            return null;
        }
    }

    public String host() {
        return mUri.getHost();
    }

    /** The path of the url ("" where it has none). */
    public String path() {
        String path = mUri.getRawPath();
        return path == null ? "" : path;
    }

    public String urlString() {
        return mUrl;
    }

    @Override
    public String toString() {
        return mUrl;
    }
}
