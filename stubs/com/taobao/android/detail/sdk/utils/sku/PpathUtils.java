/* Stand-in for the detail SDK's sku path helpers (outside SDK): a property value is named "pid:vid", a sku path
 * joins such names with ";". */
package com.taobao.android.detail.sdk.utils.sku;

public class PpathUtils {
    private static final String PROP_VALUE_SEPARATOR = ":";

    /** "pid:vid". */
    public static String joinPropValueId(String propId, String valueId) {
        return propId + PROP_VALUE_SEPARATOR + valueId;
    }

    /** The pid of "pid:vid" (null where there is no separator). */
    public static String extractPropStrId(String propValueId) {
        if (propValueId == null) {
            return null;
        }
        int index = propValueId.indexOf(PROP_VALUE_SEPARATOR);
        return index < 0 ? null : propValueId.substring(0, index);
    }

    /** The vid of "pid:vid" (null where there is no separator). */
    public static String extractPropStrVId(String propValueId) {
        if (propValueId == null) {
            return null;
        }
        int index = propValueId.indexOf(PROP_VALUE_SEPARATOR);
        return index < 0 ? null : propValueId.substring(index + 1);
    }
}
