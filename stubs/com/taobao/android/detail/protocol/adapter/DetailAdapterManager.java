/* Stand-in for the detail SDK's adapter registry (outside SDK): the host app sets its adapters (app, image loading,
 * sign-in, config, navigation, sharing, mini-app) once, and the detail and sku code gets them from here. */
package com.taobao.android.detail.protocol.adapter;

import com.taobao.android.detail.protocol.adapter.core.IActivityAdapter;
import com.taobao.android.detail.protocol.adapter.core.IAppAdapter;
import com.taobao.android.detail.protocol.adapter.core.IImageLoaderAdapter;
import com.taobao.android.detail.protocol.adapter.core.ILoginAdapter;
import com.taobao.android.detail.protocol.adapter.core.INavAdapter;
import com.taobao.android.detail.protocol.adapter.core.IShareAdapter;
import com.taobao.android.detail.protocol.adapter.core.IWeAppAdapter;
import com.taobao.android.detail.protocol.adapter.optional.IConfigAdapter;
import com.taobao.android.detail.protocol.adapter.optional.ITrackAdapter;

public class DetailAdapterManager {
    private static IActivityAdapter sActivityAdapter;
    private static IAppAdapter sAppAdapter;
    private static IImageLoaderAdapter sImageLoaderAdapter;
    private static ILoginAdapter sLoginAdapter;
    private static IConfigAdapter sConfigAdapter;
    private static INavAdapter sNavAdapter;
    private static IShareAdapter sShareAdapter;
    private static IWeAppAdapter sWeAppAdapter;
    private static ITrackAdapter sTrackAdapter;

    public static void setActivityAdapter(IActivityAdapter adapter) {
        sActivityAdapter = adapter;
    }

    public static IActivityAdapter getActivityAdapter() {
        return sActivityAdapter;
    }

    public static void setAppAdapter(IAppAdapter adapter) {
        sAppAdapter = adapter;
    }

    public static IAppAdapter getAppAdapter() {
        return sAppAdapter;
    }

    public static void setImageLoaderAdapter(IImageLoaderAdapter adapter) {
        sImageLoaderAdapter = adapter;
    }

    public static IImageLoaderAdapter getImageLoaderAdapter() {
        return sImageLoaderAdapter;
    }

    public static void setLoginAdapter(ILoginAdapter adapter) {
        sLoginAdapter = adapter;
    }

    public static ILoginAdapter getLoginAdapter() {
        return sLoginAdapter;
    }

    public static void setConfigAdapter(IConfigAdapter adapter) {
        sConfigAdapter = adapter;
    }

    public static IConfigAdapter getConfigAdapter() {
        return sConfigAdapter;
    }

    public static void setNavAdapter(INavAdapter adapter) {
        sNavAdapter = adapter;
    }

    public static INavAdapter getNavAdapter() {
        return sNavAdapter;
    }

    public static void setShareAdapter(IShareAdapter adapter) {
        sShareAdapter = adapter;
    }

    public static void setWeAppAdapter(IWeAppAdapter adapter) {
        sWeAppAdapter = adapter;
    }

    public static void setTrackAdapter(ITrackAdapter adapter) {
        sTrackAdapter = adapter;
    }

    public static ITrackAdapter getTrackAdapter() {
        return sTrackAdapter;
    }
}
