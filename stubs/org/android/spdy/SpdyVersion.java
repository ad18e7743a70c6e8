/* Stand-in for the SPDY library's SpdyVersion (outside SDK): the protocol version a SpdyAgent speaks. */
package org.android.spdy;

public enum SpdyVersion {
    SPDY2, SPDY3
}
