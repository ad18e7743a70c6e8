/*
 * Sends requests for the user-center pages to the MetaX mine page when its feature switch is on,
 * and passes everything else down the router chain. routerOverrider handles a request itself by
 * calling the page router and returning true. For any other request it delegates to mSuccessor
 * with the original four arguments and returns that answer. The static $ipChange hook, when set,
 * takes over the call.
 */
package com.taobao.etao.mine.util;

import telnenor.com.unwrouter.PageInfo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.router.overrider.RouterAbstractOverrider;

public class MetaXMineRouter extends RouterAbstractOverrider {
    public static transient volatile IpChange $ipChange;

    @Override
    public boolean routerOverrider(PageInfo pageInfo, Uri uri, Bundle bundle, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (pageInfo == null) {
                // A null pageInfo cannot be matched, so it is delegated rather than dereferenced
                // below.
                return this.mSuccessor.routerOverrider(pageInfo, uri, bundle, i);
            }
            // Both the path test and the switch must pass: path "mine" with the switch off, or any
            // other path such as "search", goes to the successor.
            if ((!TextUtils.equals(pageInfo.getPath(), "ws-uc") && !TextUtils.equals(pageInfo.getPath(), "mine")) || !MetaXMineSwitch.getMetaXMineSwitch()) {
                return this.mSuccessor.routerOverrider(pageInfo, uri, bundle, i);
            }
            PageInfo appPageInfo = AppPageInfo.PAGE_METAX_MINE;
            // A non-null uri wins over the bundle, so the bundle is passed only when uri is null;
            // the int argument is dropped in both branches.
            if (uri != null) {
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(appPageInfo, uri);
                return true;
            }
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(appPageInfo, bundle);
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("routerOverrider.(Lalimama/com/unwrouter/PageInfo;Landroid/net/Uri;Landroid/os/Bundle;I)Z", new Object[]{this, pageInfo, uri, bundle, new Integer(i)})).booleanValue();
    }

    public static Object ipc$super(MetaXMineRouter router, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/mine/util/MetaXMineRouter"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
