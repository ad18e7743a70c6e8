/*
 * Static entry point that gives callers an IBulletApi bound to an Activity; unless the hot-patch
 * hook is set, each call builds a new BulletApiImpl.
 */
package com.jalvivio.messenger.sdk;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;

public final class BulletApiFactory {
    // Hot-patch dispatch hook; when set, calls are redirected through it.
    public static transient volatile IpChange $ipChange;

    /**
     * The private constructor keeps this class static-only.
     */
    private BulletApiFactory() {
    }

    public static IBulletApi createBulletApi(Activity activity) {
        IpChange $ipChange = BulletApiFactory.$ipChange;
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            return new BulletApiImpl(activity);
        }
        return (IBulletApi) $ipChange.ipc$dispatch("createBulletApi.(Landroid/app/Activity;)Lcom/jalvivio/messenger/sdk/IBulletApi;", new Object[]{activity});
    }
}
