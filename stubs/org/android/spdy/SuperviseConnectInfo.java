/* Stand-in for the SPDY library's SuperviseConnectInfo (outside SDK): how long a session took to connect and hand-shake. */
package org.android.spdy;

public class SuperviseConnectInfo {
    public int connectTime;
    public int handshakeTime;
}
