/* Stand-in for the live SDK's INetworkListener (outside SDK): told the result of a live API call: success with the
 * typed reply, a business error, or a system error (network, session, gateway). */
package com.taobao.taolive.sdk.adapter.network;

public interface INetworkListener {

    void onSuccess(int requestType, NetResponse response, NetBaseOutDo out, Object context);

    void onError(int requestType, NetResponse response, Object context);

    void onSystemError(int requestType, NetResponse response, Object context);
}
