/* Stand-in for the unw detail module's SKU switches (outside SDK): remote config, so the value is the config
   service's when it has one; none by default. */
package telnenor.com.unwdetail.utils;

public class UNWSKUOrangeConfig {
    /** The channel id the SKU panel's requests carry, or null for the app's own. */
    public static String getConfigTtid() {
        return UNWDetailOrangeConfig.get("skuTtid", null);
    }
}
