/* Stand-in for the detail data SDK's sku path helpers (outside SDK): a property value is named "pid:vid", a sku path
 * joins such names with ";". */
package com.taobao.android.detail.datasdk.utils.sku;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PpathUtils {
    private static final String PATH_SEPARATOR = ";";

    public static String joinPropValueId(String propId, String valueId) {
        return com.taobao.android.detail.sdk.utils.sku.PpathUtils.joinPropValueId(propId, valueId);
    }

    public static String extractPropStrId(String propValueId) {
        return com.taobao.android.detail.sdk.utils.sku.PpathUtils.extractPropStrId(propValueId);
    }

    public static String extractPropStrVId(String propValueId) {
        return com.taobao.android.detail.sdk.utils.sku.PpathUtils.extractPropStrVId(propValueId);
    }

    /** The "pid:vid" names in ascending order, joined with ";" ("" for none). */
    public static String sortSkuPropValuesAsc(List<String> propValueIds) {
        if (propValueIds == null || propValueIds.isEmpty()) {
            return "";
        }
        List<String> sorted = new ArrayList<String>(propValueIds);
        Collections.sort(sorted);
        StringBuilder path = new StringBuilder();
        for (String propValueId : sorted) {
            if (path.length() > 0) {
                path.append(PATH_SEPARATOR);
            }
            path.append(propValueId);
        }
        return path.toString();
    }
}
