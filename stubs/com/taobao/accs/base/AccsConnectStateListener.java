/* Stand-in for the push SDK's connection state listener (outside SDK): told when the push channel
 * connects and disconnects. No channel connects here, so it is never called. */
package com.taobao.accs.base;

public interface AccsConnectStateListener {
    void onConnected(TaoBaseService.ConnectInfo connectInfo);

    void onDisconnected(TaoBaseService.ConnectInfo connectInfo);
}
