/* Stand-in for the new detail feed's remote config (outside SDK; remote config): each switch gives its default,
 * off. */
package com.taobao.android.detail2.core.framework.data.global;

public class NewDetailFeedsConfig {

    public static boolean isMtopPrefetchOpen() {
        return false;
    }

    public static boolean isKeepLiveWeexOpen() {
        return false;
    }

    /** The feature name reported with a kept-alive weex page. */
    public static String getKeepLiveWeexOpenFeatureName() {
        return "newDetail_keepLiveWeex";
    }
}
