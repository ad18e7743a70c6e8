/* Stand-in for the detail SDK's sku check helpers (outside SDK): emptiness of texts, collections, maps and
 * arrays (null counts as empty) and null-safe equality. */
package com.taobao.android.detail.sdk.utils.sku;

import java.util.Collection;
import java.util.Map;

public class CheckUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
