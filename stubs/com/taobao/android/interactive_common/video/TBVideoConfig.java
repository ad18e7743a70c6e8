/* Stand-in for the video module's remote switches (outside SDK; remote config): every switch gives the default the
 * video pages expect when no config is served, i.e. off. */
package com.taobao.android.interactive_common.video;

import android.content.Intent;

public class TBVideoConfig {

    public static boolean isBlackLightVideoDrawableEnabled() {
        return false;
    }

    public static boolean isTransferAnimationEnabled() {
        return false;
    }

    public static boolean isPullLeftPersonalEnable() {
        return false;
    }

    public static boolean isInGGSource(String source) {
        return false;
    }

    public static boolean shouldInterceptIntent(Intent intent) {
        return false;
    }
}
