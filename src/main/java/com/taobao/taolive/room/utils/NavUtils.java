/*
 * Opens a URL through the navigation adapter held by TLiveAdapter. The shorter nav overloads fill
 * in defaults and end in the four-argument one; the five-argument nav adds intent flags, and
 * navForResult adds a request code. Each implementation turns a scheme-relative URL into an http
 * one and does nothing when no nav adapter is registered. The nav overloads also post a
 * TBLiveEventCenter event when isNeedCloseAll is set. As elsewhere in the package, a non-null
 * IpChange in $ipChange takes over each call through ipc$dispatch.
 */
package com.taobao.taolive.room.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

public class NavUtils {
    public static transient volatile IpChange $ipChange;

    /**
     * Ends up as nav(context, uriString, null, false): no extras and no event posted.
     */
    public static void nav(Context context, String uriString) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            nav(context, uriString, false);
        } else {
            ipChange.ipc$dispatch("nav.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{context, uriString});
        }
    }

    public static void nav(Context context, String uriString, boolean isNeedCloseAll) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            nav(context, uriString, null, isNeedCloseAll);
        } else {
            ipChange.ipc$dispatch("nav.(Landroid/content/Context;Ljava/lang/String;Z)V", new Object[]{context, uriString, new Boolean(isNeedCloseAll)});
        }
    }

    /**
     * The adapter is looked up at each use. If it is null, the URL is not opened, but the
     * close-all event is still posted when requested.
     */
    public static void nav(Context context, String uriString, Bundle extras, boolean isNeedCloseAll) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // scheme-relative urls get an explicit scheme
            if (!TextUtils.isEmpty(uriString) && uriString.startsWith("//")) {
                uriString = "http:" + uriString;
            }
            if (TLiveAdapter.getInstance().getNavAdapter() != null) {
                TLiveAdapter.getInstance().getNavAdapter().nav(context, uriString, extras);
            }
            if (isNeedCloseAll) {
                // Posted only after the adapter's nav call has returned.
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_disable_smallwindow");
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("nav.(Landroid/content/Context;Ljava/lang/String;Landroid/os/Bundle;Z)V", new Object[]{context, uriString, extras, new Boolean(isNeedCloseAll)});
    }

    public static void nav(Context context, String uriString, Bundle extras, int flags, boolean isNeedCloseAll) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(uriString) && uriString.startsWith("//")) {
                uriString = "http:" + uriString;
            }
            if (TLiveAdapter.getInstance().getNavAdapter() != null) {
                // flags are handed to the adapter together with extras; how they are applied
                // depends on the adapter.
                TLiveAdapter.getInstance().getNavAdapter().nav(context, uriString, extras, flags);
            }
            if (isNeedCloseAll) {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.mediaplatform_disable_smallwindow");
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("nav.(Landroid/content/Context;Ljava/lang/String;Landroid/os/Bundle;IZ)V", new Object[]{context, uriString, extras, new Integer(flags), new Boolean(isNeedCloseAll)});
    }

    /**
     * Navigates expecting a result identified by requestCode, with null extras and without posting
     * the close-all event. Nothing happens when no nav adapter is registered.
     */
    public static void navForResult(Context context, String uriString, int requestCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(uriString) && uriString.startsWith("//")) {
                uriString = "http:" + uriString;
            }
            if (TLiveAdapter.getInstance().getNavAdapter() != null) {
                TLiveAdapter.getInstance().getNavAdapter().navForResult(context, uriString, null, requestCode);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("navForResult.(Landroid/content/Context;Ljava/lang/String;I)V", new Object[]{context, uriString, new Integer(requestCode)});
    }
}
