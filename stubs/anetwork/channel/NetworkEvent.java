/* Stand-in for the network SDK's NetworkEvent (outside SDK): the events of one request, here the finish event with its HTTP code, description and statistics. */
package anetwork.channel;

import anetwork.channel.statist.StatisticData;

public interface NetworkEvent {

    interface FinishEvent {
        int getHttpCode();

        String getDesc();

        StatisticData getStatisticData();
    }
}
