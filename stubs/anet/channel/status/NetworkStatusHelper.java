/* Stand-in for the network SDK's status helper (outside SDK): whether the device is connected now, as the network
 * library's anetwork.channel.http.NetworkStatusHelper sees it (taken as connected while it knows no context yet). */
package anet.channel.status;

import anetwork.channel.http.NetworkStatusHelper.NetworkStatus;

public class NetworkStatusHelper {

    public static boolean isConnected() {
        return anetwork.channel.http.NetworkStatusHelper.getStatus() != NetworkStatus.NO;
    }
}
