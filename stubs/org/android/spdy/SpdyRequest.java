/* Stand-in for the SPDY library's SpdyRequest (outside SDK): one request to send on a session: its URL and method. */
package org.android.spdy;

import java.net.URL;

public class SpdyRequest {

    private final URL url;

    private final String method;

    public SpdyRequest(URL url, String method) {
        this.url = url;
        this.method = method;
    }

    public URL getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }
}
