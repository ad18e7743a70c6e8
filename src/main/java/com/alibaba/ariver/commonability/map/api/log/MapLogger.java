/*
 * Sends map log events to the tracker held in MapSDKProxyPool, either from loose arguments or from
 * a MapLog, whose overloads unpack its fields and call the loose-argument versions. Each event is
 * dropped without notice when the context is null, the seed id is empty, or no usable tracker is
 * available. Exceptions thrown while reporting are logged and not rethrown, so callers never see a
 * failure.
 */
package com.alibaba.ariver.commonability.map.api.log;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.InvocationHandler;
import java.util.Map;

/**
 * 用来统一收集地图相关的日志
 */
public class MapLogger {

    /**
     * Same dispatch hook as in MapLog: when set, each method below forwards its arguments to
     * ipc$dispatch and returns without running its body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Sent as the business argument on every tracker expose and click.
     */
    private static final String WALLET_BIZ = "WalletFrame";
    public static final String TAG = "MapLogger";

    public static void expose(Context context, String seedId, Map<String, String> schemes) {
        IpChange $ipChange = MapLogger.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("expose.(Landroid/content/Context;Ljava/lang/String;Ljava/util/Map;)V",new Object[]{context, seedId, schemes});
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either seed id skips the event.
        if (context != null && !TextUtils.isEmpty(seedId)) {
            try {
                RVMapSpmTracker mapSpmTracker = MapSDKProxyPool.INSTANCE.mapSpmTracker.get();
                // A tracker that is null, or that also implements InvocationHandler, counts as
                // unavailable.
                if (mapSpmTracker != null && !(mapSpmTracker instanceof InvocationHandler)) {
                    mapSpmTracker.expose(context, seedId, WALLET_BIZ, schemes);
                    return;
                }

                // no tracker available: the monitor is fetched but nothing is reported
                RVMonitor monitor = MapSDKProxyPool.INSTANCE.monitor.get();
            } catch (Exception e) {
                // Logged under TAG only; the event is lost.
                RVLogger.e(TAG, e);
            }

        }
    }

    public static void click(Context context, String seedId, Map<String, String> schemes) {
        IpChange $ipChange = MapLogger.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("click.(Landroid/content/Context;Ljava/lang/String;Ljava/util/Map;)V",new Object[]{context, seedId, schemes});
            return;
        }
        if (context != null && !TextUtils.isEmpty(seedId)) {
            try {
                RVMapSpmTracker mapSpmTracker = MapSDKProxyPool.INSTANCE.mapSpmTracker.get();
                if (mapSpmTracker != null && !(mapSpmTracker instanceof InvocationHandler)) {
                    // Same checks and fallback as expose, differing only in calling the tracker's
                    // click.
                    mapSpmTracker.click(context, seedId, WALLET_BIZ, schemes);
                    return;
                }

                // no tracker available: the monitor is fetched but nothing is reported
                RVMonitor monitor = MapSDKProxyPool.INSTANCE.monitor.get();
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }

        }
    }

    public static void expose(MapLog log) {
        IpChange $ipChange = MapLogger.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("expose.(Lcom/alibaba/ariver/commonability/map/api/log/MapLog;)V",new Object[]{log});
            return;
        }
        if (log != null) {
            // The seed id here is the business default unless the builder set another or an empty
            // one.
            expose(log.context, log.seedId, log.extras);
        }

    }

    public static void click(MapLog log) {
        IpChange $ipChange = MapLogger.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("click.(Lcom/alibaba/ariver/commonability/map/api/log/MapLog;)V",new Object[]{log});
            return;
        }
        // A null log is ignored, just as in expose(MapLog).
        if (log != null) {
            click(log.context, log.seedId, log.extras);
        }

    }
}
