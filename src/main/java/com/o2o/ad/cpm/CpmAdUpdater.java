/*
 * Answers an ad request for a set of slot ids on a background thread from the ad bundle held by
 * the flow-limit configuration, without any network call. startRequest picks the stored ad for
 * each requested pid and stamps the result with the user id and the current time. It then reports
 * success with the image flag set, or failure with ERROR_NO_AD_SERVICE. The config, empty-ad rule
 * and listener are read only when the background task runs, so the setters must be called before
 * that. cancel stops the report only if it lands before the task's check.
 */
package com.o2o.ad.cpm;

import android.app.Application;

import com.taobao.alimama.threads.BackgroundExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求广告位的广告。广告服务在这里是替身（其请求的接口没有文件提到）：限流配置里有可用的本地广告时以它作答（图片已就绪），
 * 否则答失败。
 */
public class CpmAdUpdater {

    public static final String ERROR_NO_AD_SERVICE = "NO_AD_SERVICE";

    public interface UpdateListener {
        void onUpdateSucc(CpmAdvertiseBundle cpmAdvertiseBundle, boolean isAdImageSure);

        void onUpdateFail(String errorCode, String errorMessage);
    }

    public static class RequestParams {
        public final String userId;
        public final String[] pids;
        public final Map<String, String> args;
        public final Map<String, String> headers;

        public RequestParams(String userId, String[] pids, Map<String, String> args, Map<String, String> headers) {
            this.userId = userId;
            this.pids = pids;
            this.args = args;
            this.headers = headers;
        }
    }

    private final Application application;
    private final String namespace;
    private final String bizId;
    private CpmFlowLimitConf cpmOrangeConf;
    private boolean isAllowEmptyAd;
    /**
     * Volatile because these two are written on the caller's thread and read inside the background
     * task.
     */
    private volatile UpdateListener updateListener;
    private volatile boolean cancelled;

    public CpmAdUpdater(Application application, String namespace, String bizId) {
        this.application = application;
        this.namespace = namespace;
        this.bizId = bizId;
    }

    public void setCpmOrangeConf(CpmFlowLimitConf cpmOrangeConf) {
        this.cpmOrangeConf = cpmOrangeConf;
    }

    public void setIsAllowEmptyAd(boolean isAllowEmptyAd) {
        this.isAllowEmptyAd = isAllowEmptyAd;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /** 取消后不再告诉监听结果 */
    public void cancel() {
        cancelled = true;
    }

    public void startRequest(final RequestParams params) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The listener is read once into a local, so a later setUpdateListener(null)
                // cannot turn the callbacks below into a null call. Cancellation is checked only
                // here, so a cancel after this point still gets a report.
                UpdateListener listener = updateListener;
                if (listener == null || cancelled) {
                    return;
                }
                CpmAdvertiseBundle limited = cpmOrangeConf == null ? null : cpmOrangeConf.getAdBundle();
                // With isAllowEmptyAd off, an empty config map goes straight to failure. With it
                // on, even an empty map is used and can produce an empty successful bundle.
                if (limited != null && limited.advertises != null && (isAllowEmptyAd || !limited.advertises.isEmpty())) {
                    CpmAdvertiseBundle bundle = new CpmAdvertiseBundle();
                    bundle.advertises = new HashMap<String, CpmAdvertise>();
                    // Pids with no ad in the config are skipped. For example, pids {a, b} against
                    // a config holding b and c yield a bundle with just b. The ad objects are the
                    // config's own instances, so a change to one is seen through both.
                    for (String pid : params.pids) {
                        CpmAdvertise advertise = limited.advertises.get(pid);
                        if (advertise != null) {
                            bundle.advertises.put(pid, advertise);
                        }
                    }
                    bundle.userId = params.userId;
                    bundle.timeStamp = System.currentTimeMillis();
                    // A config that holds ads, but none for the requested pids, still fails unless
                    // empty results are allowed.
                    if (!isAllowEmptyAd && bundle.advertises.isEmpty()) {
                        listener.onUpdateFail(ERROR_NO_AD_SERVICE, "ad service not available");
                        return;
                    }
                    listener.onUpdateSucc(bundle, true);
                } else {
                    listener.onUpdateFail(ERROR_NO_AD_SERVICE, "ad service not available");
                }
            }
        });
    }
}
