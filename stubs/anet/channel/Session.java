/* Stand-in for the network SDK's Session (outside SDK): one long connection to a host, its IP, port and type;
   no long connection is opened here. */
package anet.channel;

import anet.channel.entity.ConnType;

public abstract class Session {

    protected String mIp;

    protected int mPort;

    protected ConnType mConnType;

    public Session(String ip, int port, ConnType connType) {
        this.mIp = ip;
        this.mPort = port;
        this.mConnType = connType;
    }

    public String getIp() {
        return mIp;
    }

    public int getPort() {
        return mPort;
    }

    public ConnType getConnType() {
        return mConnType;
    }
}
