/*
 * Sets up the live SDK runtime through a lazily created singleton. init hands TBLiveRuntime the
 * application from the global adapter and the "TAOBAO" tag. It then installs a small-window
 * strategy that opens the live URL on click, and an app-background strategy that stores the
 * listener the runtime passes in and registers it with the application adapter. destroy undoes
 * this: it unregisters the background listener, releases the runtime, and clears both the listener
 * field and the singleton. Every method first checks the static $ipChange field; when it is set,
 * the call goes through ipc$dispatch and the method's own body is skipped.
 */
package com.taobao.taolive.room.utils;

import android.view.View;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy;
import com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy;

public class TBLiveSDKInitializer {
    /**
     * When non-null, each method here passes a name-plus-signature key and its arguments to this
     * object's ipc$dispatch and returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;

    ///////////////////////////////////////////////////////////////////////////
    // static part
    ///////////////////////////////////////////////////////////////////////////

    private static TBLiveSDKInitializer sTBLiveSDKInitializer;

    /**
     * Creates the instance on first call. After destroy() nulls the field, the next call builds a
     * new instance, and init() must be run on it again.
     */
    public static TBLiveSDKInitializer getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (TBLiveSDKInitializer) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/taolive/room/utils/TBLiveSDKInitializer;", new Object[0]);
        }
        if (sTBLiveSDKInitializer == null) {
            sTBLiveSDKInitializer = new TBLiveSDKInitializer();
        }
        return sTBLiveSDKInitializer;
    }

    private TBLiveSDKInitializer() {

    }

    /**
     * Set only by the background strategy's setAppBackgroundListener; destroy() nulls it after
     * unregistering.
     */
    public IAppBackgroundStrategy.IAppBackgroundListener mAppInBackgroundListener;

    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // setUp is called before the strategy setters, with the application taken from the global
        // adapter.
        TBLiveRuntime.getInstance().setUp(GardeLixAdapters.getGlobalAdapter().getApplication(), "TAOBAO");
        TBLiveRuntime.getInstance().setSmallWindowStrategy(new ISmallWindowStrategy() {
            public static transient volatile IpChange $ipChange;

            @Override // com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy
            public void onSmallWindowClick(View view, String liveId, String str2) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    ipChange2.ipc$dispatch("onSmallWindowClick.(Landroid/view/View;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, view, liveId, str2});
                } else {
                    // Opens the live URL built from liveId for the clicked window, using the view's
                    // context. str2 is not used.
                    NavUtils.nav(view.getContext(), ActionUtils.getLiveUrl(liveId), null, 67108864, false);
                }
            }
        });

        TBLiveRuntime.getInstance().setAppBackgroundStrategy(new IAppBackgroundStrategy() {
            public static transient volatile IpChange $ipChange;

            @Override // com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy
            public void setAppBackgroundListener(IAppBackgroundStrategy.IAppBackgroundListener iAppBackgroundListener) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    ipChange2.ipc$dispatch("setAppBackgroundListener.(Lcom/taobao/taolive/sdk/core/interfaces/IAppBackgroundStrategy$IAppBackgroundListener;)V", new Object[]{this, iAppBackgroundListener});
                } else {
                    // The field keeps the listener the runtime supplied, and the same object is
                    // registered with the application adapter.
                    TBLiveSDKInitializer.this.mAppInBackgroundListener = iAppBackgroundListener;
                    GardeLixAdapters.getApplicationAdapter().registerAppBackgroundListener(TBLiveSDKInitializer.this.mAppInBackgroundListener);
                }
            }
        });

        // The service hub is optional: when the adapter returns null, registerService is skipped.
        if (GardeLixAdapters.getRegistServiceHub() != null) {
            GardeLixAdapters.getRegistServiceHub().registerService();
        }
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Teardown order: unregister the background listener, release the runtime, then drop the
        // listener and the singleton reference.
        GardeLixAdapters.getApplicationAdapter().unregisterAppBackgroundListener();
        TBLiveRuntime.getInstance().release();
        mAppInBackgroundListener = null;
        sTBLiveSDKInitializer = null;
    }
}
