/* Stand-in for the ultron API-override debug switch (outside SDK): the switch page's way to point pages at other
 * API versions; the override tool is not part of this build, so the switch page shows nothing for it. */
package com.taobao.android.ultron.common.utils;

import android.content.Context;
import android.net.Uri;

public class ApiModifyUtils {
    public static String processSwitch(Context context, Uri uri) {
        return null;
    }
}
