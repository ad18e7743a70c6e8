/* Stand-in for the network SDK's INetworkStatusListener (outside SDK): told when the device's network changes. */
package anetwork.channel.monitor;

import anetwork.channel.http.NetworkStatusHelper;

public interface INetworkStatusListener {

    void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status);

    void onNetworkQualityChanged();
}
