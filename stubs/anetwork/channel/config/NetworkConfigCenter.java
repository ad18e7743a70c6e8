/* Stand-in for the network SDK's settings (outside SDK): keeps the HTTPS certificate-check switch. */
package anetwork.channel.config;

public class NetworkConfigCenter {
    private static volatile boolean sHttpsValidationEnabled = true;

    public static void setHttpsValidationEnabled(boolean enabled) {
        sHttpsValidationEnabled = enabled;
    }

    public static boolean isHttpsValidationEnabled() {
        return sHttpsValidationEnabled;
    }
}
