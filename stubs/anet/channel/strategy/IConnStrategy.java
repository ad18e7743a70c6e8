/* Stand-in for the network SDK's IConnStrategy (outside SDK): one way to reach a host: IP, port and protocol. */
package anet.channel.strategy;

public interface IConnStrategy {

    String getIp();

    int getPort();
}
