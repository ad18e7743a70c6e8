/*
 * Wraps a synchronous request client and its request parameters as the key that
 * MtopPrefetchManager.doPrefetch reads. The manager calls getPrefetchKey, reads the client and
 * parameters through the two getters, and runs the client with those parameters.
 */
package com.alibaba.triver.prefetch.mtop;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.SyncRequestClient;
import com.alibaba.triver.prefetch.core.IPrefetchOption;
import com.android.alibaba.ip.runtime.IpChange;

public class MtopPrefetchOption implements IPrefetchOption<MtopPrefetchOption.MtopPrefetchOptionData> {

    static transient public volatile IpChange $ipChange;

    /**
     * Holds whatever was passed to the constructor, possibly null; with a null key, doPrefetch
     * reports failure.
     */
    private MtopPrefetchOptionData optionData;

    /**
     * Public, unlike the HTTP option's constructor; no checks are made on the argument.
     */
    public MtopPrefetchOption(MtopPrefetchOptionData optionData) {
        this.optionData = optionData;
    }

    @Override
    public MtopPrefetchOptionData getPrefetchKey() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (MtopPrefetchOptionData) ipChange$.ipc$dispatch("getPrefetchKey.()Lcom/alibaba/triver/prefetch/mtop/MtopPrefetchOption$MtopPrefetchOptionData;",
                    new Object[]{this});
        }
        return optionData;
    }

    /**
     * Unlike the HTTP data class, it does not override equals or hashCode, so two instances are
     * equal only when they are the same object.
     */
    public static class MtopPrefetchOptionData {

        static transient public volatile IpChange $ipChange;

        /**
         * If this holds an AsyncRequestClient, doPrefetch starts it with executeAysnc and never
         * uses the request parameters.
         */
        private SyncRequestClient syncRequestClient;

        /**
         * Passed to the client's execute, then handed to MtopRequestCache.cacheRequest together
         * with the response text.
         */
        private RequestParams requestParams;

        public SyncRequestClient getSyncRequestClient() {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (SyncRequestClient) ipChange$.ipc$dispatch("getSyncRequestClient.()Lcom/alibaba/triver/kit/api/network/SyncRequestClient;",
                        new Object[]{this});
            }
            return syncRequestClient;
        }

        public void setSyncRequestClient(SyncRequestClient syncRequestClient) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setSyncRequestClient.(Lcom/alibaba/triver/kit/api/network/SyncRequestClient;)V",
                        new Object[]{this, syncRequestClient});
                return;
            }
            this.syncRequestClient = syncRequestClient;
        }

        public RequestParams getRequestParams() {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (RequestParams) ipChange$.ipc$dispatch("getRequestParams.()Lcom/alibaba/triver/kit/api/model/RequestParams;",
                        new Object[]{this});
            }
            return requestParams;
        }

        public void setRequestParams(RequestParams requestParams) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setRequestParams.(Lcom/alibaba/triver/kit/api/model/RequestParams;)V",
                        new Object[]{this, requestParams});
                return;
            }
            this.requestParams = requestParams;
        }
    }
}
