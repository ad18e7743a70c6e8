/* Stand-in for the network library's interceptor callback (outside SDK): the response of a request as it comes in:
 * its code and headers, each piece of the body, and the end. */
package anetwork.channel.interceptor;

import anet.channel.bytes.ByteArray;
import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

public interface Callback {

    void onResponseCode(int code, Map<String, List<String>> headers);

    void onDataReceiveSize(int index, int total, ByteArray data);

    void onFinish(DefaultFinishEvent event);
}
