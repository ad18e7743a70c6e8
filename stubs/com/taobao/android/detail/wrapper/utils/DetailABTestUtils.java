/* Stand-in for the detail page's A/B helper (outside SDK; remote config): the new-detail switches take their A/B
 * values from the remote experiments; with none, SwitchConfig keeps its defaults. */
package com.taobao.android.detail.wrapper.utils;

import android.content.Context;

public class DetailABTestUtils {

    public static void initNewDetailSwitchConfig(Context context) {
    }
}
