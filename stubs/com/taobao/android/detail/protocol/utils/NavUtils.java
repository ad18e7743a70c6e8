/* Stand-in for the detail SDK's navigation helper (outside SDK): hands a url and its parameters to the navigation
 * adapter that the host set in DetailAdapterManager; with none set, nothing opens. */
package com.taobao.android.detail.protocol.utils;

import android.content.Context;
import android.os.Bundle;

import com.taobao.android.detail.protocol.adapter.DetailAdapterManager;
import com.taobao.android.detail.protocol.adapter.core.INavAdapter;

public class NavUtils {

    public static void navigateTo(Context context, String navUrl, Bundle bundle) {
        INavAdapter navAdapter = DetailAdapterManager.getNavAdapter();
        if (navAdapter != null) {
            navAdapter.navigateTo(context, navUrl, bundle);
        }
    }
}
