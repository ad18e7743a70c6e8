/* Stand-in for the IM SDK's connection listener (outside SDK): told when the IM connection drops, is being
   rebuilt and is back. */
package com.alibaba.mobileim.login;

public interface IYWConnectionListener {
    void onDisconnect(int code, String info);

    void onReConnecting();

    void onReConnected();
}
