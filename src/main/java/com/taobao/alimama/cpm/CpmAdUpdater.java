/*
 * Fetches CPM ads for a set of pids through one asynchronous Mtop request and reports the result
 * to a listener on the ad thread executor. startRequest stores the params and a fresh bundle, and
 * the inner listener fills that bundle when the response arrives, then calls notifyUpdateSucc or
 * notifyUpdateFail. If a call fails with a flow-limit code inside the Taobao client and a
 * flow-limit config is set, the config's cached ads are used instead. mParams and mAdBundle are
 * shared between startRequest and the callbacks, so startRequest must run before any callback, and
 * each new request replaces both.
 */
package com.taobao.alimama.cpm;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.alimama.net.pojo.request.AlimamaZzAdGetRequest;
import com.taobao.alimama.net.pojo.response.AlimamaZzAd;
import com.taobao.alimama.net.pojo.response.AlimamaZzAdGetResponse;
import com.taobao.alimama.net.pojo.response.AlimamaZzAdGetResponseData;
import com.taobao.alimama.threads.AdThreadExecutor;
import com.taobao.alimama.utils.EnvironmentUtils;
import com.taobao.alimama.utils.KeySteps;
import com.taobao.alimama.utils.PerformMonitor;
import com.taobao.alimama.utils.UserTrackLogs;
import com.taobao.munion.taosdk.MunionRequestHelper;
import com.taobao.muniontaobaosdk.util.TaoLog;
import com.taobao.utils.Global;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.network.domain.NetworkStats;

public class CpmAdUpdater {

    private static final String AD_FETCH_ERROR_CODE = "AD_FETCH_ERROR";
    /**
     * Used both when the response body has no usable data and when the flow-limit fallback has no
     * acceptable cached bundle.
     */
    private static final String AD_FETCH_ERROR_MSG_DATA_ERROR = "返回广告数据不完整或者为空";

    public String mNamespace;
    public UpdateListener mListener;
    public CpmFlowLimitConf mCpmFlowLimitConf;
    public boolean mIsAllowEmptyAd;

    public CpmAdvertiseBundle mAdBundle;
    /**
     * Holds the handle of the call started by startRequest; only cancel clears it.
     */
    private ApiID mRequestingId;
    public RequestParams mParams;

    private Context mAppContext;
    private int mBizId;

    /**
     * Constructor of CpmAdUpdater.
     */
    public CpmAdUpdater(Application context, String namespace, String bizId) {
        mAppContext = context;
        mNamespace = namespace;
        try {
            // A non-numeric or null bizId makes parseInt throw, so the id falls back to 0; for
            // example "abc" gives 0.
            mBizId = Integer.parseInt(bizId);
        } catch (NumberFormatException e) {
            mBizId = 0;
        }
    }

    public void setUpdateListener(UpdateListener listener) {
        mListener = listener;
    }

    public void setIsAllowEmptyAd(boolean isAllowEmptyAd) {
        mIsAllowEmptyAd = isAllowEmptyAd;
    }

    public void setCpmOrangeConf(CpmFlowLimitConf cpmFlowLimitConf) {
        mCpmFlowLimitConf = cpmFlowLimitConf;
    }

    /**
     * Takes the smallest cachetime in seconds across the ads and converts it to milliseconds, so
     * ads with 300 and 60 give 60000; a null or empty collection leaves the sentinel in place and
     * returns 0.
     */
    public long getMinCacheTimeInMillis(Collection<CpmAdvertise> advertises) {
        long minCacheSecond = Long.MAX_VALUE;
        if (null != advertises && 0 != advertises.size()) {
            for (CpmAdvertise advertise : advertises) {
                if (advertise.cachetime < minCacheSecond) {
                    minCacheSecond = advertise.cachetime;
                }
            }
        }
        return Long.MAX_VALUE == minCacheSecond ? 0 : minCacheSecond * 1000;
    }

    public void cancel() {
        // Clearing the id after cancelling makes a second cancel a no-op.
        if (null != mRequestingId) {
            mRequestingId.cancelApiCall();
            mRequestingId = null;
        }
    }

    public void startRequest(@NonNull RequestParams params) {
        mParams = params;
        // A new bundle per request means a bundle already handed to the listener is not refilled
        // by a later request.
        mAdBundle = new CpmAdvertiseBundle();
        mAdBundle.userNick = params.nick;
        mAdBundle.advertises = new HashMap<>(mParams.pids.length);

        AlimamaZzAdGetRequest zzAdGetRequest = MunionRequestHelper.getZzAdGetRequest(
                mAppContext,
                mParams.nick,
                mParams.pids,
                mParams.exInfo);

        TaoLog.Logd("TelnenorSdk", "Start request : " + JSON.toJSONString(zzAdGetRequest));

        PerformMonitor.getScene("cpm_request").Record("start_real_mtop_request");

        // The call returns at once; the response is handled later in
        // TelnenorZzAdListener.onFinished, which reads mParams and mAdBundle set above.
        mRequestingId = Mtop
                .instance(Global.getApplication())
                .build(zzAdGetRequest, null)
                .setBizId(mBizId)
                .addListener(new TelnenorZzAdListener())
                .asyncRequest();
    }

    /**
     * Requires mCpmFlowLimitConf, mParams and mAdBundle to be set; the cached bundle is accepted
     * when empty or partial results are allowed or it holds one ad per pid, and it is reported
     * with fromDefaultCpm true.
     */
    public void onErrorFlowLimit() {
        // 如果获取缓存广告成功，且广告满足mIsAllowEmptyAd或者数据完整的话，就认为配置广告拉取成功
        if (mCpmFlowLimitConf.getAdBundle() != null && (mIsAllowEmptyAd || mCpmFlowLimitConf.getAdBundle().advertises.size() == mParams.pids.length)) {
            mAdBundle.timeStamp = System.currentTimeMillis();
            for (CpmAdvertise advertise : mCpmFlowLimitConf.getAdBundle().advertises.values()) {
                // Ads are keyed by pid, so two cached ads with the same pid leave only the last
                // one.
                mAdBundle.advertises.put(advertise.pid, advertise);
            }
            notifyUpdateSucc(mAdBundle, true);
        } else {
            notifyUpdateFail(AD_FETCH_ERROR_CODE, AD_FETCH_ERROR_MSG_DATA_ERROR);
        }
    }

    public void notifyUpdateSucc(final CpmAdvertiseBundle adBundle, final boolean fromDefaultCpm) {
        AdThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // mListener is read when the task runs, not when it is scheduled, so a listener
                // set in between receives the result.
                if (null != mListener) {
                    mListener.onUpdateSucc(adBundle, fromDefaultCpm);
                }
            }
        });
    }

    public void notifyUpdateFail(final String errorCode, final String errorMsg) {
        AdThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (null != mListener) {
                    mListener.onUpdateFail(errorCode, errorMsg);
                }
            }
        });
    }
    /**
     * AlimamaZzAd respond listener
     */
    public class TelnenorZzAdListener implements MtopCallback.MtopFinishListener {
        private TelnenorZzAdListener() {
        }

        @Override
        public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
            MtopResponse mResponse = mtopFinishEvent.getMtopResponse();
            // Only an API-level success is parsed; conversion may still yield null, which
            // onSuccess treats as a data error.
            if (mResponse.isApiSuccess()) {
                BaseOutDo outDo = MtopConvert.jsonToOutputDO(mResponse.getBytedata(), AlimamaZzAdGetResponse.class);
                onSuccess(mtopFinishEvent.getMtopResponse(), outDo);
            } else {
                onError(mResponse);
            }
        }

        private void onSuccess(MtopResponse mResponse, BaseOutDo outDo) {
            // Timings are recorded only when statistics exist, with -1 standing in for each
            // network figure when NetworkStats is missing.
            MtopStatistics stat = mResponse.getMtopStat();
            if (stat != null) {
                NetworkStats networkStats = stat.getNetworkStats();
                PerformMonitor.getScene("cpm_request")
                        .Record("mtop_net_total_time", stat.netTotalTime)
                        .Record("mtop_total_time", stat.totalTime)
                        .Record("mtop_process_time", networkStats == null ? -1L : networkStats.processTime)
                        .Record("mtop_send_wait_time", networkStats == null ? -1L : networkStats.sendWaitTime);
            }
            UserTrackLogs.trackAdLog("mtop_request_success", "scene=" + mParams.exInfo.get("scene"), "namespace=" + mNamespace);

            if (outDo == null || outDo.getData() == null) {
                notifyUpdateFail(AD_FETCH_ERROR_CODE, AD_FETCH_ERROR_MSG_DATA_ERROR);
                return;
            }
            AlimamaZzAdGetResponseData responseData = ((AlimamaZzAdGetResponseData) outDo.getData());
            // With 3 pids and 2 returned ads this fails unless mIsAllowEmptyAd is true, in which
            // case the 2 ads are kept.
            if (responseData.model == null || !(mIsAllowEmptyAd || responseData.model.size() == mParams.pids.length)) {
                notifyUpdateFail(AD_FETCH_ERROR_CODE, AD_FETCH_ERROR_MSG_DATA_ERROR);
                return;
            }
            mAdBundle.timeStamp = System.currentTimeMillis();
            for (AlimamaZzAd ad : responseData.model) {
                // Each ad gets the request's scene as an extra, which is null when exInfo has no
                // scene entry.
                CpmAdvertise advertise = CpmAdvertise.from(ad);
                advertise.addExtra("scene", mParams.exInfo.get("scene"));
                mAdBundle.advertises.put(advertise.pid, advertise);
            }
            // The bundle's cache lifetime is the shortest one among its ads, so the whole bundle
            // expires with its earliest ad.
            mAdBundle.cacheTimeInMillis = getMinCacheTimeInMillis(mAdBundle.advertises.values());
            // Notification is queued before the key-step logging below, so a failure in logging
            // cannot hold back the result.
            notifyUpdateSucc(mAdBundle, false);

            String data = "";
            try {
                // The raw body is URL-encoded for the log; any failure here leaves the field empty
                // rather than aborting.
                data = URLEncoder.encode(new String(mResponse.getBytedata()), "utf-8");
            } catch (Exception e) {
            }
            KeySteps.mark("mtop_request_success", "scene=" + mParams.exInfo.get("scene"), "namespace=" + mNamespace, "data=" + data);
        }

        /**
         * Logs the failure with scene, namespace, return code, message and body, then picks
         * between the flow-limit fallback and a plain failure.
         */
        private void onError(MtopResponse mResponse) {
            String data = "";
            try {
                data = URLEncoder.encode(new String(mResponse.getBytedata()), "utf-8");
            } catch (Exception e) {
            }
            String[] errorMsgs = new String[]{"scene=" + mParams.exInfo.get("scene"), "namespace=" + mNamespace, "error_code=" + mResponse.getRetCode(), "error_msg=" + mResponse.getRetMsg(), "data=" + data};
            UserTrackLogs.trackAdLog("mtop_request_fail", errorMsgs);
            KeySteps.mark("mtop_request_fail", errorMsgs);

            // 仅在淘宝客户端内才做接口流控适配
            if (mCpmFlowLimitConf != null && EnvironmentUtils.isInTaobao() && ("ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equals(mResponse.getRetCode())
                    || mResponse.getResponseCode() == 420)) {
                onErrorFlowLimit();
            } else {
                notifyUpdateFail(mResponse.getRetCode(), mResponse.getRetMsg());
            }
        }
    }

    /**
     * pids.length sets the expected ad count for both the live and cached paths, and exInfo must
     * be non-null because its scene entry is read on every response.
     */
    public static class RequestParams {
        public String nick;
        public String[] pids;
        public Map<String, String> exInfo;

        public RequestParams(@NonNull String nick, @NonNull String[] pids, @NonNull Map<String, String> exInfo) {
            this.nick = nick;
            this.pids = pids;
            this.exInfo = exInfo;
        }
    }

    public interface UpdateListener {
        /**
         * isCachedAd is true only for results taken from the flow-limit config.
         */
        void onUpdateSucc(CpmAdvertiseBundle adBundle, boolean isCachedAd);

        void onUpdateFail(String errorCode, String errorMsg);
    }
}
