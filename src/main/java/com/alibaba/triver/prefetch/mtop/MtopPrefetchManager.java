/*
 * Runs MTOP prefetch requests and caches successful responses. doPrefetch accepts only an option
 * whose key is an MtopPrefetchOptionData. An async-capable client is started directly. A plain
 * synchronous client runs through executeMtopReuqest, on the network executor or on the calling
 * thread when no executor service is registered. executeMtopReuqest stores the response in
 * MtopRequestCache with a configured lifetime, then reports success or failure to the optional
 * listener.
 */
package com.alibaba.triver.prefetch.mtop;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.alibaba.triver.kit.api.network.SyncRequestClient;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.prefetch.core.IPrefetchListener;
import com.alibaba.triver.prefetch.core.IPrefetchManager;
import com.alibaba.triver.prefetch.core.IPrefetchOption;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Process-wide singleton, obtained through getInstance.
 */
public class MtopPrefetchManager implements IPrefetchManager {

    static transient public volatile IpChange $ipChange;

    private static volatile MtopPrefetchManager mInstance;
    private final static String TAG = "MtopPrefetch";

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock ensures only one instance is created when threads race.
     */
    public static MtopPrefetchManager getInstance() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (MtopPrefetchManager) ipChange$.ipc$dispatch("getInstance.()Lcom/alibaba/triver/prefetch/mtop/MtopPrefetchManager;",
                    new Object[0]);
        }
        if (mInstance == null) {
            synchronized (MtopPrefetchManager.class) {
                if (mInstance == null) {
                    mInstance = new MtopPrefetchManager();
                }
            }
        }
        return mInstance;
    }

    private MtopPrefetchManager() {
    }

    /**
     * Requires a non-null prefetchOption. A key of any other type, or a null key, ends in
     * onGetDataFail without sending a request.
     */
    @Override
    public void doPrefetch(IPrefetchOption prefetchOption, IPrefetchListener prefetchListener) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("doPrefetch.(Lcom/alibaba/triver/prefetch/core/IPrefetchOption;Lcom/alibaba/triver/prefetch/core/IPrefetchListener;)V",
                    new Object[]{this, prefetchOption, prefetchListener});
            return;
        }
        Object option = prefetchOption.getPrefetchKey();
        if (!(option instanceof MtopPrefetchOption.MtopPrefetchOptionData)) {
            if (prefetchListener != null) {
                prefetchListener.onGetDataFail();
            }
            return;
        }
        MtopPrefetchOption.MtopPrefetchOptionData optionData = (MtopPrefetchOption.MtopPrefetchOptionData) option;
        final SyncRequestClient syncRequestClient = optionData.getSyncRequestClient();
        final RequestParams params = optionData.getRequestParams();

        RVExecutorService executorService =  RVProxy.get(RVExecutorService.class);
        // For an async client this method only starts the request; neither the cache nor the
        // listener is touched here.
        if (syncRequestClient instanceof AsyncRequestClient) {
            ((AsyncRequestClient) syncRequestClient).executeAysnc();
        } else {
            // With no executor service the request runs synchronously and blocks the caller until
            // it finishes.
            if (executorService == null) {
                executeMtopReuqest(syncRequestClient, params, prefetchListener);
            } else {
                executorService.getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
                    static transient public volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange$ = $ipChange;
                        if (ipChange$ instanceof IpChange) {
                            ipChange$.ipc$dispatch("run.()V",
                                    new Object[]{this});
                            return;
                        }
                        executeMtopReuqest(syncRequestClient, params, prefetchListener);
                    }
                });
            }
        }
    }

    /**
     * An exception thrown by the client is printed and then handled like an empty response, so a
     * non-null listener hears exactly one outcome. Exceptions thrown by the listener are caught
     * and logged, so they never escape into the executor thread or the caller.
     */
    public void executeMtopReuqest(SyncRequestClient syncRequestClient, RequestParams params, IPrefetchListener prefetchListener) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("executeMtopReuqest.(Lcom/alibaba/triver/kit/api/network/SyncRequestClient;Lcom/alibaba/triver/kit/api/model/RequestParams;Lcom/alibaba/triver/prefetch/core/IPrefetchListener;)V",
                    new Object[]{this, syncRequestClient, params, prefetchListener});
            return;
        }
        CommonResponse result = null;
        try {
            result = syncRequestClient.execute(params);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (result != null && result.successData != null) {
            // The setting is in seconds and the cache takes milliseconds, so a setting of 30
            // becomes 30000.
            long cacheTimeout = TROrangeController.getMtopCacheTimeoutBySecond();
            cacheTimeout = cacheTimeout * 1000;
            // The response is cached before the listener runs, so a listener that throws still
            // leaves the entry in place.
            MtopRequestCache.cacheRequest(params, result.successData.toString(),cacheTimeout);
            if (prefetchListener != null) {
                try {
                    prefetchListener.onGetDataSuccess(result.successData);
                } catch (Throwable t) {
                    RVLogger.e(TAG, t);
                }
            }
        } else if (prefetchListener != null) {
            try {
                prefetchListener.onGetDataFail();
            } catch (Throwable t) {
                RVLogger.e(TAG, t);
            }
        }
    }

    @Override
    public void getPrefetchData(IPrefetchOption option, IPrefetchListener prefetchListener) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("getPrefetchData.(Lcom/alibaba/triver/prefetch/core/IPrefetchOption;Lcom/alibaba/triver/prefetch/core/IPrefetchListener;)V",
                    new Object[]{this, option, prefetchListener});
        }
    }
}
