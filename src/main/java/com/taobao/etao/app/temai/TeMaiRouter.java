/*
 * Intercepts routing for the "temai" path and, when a remote Orange experiment says to downgrade,
 * sends the user to the older page hosted by UNWTridentTabActivity. It is one link in a chain of
 * RouterAbstractOverrider instances: any request it does not take over, including a null PageInfo,
 * is passed to mSuccessor. The downgrade decision is made fresh on each temai request by querying
 * ABTestManager with the namespace and key constants.
 */
package com.taobao.etao.app.temai;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwbaseimpl.ab.ABTestManager;
import telnenor.com.unwrouter.PageInfo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.app.trident.UNWTridentTabActivity;
import com.taobao.sns.router.overrider.RouterAbstractOverrider;

import java.util.HashMap;

public class TeMaiRouter extends RouterAbstractOverrider {
    public static transient volatile IpChange $ipChange;
    public static final String ORANGE_KEY = "metax_temai_control_key";
    public static final String ORANGE_NS = "temai_config_switcher";
    /**
     * Downgrade target, registered under the path "oldtemai" with UNWTridentTabActivity as its
     * activity.
     */
    public static final PageInfo PAGE_TEMAI = new PageInfo("oldtemai", UNWTridentTabActivity.class);

    public TeMaiRouter() {
    }

    public boolean routerOverrider(PageInfo info, Uri uri, Bundle params, int requestCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (info == null) {
                // A null PageInfo has no path to compare, so it goes straight to the successor.
                return this.mSuccessor.routerOverrider(info, uri, params, requestCode);
            } else if (TextUtils.equals(info.getPath(), "temai")) {
                if (isDowngradeTeMai()) {
                    // Returning true marks the request handled; only the uri reaches the old page,
                    // while params and requestCode are dropped.
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(PAGE_TEMAI, uri);
                    return true;
                }
                return this.mSuccessor.routerOverrider(info, uri, params, requestCode);
            } else {
                return this.mSuccessor.routerOverrider(info, uri, params, requestCode);
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("routerOverrider.(Lalimama/com/unwrouter/PageInfo;Landroid/net/Uri;Landroid/os/Bundle;I)Z", new Object[]{this, info, uri, params, new Integer(requestCode)})).booleanValue();
        }
    }

    private boolean isDowngradeTeMai() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // As read below, first holds a plain switch value and second an optional map of
            // experiment parameters.
            Pair<String, HashMap<String, String>> param = ABTestManager.getInstance().tryQueryOrangeHitExperiment(ORANGE_NS, ORANGE_KEY);
            UNWManager.getInstance().getService(IEtaoLogger.class).info("TeMaiRouter", "router", "pair.first=" + param.first + ",pair.second=" + ((HashMap) param.second));
            // A parameter map takes precedence over the plain switch: only is_metax_temai equal to
            // "1" keeps the new page, so "1" returns false while "0" or a missing key returns
            // true.
            if (param.second != null) {
                return !TextUtils.equals((CharSequence) ((HashMap) param.second).get("is_metax_temai"), "1");
            }
            String orangeSwitch = param.first;
            // Without a map, "1" keeps the new page and "0" downgrades; null, empty or any other
            // value such as "2" falls through to false, so the default is not to downgrade.
            if (!TextUtils.isEmpty(orangeSwitch)) {
                if (TextUtils.equals((CharSequence) param.first, "1")) {
                    return false;
                }
                if (TextUtils.equals((CharSequence) param.first, "0")) {
                    return true;
                }
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("isDowngradeTeMai.()Z", new Object[]{this})).booleanValue();
    }

    // Instant-reload super dispatch; no super method is routed here, so every name fails.
    public static Object ipc$super(TeMaiRouter router, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/etao/app/temai/TeMaiRouter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
