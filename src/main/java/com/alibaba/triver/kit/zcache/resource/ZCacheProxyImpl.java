/*
 * Connects the Triver ZCache proxy points to ZCacheManager. Path lookups and pack removal pass
 * straight through, while updatePackRemote turns the asynchronous pack update into a blocking
 * call. It waits on a latch, bounded by the timeout from TROrangeController, and returns a Bundle
 * with the pack name and error the callback reported.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.taobao.zcache.ZCacheManager;
import com.taobao.zcachecorewrapper.IZCacheCore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ZCacheProxyImpl implements IZCacheProxy.ZCachePoint, IZCacheProxy.ZCachePointRemote {
    private static final String TAG = ".zcache";

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public String getMiniAppFilePathRemote(String packName, String packeInfo) {
        RVLogger.d(RVLogger.makeLogTag("TriverRes") + TAG, "getMiniAppFilePathRemote , packName = " + packName+", packeInfo = " + packeInfo);
        return ZCacheManager.instance().getMiniAppFilePath(packName, packeInfo);
    }

    @Override
    public String getMiniAppFilePath(String packName, String packeInfo) {
        // Delegates to the remote variant, so both entry points return the same path and write the
        // same log line.
        return getMiniAppFilePathRemote(packName, packeInfo);
    }

    @Override
    public Bundle updatePackRemote(final String packName, String packInfo, int mode) {
        // One count is enough, because the first finish call releases the waiting thread.
        final CountDownLatch cdl = new CountDownLatch(1);
        final Bundle bundle = new Bundle();
        // The mode argument is not passed on; the update always uses 6.
        ZCacheManager.instance().updatePack(packName, packInfo, 6, new IZCacheCore.UpdateCallback() {
            volatile boolean called = false;

            @Override
            public void finish(String packageName, com.taobao.zcachecorewrapper.model.Error error) {
                if (called) {
                    // callback may be invoked twice; count the latch down only once
                    return;
                } else {
                    called = true;
                }
                // Locking on the bundle keeps the callback's writes from interleaving with the
                // waiter's copy below.
                synchronized (bundle) {
                    bundle.putString("packName", packageName);
                    bundle.putSerializable("error", error);
                }
                cdl.countDown();
            }
        });

        try {
            // Whether the wait ends by countdown or by timeout, execution goes on to the copy.
            // After a timeout the copy may hold neither key, and callers then see a missing error.
            cdl.await(TROrangeController.getZCacheTimeout(), TimeUnit.MILLISECONDS);
            RVLogger.d(RVLogger.makeLogTag("TriverRes") + TAG, "updatePackRemote success, packName = " + packName);
            synchronized (bundle) {
                // Returns a copy taken under the lock, so a late callback write cannot change the
                // bundle the caller holds.
                return new Bundle(bundle);
            }
        } catch (InterruptedException e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(RVLogger.makeLogTag("TriverRes") + TAG, "updatePackRemote fail, packName = " + packName);
            // Null is returned only when the waiting thread is interrupted.
            return null;
        }
    }

    @Override
    public void syncSubProcessConfig() {
        ZCacheManager.instance().syncSubProcessConfig();
    }

    @Override
    public void removeAZCacheRemote(String appId) {
        RVLogger.d(RVLogger.makeLogTag("TriverRes") + TAG, "removeAZCacheRemote , packName = " + appId);
        ZCacheManager.instance().removeAZCache(appId);
    }
}
