/* Stand-in for the network SDK's DispatchConstants (outside SDK): the host of the strategy dispatch server, taken
   from the "anet.amdc.host" setting (this machine by default). */
package anet.channel.strategy.dispatch;

public class DispatchConstants {

    public static String getAmdcServerDomain() {
        return System.getProperty("anet.amdc.host", "127.0.0.1");
    }
}
