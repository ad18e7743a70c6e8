/* Stand-in for the SPDY library's SpdySession (outside SDK): one connection to a SPDY node; none is ever opened here (no SPDY node to reach). */
package org.android.spdy;

public class SpdySession {

    private final String authority;

    public SpdySession(String authority) {
        this.authority = authority;
    }

    public String getAuthority() {
        return authority;
    }
}
