/* Stand-in for the sign-in SDK's device checks for single sign-on (outside SDK, sign-in): there is no
 * single sign-on here, so no partner system or app is ever found. */
package com.ali.user.mobile.utils;

import android.app.Application;

public class Utils {

    public static boolean isYunOS() {
        return false;
    }

    public static boolean isSupportYunOSSsoV2(Application application) {
        return false;
    }

    public static boolean isSupportTBSsoV2(Application application) {
        return false;
    }
}
