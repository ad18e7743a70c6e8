/* Stand-in for the network SDK's Response (outside SDK): status, headers and body of an HTTP answer. */
package anetwork.channel;

import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;

public interface Response {

    /** The HTTP status, or a negative number when no answer came. */
    int getStatusCode();

    String getDesc();

    byte[] getBytedata();

    Map<String, List<String>> getConnHeadFields();

    StatisticData getStatisticData();
}
