/* Stand-in for the new detail feed's page animations (outside SDK; rendering engine): the address names no
 * animation here, so fragments open with the framework's own. */
package com.taobao.android.detail2.core.framework.base.utils;

import android.content.Context;
import android.net.Uri;

import com.taobao.tao.tbmainfragment.TBMainFragment;

public class AnimatorUtils {

    /** The animation the address asks for, or null. */
    public static String getNavAnimation(Uri uri) {
        return null;
    }

    public static void setTBMainFragmentAnimation(TBMainFragment fragment, Context context, String animation) {
    }
}
