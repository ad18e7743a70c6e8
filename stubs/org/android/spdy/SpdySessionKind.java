/* Stand-in for the SPDY library's SpdySessionKind (outside SDK): how an agent keeps its sessions. */
package org.android.spdy;

public enum SpdySessionKind {
    NONE_SESSION, THREE_SESSION
}
