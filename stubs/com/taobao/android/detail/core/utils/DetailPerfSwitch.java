/* Stand-in for the detail SDK's performance switches (outside SDK; remote config): every switch answers its
 * default, off. */
package com.taobao.android.detail.core.utils;

public class DetailPerfSwitch {

    /** Whether the task scheduler prefetches the detail page. */
    public static boolean isTsEnable() {
        return false;
    }

    /** Whether the main request logs in its shorter form. */
    public static boolean isLogOptimize() {
        return false;
    }
}
