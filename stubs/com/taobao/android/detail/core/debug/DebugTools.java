/* Stand-in for the detail SDK's debug panel toggles (outside SDK): the panel is not part of this build, so every
 * toggle reads off. */
package com.taobao.android.detail.core.debug;

import android.content.Context;

public class DebugTools {

    /** The panel's "always open the new detail page" toggle. */
    public static boolean isNewDetail(Context context) {
        return false;
    }

    /** The panel's "final ultron mode" toggle. */
    public static boolean isFinalUltronModeOn(Context context) {
        return false;
    }
}
