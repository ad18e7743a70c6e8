/* Stand-in for the live SDK's INetworkAdapter (outside SDK): the app's network for live API calls: turns a request
 * object into a NetRequest and sends it, waiting for the answer or telling a listener. */
package com.taobao.taolive.sdk.adapter.network;

public interface INetworkAdapter {

    NetRequest buildRequest(INetDataObject request);

    NetResponse request(NetRequest request);

    void request(NetRequest request, INetworkListener listener);
}
