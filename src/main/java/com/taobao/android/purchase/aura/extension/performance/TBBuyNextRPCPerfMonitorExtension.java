/*
 * Measures how long each network call takes and reports it, with mtop statistics, as a
 * user-tracking event. willSendRequest records the start time. didReceiveResponse computes the
 * elapsed time and hands the report to a worker executor, which builds the params and sends them
 * through UTAnalytics. The executor exists only between onCreate and onDestroy, so responses
 * outside that window are not reported.
 */
package com.taobao.android.purchase.aura.extension.performance;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.AURAExtensionManager;
import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.annotation.AURAExtensionImpl;
import com.alibaba.android.aura.datamodel.nextrpc.AURANextPRCResponse;
import com.alibaba.android.aura.datamodel.nextrpc.AURANextRPCEndpoint;
import com.alibaba.android.aura.service.nextrpc.extension.AbsAURANextRPCExtension;
import com.alibaba.android.aura.util.AURASchedules;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.NetworkStats;

@AURAExtensionImpl(code = "tbbuy.impl.performance.monitor.network")
public final class TBBuyNextRPCPerfMonitorExtension extends AbsAURANextRPCExtension {
    /**
     * A single field, so the elapsed time is measured from the most recent willSendRequest on this
     * instance.
     */
    private long mStartRequestTimeInMills;
    private ExecutorService mWorkThreadExecutor;

    @NonNull
    private Map<String, String> getMtopStat(@Nullable MtopResponse response) {
        HashMap<String, String> params = new HashMap<>();
        if (response == null) {
            return params;
        }

        MtopStatistics statistics = response.getMtopStat();
        if (statistics == null) {
            return params;
        }
        NetworkStats stats = statistics.getNetworkStats();
        if (stats != null) {
            //mtop服务器请求，真正网络请求时间
            params.put("serviceRT", String.valueOf(stats.serverRT));
            //网络统计数据
            params.put("networkStat", stats.sumNetStat());
        }

        //整个流程耗时的统计
        params.put("RbStat", statistics.getRbStatData().getStatSum());
        return params;
    }

    private void userTracker(@NonNull Map<String, String> params) {
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("Page_ConfirmOrder", 19999,
            "Page_NewConfirmOrder_PerfMonitor", null, null, params);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    @Override
    public void didReceiveResponse(@NonNull AURANextPRCResponse response) {
        // Computed on the calling thread before the task is queued, so queue delay does not
        // inflate it. Example: a start at 1000 ms and a response at 1350 ms give "350".
        final long auraCostTime = System.currentTimeMillis() - mStartRequestTimeInMills;
        Executor executor = mWorkThreadExecutor;
        // Null before onCreate or after onDestroy, in which case the response is not reported.
        if (executor == null) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Any throwable while building or sending is swallowed, so a failed report is
                // dropped silently.
                try {
                    // An initializer block fills this anonymous HashMap subclass, so the response
                    // is read here on the worker thread.
                    HashMap<String, String> params = new HashMap<String, String>() {
                        {
                            put("auraNetworkTime", String.valueOf(auraCostTime));
                            put("api", response.getApi());
                            put("version", response.getV());
                            putAll(getMtopStat(response.getMainOriginResponse()));
                        }
                    };
                    userTracker(params);
                } catch (Throwable ignore) {
                }
            }
        });
    }

    @Override
    public void onCreate(@NonNull AURAUserContext userContext, @NonNull AURAExtensionManager extensionManager) {
        super.onCreate(userContext, extensionManager);
        mWorkThreadExecutor = AURASchedules.newThreadPoolExecutor(1, 3, 3L, TimeUnit.SECONDS, "AliBuyNextRPCPerfMonitorExtension");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets already queued reports finish but refuses new ones, and clearing the field
        // sends later responses into the null check.
        if (mWorkThreadExecutor != null && !mWorkThreadExecutor.isShutdown()) mWorkThreadExecutor.shutdown();
        mWorkThreadExecutor = null;
    }

    @Override
    public void willSendRequest(@NonNull AURANextRPCEndpoint endpoint) {
        this.mStartRequestTimeInMills = System.currentTimeMillis();
    }
}
