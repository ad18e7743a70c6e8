/* Stand-in for the network SDK's StatisticData (outside SDK): the figures one HTTP exchange gathered, read by callers for logging. */
package anetwork.channel.statist;

import java.io.Serializable;

public class StatisticData implements Serializable {
    public String cacheTime;
    public String connectionType;
    public long dataSpeed;
    public String host;
    public String ip_port;
    public boolean isSSL;
    public long oneWayTime_ANet;
    public int resultCode;
    public long rtt;
    public long sendSize;
    public long serverRT;
    public long totalSize;
}
