/* Stand-in for the network SDK's Network (outside SDK): sends a Request and gives its Response. */
package anetwork.channel;

import anetwork.channel.aidl.Connection;

public interface Network {

    Response syncSend(Request request, Object context);

    Connection getConnection(Request request, Object context);
}
