/* Stand-in for the mtop SDK's SDKUtils (outside SDK): server time (this machine's clock, no correction) and the
 * "mtopsdk." system properties. */
package mtopsdk.mtop.global;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKUtils {

    /** Seconds since the epoch. */
    public static long getCorrectionTime() {
        return getCorrectionTimeMillis() / 1000;
    }

    public static long getCorrectionTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The system properties whose names start with "mtopsdk.", e.g. mtopsdk.debug=1. */
    public static Map<String, String> getMtopSdkProperties() {
        Map<String, String> result = new HashMap<String, String>();
        Properties properties = System.getProperties();
        for (String name : properties.stringPropertyNames()) {
            if (name.startsWith("mtopsdk.")) {
                result.put(name, properties.getProperty(name));
            }
        }
        return result;
    }
}
