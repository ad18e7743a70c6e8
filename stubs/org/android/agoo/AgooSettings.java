/* Stand-in for the push service's registration settings (outside SDK; push channel): the device never registers with
 * the push service in this build, so it is not registered and its registration has not timed out. */
package org.android.agoo;

import android.content.Context;

public class AgooSettings {

    public static boolean isRegistered(Context context) {
        return false;
    }

    public static boolean hasRegisterTimeout(Context context) {
        return false;
    }
}
