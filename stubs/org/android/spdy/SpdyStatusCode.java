/* Stand-in for the SPDY library's SpdyStatusCode (outside SDK): how a stream ended. */
package org.android.spdy;

public enum SpdyStatusCode {
    SPDY_OK, SPDY_STREAM_CANCEL, SPDY_SESSION_FAILED
}
