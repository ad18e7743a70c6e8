package com.taobao.statistic;

/**
 * Turns the page and control names of trace logs back into readable names.
 */
public class TraceUtils {

    private static final String PAGE_PREFIX = "Page_";

    /**
     * "Page_Home" gives "Home"; a name without the prefix, or null, is returned as it is.
     */
    public static String resolvePage(String page) {
        if (page != null && page.startsWith(PAGE_PREFIX)) {
            return page.substring(PAGE_PREFIX.length());
        }
        return page;
    }

    /**
     * A control logged as "Type-Name" gives "Name"; a name without a type is returned as it is.
     */
    public static String resolveControlName(String controlName) {
        if (controlName == null) {
            return null;
        }
        int index = controlName.indexOf('-');
        return index >= 0 ? controlName.substring(index + 1) : controlName;
    }
}
