package mtopsdk.common.util;

import java.util.List;
import java.util.Map;

/**
 * Reads the headers of a gateway answer.
 */
public class HeaderHandlerUtil {

    /**
     * The first value of the header key (names compared without case), or null when it is missing.
     */
    public static String getSingleHeaderFieldByKey(Map<String, List<String>> headers, String key) {
        if (headers == null || headers.isEmpty() || StringUtils.isBlank(key)) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey())) {
                List<String> values = entry.getValue();
                return values == null || values.isEmpty() ? null : values.get(0);
            }
        }
        return null;
    }
}
