/* Stand-in for the main-fragment framework's switches (outside SDK; remote config): pages open as activities,
 * the fragment mode is off by default. */
package com.taobao.tao.tbmainfragment;

import android.content.Context;

public class FragmentSwitch {

    public static boolean isFragmentModelOpen(Context context) {
        return false;
    }

    public static boolean isFragmentModelOpenByHomePage(Context context) {
        return false;
    }
}
