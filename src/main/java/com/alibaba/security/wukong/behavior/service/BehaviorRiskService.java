/*
 * Collects user-behavior nodes from an analytics listener and passes each one to every activated
 * risk-detection service on a background daemon thread. Calls go in order: init stores the context
 * and ttid, registers the listener and sets HAS_INIT. Then bindService activates one service per
 * configured code. When the last activation callback arrives, it either starts the worker thread
 * or, if no service activated, releases and unregisters the listener. run() takes nodes from the
 * listener's queue until the cache is empty or the remote behavior switch turns off. The singleton
 * from get() holds the shared status, listener and service cache.
 */
package com.alibaba.security.wukong.behavior.service;

import android.content.Context;
import android.util.Log;

import com.alibaba.security.ccrc.common.keep.WKeep;
import com.alibaba.security.ccrc.common.log.Logging;
import com.alibaba.security.ccrc.enums.InitState;
import com.alibaba.security.ccrc.interfaces.OnCcrcCallback;
import com.alibaba.security.ccrc.model.InitResult;
import com.alibaba.security.ccrc.service.CcrcContext;
import com.alibaba.security.ccrc.service.CcrcService;
import com.alibaba.security.client.smart.core.track.easy.EasyTracker;
import com.alibaba.security.client.smart.core.track.model.TrackLog;
import com.alibaba.security.wukong.behavior.BehaviorConfig;
import com.alibaba.security.wukong.behavior.BehaviorNode;
import com.alibaba.security.wukong.behavior.protocal.BhQueue;
import com.alibaba.security.wukong.behavior.protocal.UTCallback;
import com.alibaba.security.wukong.behavior.sample.BehaviorData;
import com.alibaba.security.wukong.behavior.sample.BehaviorRiskSample;
import com.alibaba.security.wukong.orange.OrangeService;
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 行为风险监控服务
 */
@WKeep
public class BehaviorRiskService implements Runnable {

    private static final String TAG = "BehaviorService";

    /**
     * 依赖上下文
     */
    private Context mContext;

    /**
     * 外部标记
     */
    private String mTtid;
    /**
     * 行为日志监听
     */
    private UTCallback mUTTrackerImpl;

    /**
     * Moves INITIAL to HAS_INIT in init, then HAS_INIT to STARTED in bindService, and back to
     * HAS_INIT if binding throws; init is skipped once above INITIAL and bindService proceeds only
     * at HAS_INIT, so neither step repeats after success.
     */
    private int mStatus = Status.INITIAL;

    private static BehaviorRiskService mBehaviorRiskService;

    /**
     * ccrcCode->CcrcService
     */
    private final Map<String, CcrcService> mCcrcServicesCache = new HashMap<>();

    /**
     * Private so the only instance is the one handed out by get().
     */
    private BehaviorRiskService() {
    }

    /**
     * A null service (no service found for a code) still reports to the callback with null state,
     * so the countdown in bindService reaches zero and the all-done decision is still made; each
     * activation gets a fresh random pid.
     */
    private void activate(final CcrcService service, final OnCcrcCallback ccrcCallback) {
        if (service == null) {
            ccrcCallback.onInit(null, null);
            return;
        }
        CcrcService.Config config = new CcrcService.Config.Builder()
                .setPid(UUID.randomUUID().toString())
                .build();
        service.activate(config, ccrcCallback);
    }

    /**
     * 请求风险检测
     *
     * @param ccrcService
     * @param params
     */
    private void detect(final CcrcService ccrcService, final BehaviorNode params) {
        // A null service is skipped without any report.
        if (ccrcService == null) {
            return;
        }

        String pid = UUID.randomUUID().toString();
        BehaviorData behaviorData = new BehaviorData(params);
        new BehaviorRiskSample(pid, behaviorData).detect(ccrcService, false);
    }


    /**
     * Lazily creates the singleton; synchronized so two first callers cannot build two instances.
     */
    public static synchronized BehaviorRiskService get() {
        if (mBehaviorRiskService != null) {
            return mBehaviorRiskService;
        }
        mBehaviorRiskService = new BehaviorRiskService();
        return mBehaviorRiskService;
    }

    private void reportError(Throwable tr) {
        Logging.e(TAG, "bindService failed", tr);

        // The status at failure time is sent with the stack trace, which tells at which stage
        // binding broke.
        TrackLog log = new TrackLog.Builder()
                .setTag("BehaviorRiskService#bind#fail")
                .setpId(UUID.randomUUID().toString())
                .setPhase("error")
                .setOperation("error")
                .addParam("errorMsg", Log.getStackTraceString(tr))
                .addParam("status", mStatus)
                .build();
        EasyTracker.getInstance().trace(log);

    }

    private void start() {
        // Daemon thread so the blocking take() in run() never keeps the process alive; it runs
        // this object's run().
        Thread thread = new Thread(this, "behavior_risk_thread");
        thread.setDaemon(true);
        thread.start();
    }

    public void attachContext() {
        // Context init happens only after init() has supplied both values.
        if (mContext != null && mTtid != null) {
            CcrcContext.init(mContext, mTtid);
        }
    }

    /**
     * 绑定远程服务
     *
     * @param config
     */
    final synchronized void bindService(BehaviorConfig config) {

        try {
            if (!isOpen()) {
                return;
            }
            if (mStatus != Status.HAS_INIT) {
                return;
            }
            if (config == null || config.ccrcCodes == null || config.ccrcCodes.isEmpty()) {
                return;
            }

            Logging.d(TAG, "bind behavior service begin");
            long start = System.currentTimeMillis();
            attachContext();
            // One count per code, decremented in each callback; whichever callback reaches zero
            // decides. Example: with 3 codes where 2 activate, the last callback sees 2 cached
            // services and starts the thread; if all 3 fail, the listener is released and
            // unregistered.
            final AtomicInteger counter = new AtomicInteger(config.ccrcCodes.size());
            for (final String ccrcCode : config.ccrcCodes) {
                final CcrcService service = CcrcService.getService(ccrcCode);
                activate(service, new OnCcrcCallback() {
                    @Override
                    public void onInit(InitState initState, InitResult initResult) {
                        boolean success = initState == InitState.INIT_SUCCESS
                                || InitState.INITED == initState;
                        Logging.d(TAG, String.format("activate %s service "
                                + (success ? "success" : "fail"), ccrcCode));
                        if (success) {
                            mCcrcServicesCache.put(ccrcCode, service);
                        }
                        if (counter.decrementAndGet() == 0) {
                            if (mCcrcServicesCache.isEmpty()) {
                                mUTTrackerImpl.release();
                                UTTrackerListenerMgr.getInstance().unregisterListener(mUTTrackerImpl);
                            } else {
                                BehaviorRiskService.this.start();
                            }
                        }
                    }
                });
            }
            long end = System.currentTimeMillis();
            Logging.d(TAG, "bind behavior service end,cost " + (end - start));
            // Set right after activation is requested, before callbacks may have arrived, so
            // repeated calls return at the status check regardless of their outcome.
            mStatus = Status.STARTED;
        } catch (Throwable tr) {
            reportError(tr);
            // Reset so a later bindService call can retry after a failure.
            mStatus = Status.HAS_INIT;
        }
    }

    public synchronized void init(Context context, String ttid) {
        if (mStatus > Status.INITIAL) {
            return;
        }
        mContext = context;
        mTtid = ttid;
        OrangeService.get().init(context);
        // The listener both receives tracker events and, when it also implements BhQueue, serves
        // as the queue drained by run().
        mUTTrackerImpl = UTCallback.Factory.newInstance(1);
        UTTrackerListenerMgr.getInstance().registerListener(mUTTrackerImpl);
        mStatus = Status.HAS_INIT;
    }

    @Override
    public void run() {
        try {
            // If the listener is not a BhQueue, the thread ends at once.
            if (mUTTrackerImpl instanceof BhQueue) {
                final BhQueue queue = (BhQueue) mUTTrackerImpl;
                // The switch is rechecked after each node, so turning it off stops the loop after
                // the current node.
                while (!mCcrcServicesCache.isEmpty() && isOpen()) {
                    final BehaviorNode node = queue.take();
                    // A null node from take() ends the thread; UTTrackerImpl returns null when the
                    // wait is interrupted.
                    if (node == null) {
                        Logging.w(TAG, "log queue is interrupted");
                        return;
                    }
                    // The same node goes to every activated service, each with its own pid.
                    for (CcrcService service : mCcrcServicesCache.values()) {
                        detect(service,node);
                    }
                }
            }
        } catch (Exception e) {
            Logging.e(TAG, "behavior interrupt", e);
        }
    }

    /**
     * Values are ordered so init can compare with > to detect any later state.
     */
    static class Status {
        static int INITIAL = 0;
        static int HAS_INIT = 1;
        static int STARTED = 2;
    }

    /**
     * Read on every call, so the remote switch can stop binding and the worker at runtime.
     */
    private boolean isOpen() {
        return OrangeService.get().getBehaviorSwitch();
    }
}
