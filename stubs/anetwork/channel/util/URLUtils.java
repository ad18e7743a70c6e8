/* Stand-in for the network SDK's URLUtils (outside SDK): whether a host is the gateway's: the host of the gateway
   base address (MtopBuilder.getBaseUrl()), or one named like a gateway host ("api." or "acs." first). */
package anetwork.channel.util;

import android.net.Uri;

import mtopsdk.mtop.intf.MtopBuilder;

public class URLUtils {

    public static boolean isMtopHost(String host) {
        if (host == null || host.length() == 0) {
            return false;
        }
        String gatewayHost = Uri.parse(MtopBuilder.getBaseUrl()).getHost();
        return host.equalsIgnoreCase(gatewayHost) || host.startsWith("api.") || host.startsWith("acs.");
    }
}
