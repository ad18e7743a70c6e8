package telnenor.com.unwdetail.utils;

public class UNWSKUOrangeConfig {
    /** The channel id the SKU panel's requests carry, or null for the app's own. */
    public static String getConfigTtid() {
        return UNWDetailOrangeConfig.get("skuTtid", null);
    }
}
