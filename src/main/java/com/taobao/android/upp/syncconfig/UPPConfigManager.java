/*
 * Keeps a local plan-config content in step with a plan config supplied from outside. On cold
 * start it loads the cached JSON file and reports it, then diffs the cached items against the
 * current config; if any item is added or changed, it schedules a randomly delayed network request
 * for just those items. The response is merged into the local content and diffed against the
 * config again as a consistency check, then written to the cache file and reported to the
 * listener; a failed check or a failed merge falls back to a full request. The Build class
 * supplies the collaborators (listener, config source, request sender, task scheduler), which are
 * held only through weak references. Scheduling goes through one pending runnable that each new
 * post replaces, and every method first hands its call to $ipChange when that field is set.
 */
package com.taobao.android.upp.syncconfig;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.upp.diff.DiffAlgorithmI;
import com.taobao.android.upp.diff.DiffUtils;
import com.taobao.android.upp.diff.Patch;
import com.taobao.android.upp.diff.delta.AbstractDelta;
import com.taobao.android.upp.diff.delta.DeltaType;
import com.taobao.android.upp.diff.exception.DiffException;
import com.taobao.android.upp.syncconfig.config.ConfigItem;
import com.taobao.android.upp.syncconfig.config.PlanConfig;
import com.taobao.android.upp.syncconfig.config.PlanConfigDiffAlgorithm;
import com.taobao.android.upp.syncconfig.config.RequestParamsException;
import com.taobao.android.upp.syncconfig.config.UPPRequestParamsUtils;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentItem;
import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContentUtils;
import com.taobao.android.upp.syncconfig.utils.FileTools;
import com.taobao.android.upp.syncconfig.utils.UppDebugUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;
import java.util.Random;

/**
 * Instances come only from Build.create, because the constructor is private; the manager does
 * nothing until onColdStart, onResume or updateConfig is called.
 */
public final class UPPConfigManager {
    /**
     * When this static hook is non-null, every method passes its signature string, receiver and
     * arguments to it, returns the hook's result and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * This server code, REQUEST_LIMIT_OUT_CODE and REQUEST_LIMIT_OUT_MSG together mark a
     * traffic-limit failure, for which the failure callback sends no retry.
     */
    private static final String A_SERVER_FAIL_SYS_TRAFFIC_LIMIT = "FAIL_SYS_TRAFFIC_LIMIT";
    /**
     * 10 * 60 * 1000 = 600,000 ms, the random delay window used when the config gives no usable
     * delay time.
     */
    private static final int DEFAULT_DELAY_TIME = 10 * 60 * 1000;
    /**
     * Checked with isNull right before each request; if the referent has been collected, the
     * scheduled runnable sends nothing and schedules no retry.
     */
    public WeakReference<RequestProvider> requestProviderRef;
    private WeakReference<TaskProvider> taskProviderRef;
    /**
     * Receives the cache and network content updates and the error callbacks; if it is collected,
     * all of these are dropped silently.
     */
    private WeakReference<UppConfigUpdateListener> uppConfigUpdateListenerRef;
    private WeakReference<ConfigProvider> configProviderRef;
    /**
     * Null means there is no local content, which makes getRequestType choose all. It is set from
     * readCache on cold start and by writeCache after a successful file write, and retryRequestAll
     * clears it.
     */
    private PlanConfigContent planConfigContent;
    /**
     * One algorithm instance is used for every diff, both the routine diff and the full rebuild in
     * retryRequestAll.
     */
    private DiffAlgorithmI diffAlgorithm;
    /**
     * 初始化时间(系统开机时间)，内部计算使用，防止客户端时间修改影响结果
     */
    private long initTime = getClockUptimeMillis();
    /**
     * 上次轮证时间，内部计算使用，防止客户端时间修改影响结果
     */
    private long lastRequestTime;
    /**
     * The file name is appended to this value without a separator, so it must end with one:
     * "/data/x/" gives "/data/x/configContent.json".
     */
    private String cacheDir;
    /**
     * 当前请求任务
     */
    private Runnable cacheRunnable;
    /**
     * Reset to 0 by cancelRetryRequest before each fresh request and raised by one for each retry,
     * so each new sync gets its own retry budget.
     */
    private int currentRetryRequestCount;
    /**
     * Maximum number of retries since the last reset; with 1, a fresh request is followed by at
     * most one retry.
     */
    private static final int DEFAULT_RETRY_REQUEST_DELAY_COUNT = 1;
    /**
     * Fixed delay of 60,000 ms (one minute) for every retry, used in place of the random window.
     */
    private static final int DEFAULT_RETRY_REQUEST_DELAY_TIME = 60_000;
    private static final String TAG = "UPPConfigManager";

    /**
     * 请求限流错误码
     */
    private static final String REQUEST_LIMIT_OUT_CODE = "SENTINEL";
    /**
     * Compared with the error message, not the code, in the failure callback.
     */
    private static final String REQUEST_LIMIT_OUT_MSG = "sentinel";

    /**
     * The diff algorithm is created per instance; every other collaborator is set afterwards by
     * Build.construct.
     */
    private UPPConfigManager() {
        diffAlgorithm = new PlanConfigDiffAlgorithm();
    }

    /**
     * 冷启动通知，开始执行更新
     */
    public void onColdStart() {
        // Public cold-start entry. It delegates to the synchronized coldStart, which reports the
        // cached content before syncing, so the listener sees cached data before any network data.
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onColdStart.()V",new Object[]{this});
            return;
        }
        coldStart();
    }

    /**
     * APP前后台切换通知触发同步
     */
    public void onResume() {
        // Runs a sync only and does not reread the cache. If this runs before onColdStart,
        // planConfigContent is still null, so every config item shows up as new and the request
        // type is all.
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V",new Object[]{this});
            return;
        }
        activeAcquirement();
    }

    /**
     * 外部设置config，触发更新
     */
    public synchronized void updateConfig(PlanConfig config) {
        // Uses the config passed in instead of asking ConfigProvider. immediate is false, so any
        // request it triggers still waits a random time within the config's delay window.
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateConfig.(Lcom/taobao/android/upp/syncconfig/config/PlanConfig;)V",new Object[]{this,config});
            return;
        }
        UppDebugUtils.logD(TAG, "updateConfig 外部设置更新");
        execute(config, false);
    }

    /**
     * 获取当前配置内容
     */
    public PlanConfigContent getCurrentPlanConfigContent() {
        // Returns the field itself, which is null before cold start loads a cache, when no cache
        // file exists, and after retryRequestAll has cleared it.
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (PlanConfigContent) ipChange.ipc$dispatch("getCurrentPlanConfigContent.()Lcom/taobao/android/upp/syncconfig/configcontent/PlanConfigContent;",new Object[]{this});
        }
        return getPlanConfigContent();
    }

    /**
     * 冷启动：读取缓存并通知，然后主动获取
     */
    private synchronized void coldStart() {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("coldStart.()V",new Object[]{this});
            return;
        }
        // The cache must be loaded before activeAcquirement runs, so that the diff compares
        // against the cached items and only the changes are requested. A missing or unreadable
        // cache still goes to the listener, as null content, and notifyConfigUpdate then records
        // the plan_cache_null event.
        setPlanConfigContent(readCache());
        notifyConfigUpdate(UppConfigUpdateListener.UpdateType.cache, getPlanConfigContent());
        activeAcquirement();
    }

    /**
     * 主动获取，执行配置更新
     */
    private synchronized void activeAcquirement() {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("activeAcquirement.()V",new Object[]{this});
            return;
        }
        UppDebugUtils.logD(TAG, "activeAcquirement 内部主动同步");
        // If the config provider is missing, has been collected or returns null, the sync ends
        // here without any error callback.
        PlanConfig config = null;
        if (!isNull(configProviderRef)) {
            config = configProviderRef.get().getConfig();
        }
        if (config == null) {
            return;
        }
        execute(config, false);
    }

    /**
     * 本次配置更新执行
     *
     * @param config 本次配置文件，这里按照是不是最新下发，需要在diff和请求两个流程传递使用
     */
    private void execute(PlanConfig config, boolean immediate) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("execute.(Lcom/taobao/android/upp/syncconfig/config/PlanConfig;Z)V",new Object[]{this,config,new Boolean(immediate)});
            return;
        }
        // diff returns null when extraction or diffing fails; it has already reported the error,
        // and isChange then treats null as no change.
        Patch<ConfigItem> patch = diff(getPlanConfigContent(), config);
        if (isChange(patch)) {
            UppDebugUtils.logD(TAG, "execute 配置变化");
            // Only a patch made wholly of DELETE deltas skips the network. For example, a config
            // that drops two items and adds none is handled at once through dataProcess with null
            // network content.
            if (isNeedRequest(patch)) {
                UppDebugUtils.logD(TAG, "execute 需要请求配置内容");
                // 拼接请求参数
                try {
                    // The request body is built from the deltas alone. If building it throws, the
                    // listener gets ERROR_TYPE_CREATE_REQUEST_PARAMS and no request is scheduled.
                    String diffParamsTemp = UPPRequestParamsUtils.getRequestParams(patch.getDeltas());
                    RequestParams requestParams = new RequestParams();
                    // The type is read from the current content: null content gives all, and
                    // otherwise it is diff.
                    requestParams.requestType = getRequestType();
                    requestParams.diffParams = diffParamsTemp;
                    // The config version is sent as publishId so the response can be matched to
                    // the config it was requested for.
                    requestParams.publishId = config.getVersion();
                    // The patch and the config travel with the request, so dataProcess merges and
                    // checks against exactly the inputs that produced it, even if the config
                    // changes meanwhile.
                    requestDelta(new InternalRequestParams(requestParams, patch, config, immediate));
                } catch (RequestParamsException re) {
                    UppDebugUtils.logE(TAG, "execute 请求参数生成异常" + re.getMessage());
                    if (!isNull(uppConfigUpdateListenerRef)) {
                        uppConfigUpdateListenerRef.get().error(UppConfigUpdateListener.ERROR_TYPE_CREATE_REQUEST_PARAMS, re.getMessage());
                    }
                    re.printStackTrace();
                }
            } else {
                UppDebugUtils.logD(TAG, "execute 配置更新，只存在删除的情况，不发起请求");
                // requestParams is null on this path; retryRequestAll creates one if the merge or
                // the check fails and a full request is needed.
                dataProcess(null, new InternalRequestParams(null, patch, config, immediate));
            }
        } else {
            UppDebugUtils.logD(TAG, "execute 配置未变化");
        }
    }

    /**
     * 判断这次配置是否有变化
     */
    private boolean isChange(Patch<ConfigItem> patch) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isChange.(Lcom/taobao/android/upp/diff/Patch;)Z",new Object[]{this,patch}));
        }
        // A null patch, which is what diff returns on failure, counts as no change.
        return patch != null && !patch.isEmpty();
    }

    /**
     * 本次配置有变化，如产生的变更全部为删除，则无需进行网络请求
     */
    private boolean isNeedRequest(Patch<ConfigItem> patch) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isNeedRequest.(Lcom/taobao/android/upp/diff/Patch;)Z",new Object[]{this,patch}));
        }
        // Returns true at the first delta that is not a DELETE. [DELETE, CHANGE] gives true at the
        // second delta, while [DELETE], an empty patch or null gives false.
        if (patch != null && !patch.isEmpty()) {
            for (AbstractDelta<ConfigItem> delta : patch.getDeltas()) {
                if (delta.getType() != DeltaType.DELETE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取请求类型：无本地配置时全量，否则增量
     */
    private RequestParams.RequestType getRequestType() {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((RequestParams.RequestType) ipChange.ipc$dispatch("getRequestType.()Lcom/taobao/android/upp/syncconfig/UPPConfigManager$RequestParams$RequestType;",new Object[]{this}));
        }
        return getPlanConfigContent() == null ? RequestParams.RequestType.all : RequestParams.RequestType.diff;
    }

    /**
     * 获取内部使用的开机时间
     */
    private long getClockUptimeMillis() {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getClockUptimeMillis.()J",new Object[]{this})).longValue();
        }
        // Uptime since boot, which changing the wall clock does not affect, so the stored times
        // stay comparable.
        return SystemClock.uptimeMillis();
    }

    /**
     * 记录本次请求时间
     */
    public void updateLastRequestTime() {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateLastRequestTime.()V",new Object[]{this});
            return;
        }
        // Called by the request runnable right before notifyRequest, so it records when a request
        // was sent, not when it was scheduled.
        lastRequestTime = getClockUptimeMillis();
    }

    /**
     * 最后一次轮证请求时间
     */
    private long getRequestUpdateTime() {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getRequestUpdateTime.()J",new Object[]{this})).longValue();
        }
        return lastRequestTime;
    }

    private long getInitTime() {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getInitTime.()J",new Object[]{this})).longValue();
        }
        return initTime;
    }

    /**
     * 获取期望执行时间
     */
    private long getPlanConfigDelayTime(PlanConfig config) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getPlanConfigDelayTime.(Lcom/taobao/android/upp/syncconfig/config/PlanConfig;)J",new Object[]{this,config})).longValue();
        }
        // Falls back to the default when the config value converts to a negative number, or when
        // the conversion or a null config throws; the caught case also logs the config as JSON. A
        // value of 0 is kept, which makes the request run at once.
        long delayTimeLong = DEFAULT_DELAY_TIME;
        try {
            long l = Long.valueOf(config.getDelayTime());
            if (l >= 0) {
                delayTimeLong = l;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            UppDebugUtils.logE(TAG, "getPlanConfigDelayTime error" + e.getMessage());
            UppDebugUtils.commitEvent("delayTime exception", "planConfig : " + JSON.toJSONString(config));
        }
        return delayTimeLong;
    }

    /**
     * 当前配置
     */
    private void setPlanConfigContent(PlanConfigContent planConfigContent) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPlanConfigContent.(Lcom/taobao/android/upp/syncconfig/configcontent/PlanConfigContent;)V",new Object[]{this,planConfigContent});
            return;
        }
        this.planConfigContent = planConfigContent;
    }

    private PlanConfigContent getPlanConfigContent() {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (PlanConfigContent) ipChange.ipc$dispatch("getPlanConfigContent.()Lcom/taobao/android/upp/syncconfig/configcontent/PlanConfigContent;",new Object[]{this});
        }
        return planConfigContent;
    }

    /**
     * 获取配置文件地址
     */
    private String getConfigPath() {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getConfigPath.()Ljava/lang/String;",new Object[]{this});
        }
        // Every cache read and write goes through this single path, so two managers with the same
        // cacheDir share one file.
        return cacheDir + "configContent.json";
    }

    /**
     * 读取缓存配置
     */
    private PlanConfigContent readCache() {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (PlanConfigContent) ipChange.ipc$dispatch("readCache.()Lcom/taobao/android/upp/syncconfig/configcontent/PlanConfigContent;",new Object[]{this});
        }
        // A missing file, an empty file or a parse failure all give null; exceptions are logged
        // and not rethrown.
        File file = new File(getConfigPath());
        if (file.exists()) {
            try {
                byte[] data = FileTools.readFile(file);
                if (data != null && data.length > 0) {
                    return JSON.parseObject(data, PlanConfigContent.class);
                }
            } catch (Throwable e) {
                UppDebugUtils.logE(TAG, "readCache， Fail to load content utils data. " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * 更新缓存配置
     */
    private void writeCache(PlanConfigContent planConfigContentCacheTemp) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("writeCache.(Lcom/taobao/android/upp/syncconfig/configcontent/PlanConfigContent;)V",new Object[]{this,planConfigContentCacheTemp});
            return;
        }
        UppDebugUtils.logD(TAG, "readCache， writeCache");
        // The in-memory content is replaced only after the file write succeeds. On failure it
        // keeps the old content, so the next diff still sees the old items and requests the
        // changes again. Null input is ignored.
        if (planConfigContentCacheTemp != null) {
            if (FileTools.writeFile(getConfigPath(), JSON.toJSONBytes(planConfigContentCacheTemp))) {
                setPlanConfigContent(planConfigContentCacheTemp);
            } else {
                UppDebugUtils.commitEvent("write cache error", "");
            }
        }
    }

    public boolean isNull(WeakReference weakReference) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isNull.(Ljava/lang/ref/WeakReference;)Z",new Object[]{this,weakReference}));
        }
        // True both for a reference that was never set and for one whose referent has been
        // collected.
        return weakReference == null || weakReference.get() == null;
    }

    /**
     * 两份配置文件diff，方便获取全量和增量的配置项
     */
    private Patch<ConfigItem> diff(final PlanConfigContent planConfigContent, final PlanConfig planConfig) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Patch<ConfigItem>) ipChange.ipc$dispatch("diff.(Lcom/taobao/android/upp/syncconfig/configcontent/PlanConfigContent;Lcom/taobao/android/upp/syncconfig/config/PlanConfig;)Lcom/taobao/android/upp/diff/Patch;",new Object[]{this,planConfigContent,planConfig});
        }
        Patch<ConfigItem> patch = null;
        // A null config gives a null new list, which goes into the diff as it is.
        List<ConfigItem> newConfigItems = planConfig == null ? null : planConfig.getPlanConfig();
        List<ConfigItem> oldConfigItems = null;
        try {
            // If extraction fails, oldConfigItems stays null and the diff still runs with null as
            // the old list, the same input retryRequestAll uses to build a full request.
            oldConfigItems = PlanConfigContentUtils.extractConfigItem(planConfigContent);
        } catch (Throwable t) {
            UppDebugUtils.logE(TAG, "diff extractConfigItem 异常，异常内容:" + JSON.toJSONString(planConfigContent));
            callbackConfigUpdateFailed(UppConfigUpdateListener.ERROR_TYPE_DIFF, t.getMessage());
            t.printStackTrace();
        }
        try {
            // On DiffException the method returns null. execute takes that as no change, while
            // dataProcess takes it as a failed check and requests everything again.
            patch = DiffUtils.diff(oldConfigItems, newConfigItems, diffAlgorithm);
        } catch (DiffException e) {
            UppDebugUtils.commitEvent("planConfigContent diff error", "");
            UppDebugUtils.logE(TAG, "planConfigContent diff error.  old: " + JSON.toJSONString(oldConfigItems) + ", new:" + JSON.toJSONString(newConfigItems));
            callbackConfigUpdateFailed(UppConfigUpdateListener.ERROR_TYPE_DIFF, e.getMessage());
            e.printStackTrace();
        }
        return patch;
    }

    /**
     * 通知更新错误信息
     */
    private void callbackConfigUpdateFailed(String tag, String error) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("callbackConfigUpdateFailed.(Ljava/lang/String;Ljava/lang/String;)V",new Object[]{this,tag,error});
            return;
        }
        // Errors are dropped silently when the listener is gone.
        if (!isNull(uppConfigUpdateListenerRef)) {
            uppConfigUpdateListenerRef.get().error(tag, error);
        }
    }

    /**
     * 进行请求相关处理
     */
    private void requestDelta(final InternalRequestParams params) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestDelta.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$InternalRequestParams;)V",new Object[]{this,params});
            return;
        }
        // A fresh request resets the retry counter first, then schedules with isCurrentRetry
        // false, so it waits a random delay rather than the fixed retry delay.
        cancelRetryRequest();
        requestDelta(params, false);
    }

    /**
     * 当前重试请求
     */
    public synchronized void retryRequest(InternalRequestParams params) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("retryRequest.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$InternalRequestParams;)V",new Object[]{this,params});
            return;
        }
        // With the limit at 1, the first call after a fresh request retries (count 0 becomes 1)
        // and the second logs the end. Clearing immediate makes computerRequestTime choose the
        // fixed 60,000 ms retry delay instead of 0.
        if (isAllowRetryRequest()) {
            currentRetryRequestCount++;
            UppDebugUtils.commitEvent("retryRequest", String.valueOf(currentRetryRequestCount));
            UppDebugUtils.logD(TAG, "retryRequest 请求重试~~~~~~~~~当前次数：" + currentRetryRequestCount);
            InternalRequestParams.setImmediate(params, false);
            requestDelta(params, true);
        } else {
            UppDebugUtils.logD(TAG, "retryRequest 重试结束！");
        }
    }

    /**
     * 由于内容合并异常，重新拉取全量配置内容
     */
    private void retryRequestAll(InternalRequestParams params) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("retryRequestAll.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$InternalRequestParams;)V",new Object[]{this,params});
            return;
        }
        try {
            UppDebugUtils.commitEvent("retryRequestAll", "");
            // copyOf shares the RequestParams object with params, so setting diffParams and
            // requestType below also changes the object that params holds; only the patch is
            // replaced in the copy alone.
            InternalRequestParams internalRequestParams = InternalRequestParams.copyOf(params);
            // Clearing the content makes the later merge start from nothing, so the full response
            // replaces the local content entirely.
            setPlanConfigContent(null);
            // Diffing null against every config item makes each item a delta, so the request
            // params built next cover the whole config.
            Patch<ConfigItem> patch = DiffUtils.diff(null, InternalRequestParams.getPlanConfig(internalRequestParams).getPlanConfig(), diffAlgorithm);
            String diffParamsTemp = UPPRequestParamsUtils.getRequestParams(patch.getDeltas());
            InternalRequestParams.setPatch(internalRequestParams,patch);
            // Null when the params came from the delete-only path. Then new request params are
            // created for the copy.
            if (InternalRequestParams.getRequestParams(internalRequestParams) == null) {
                internalRequestParams.requestParams = new RequestParams();
                internalRequestParams.requestParams.publishId = InternalRequestParams.getPlanConfig(internalRequestParams).getVersion();
            }
            InternalRequestParams.getRequestParams(internalRequestParams).diffParams = diffParamsTemp;
            // The full request goes through retryRequest and so uses the same budget: if a retry
            // has already happened since the last reset, nothing is sent, while the in-memory
            // content stays cleared. Any exception here is only logged.
            InternalRequestParams.getRequestParams(internalRequestParams).requestType = RequestParams.RequestType.all;
            retryRequest(internalRequestParams);
        } catch (Throwable t) {
            t.printStackTrace();
            UppDebugUtils.logE(TAG, "retryRequestAll error." + t.getMessage());
        }
    }


    /**
     * 重置当前重试次数
     */
    private void cancelRetryRequest() {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cancelRetryRequest.()V",new Object[]{this});
            return;
        }
        UppDebugUtils.logD(TAG, "重置重试计数");
        // Called only from the fresh-request path, so retries chained from one failure never reset
        // their own count.
        currentRetryRequestCount = 0;
    }

    /**
     * 是否允许重试
     */
    private boolean isAllowRetryRequest() {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isAllowRetryRequest.()Z",new Object[]{this}));
        }
        // When hasNetWork reports no network, the counter is reset and no retry is made; otherwise
        // count 0 allows a retry and count 1 refuses it.
        if (!hasNetWork()) {
            currentRetryRequestCount = 0;
            return false;
        }
        return currentRetryRequestCount < DEFAULT_RETRY_REQUEST_DELAY_COUNT;
    }

    /**
     * 发起配置请求
     */
    private void requestDelta(final InternalRequestParams params, boolean isCurrentRetry) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestDelta.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$InternalRequestParams;Z)V",new Object[]{this,params,new Boolean(isCurrentRetry)});
            return;
        }
        // Posting replaces the pending runnable, so only the most recently scheduled request runs.
        // For example, a second onResume inside the delay window asks the task provider to remove
        // the first one.
        final long delayTime = computerRequestTime(InternalRequestParams.getPlanConfig(params), InternalRequestParams.isImmediate(params), isCurrentRetry);
        UppDebugUtils.logD(TAG, "requestDelta delayTime : " + delayTime);
        UppDebugUtils.commitEvent("requestDelta delayTime : " + delayTime, null);
        UtUtils.commitUppEvent("UPP", "request_plan_delay", String.valueOf(delayTime), null);
        postDelayRunnable(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange= $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V",new Object[]{this});
                    return;
                }
                try {
                    // If the request provider is missing, nothing is sent, no retry is made and
                    // the runnable just clears itself.
                    if (!isNull(requestProviderRef)) {
                        updateLastRequestTime();
                        requestProviderRef.get().notifyRequest(InternalRequestParams.getRequestParams(params), new RequestCallback() {
                            public static transient volatile IpChange $ipChange;
                            @Override
                            public void success(PlanConfigContent configContent) {
                                IpChange ipChange= $ipChange;
                                if (ipChange != null && ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("success.(Lcom/taobao/android/upp/syncconfig/configcontent/PlanConfigContent;)V",new Object[]{this,configContent});
                                    return;
                                }
                                // Runs the synchronized dataProcess on whatever thread the
                                // provider calls back on, with the same params that were used to
                                // build the request.
                                dataProcess(configContent, params);
                            }

                            @Override
                            public void failed(String code, String errorMag) {
                                IpChange ipChange= $ipChange;
                                if (ipChange != null && ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("failed.(Ljava/lang/String;Ljava/lang/String;)V",new Object[]{this,code,errorMag});
                                    return;
                                }
                                // A traffic-limit code or the limit message stops all retries. Any
                                // other failure goes to retryRequest, which may send one more
                                // request after 60,000 ms. Both outcomes record the finish event
                                // with the error message.
                                if (A_SERVER_FAIL_SYS_TRAFFIC_LIMIT.equals(code) || REQUEST_LIMIT_OUT_CODE.equals(code) || REQUEST_LIMIT_OUT_MSG.equals(errorMag)) {
                                    UppDebugUtils.logE(TAG, "网络限流， 不触发请求重试！");
                                    UppDebugUtils.commitEvent("requestDelta request limit", "");
                                } else {
                                    // 重试发起请求
                                    UppDebugUtils.logE(TAG, "请求失败");
                                    retryRequest(params);
                                }
                                UtUtils.commitUppEvent("UPP", "request_plan_finish", errorMag, null);
                            }
                        });
                    }
                } catch (Throwable e) {
                    UppDebugUtils.commitEvent("runnable TimerTask error", null);
                    UppDebugUtils.logE(TAG, "runnable TimerTask error" + e.getMessage());
                } finally {
                    // The runnable clears cacheRunnable only if it is still the current one, so a
                    // newer request posted meanwhile stays tracked. This runs as soon as
                    // notifyRequest returns, which can be before the callback.
                    removeCurrentRunnable(this);
                }
            }
        }, delayTime);
    }

    /**
     * 请求完成，处理数据
     */
    public synchronized void dataProcess(PlanConfigContent planConfigContentNetwork, InternalRequestParams params) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dataProcess.(Lcom/taobao/android/upp/syncconfig/configcontent/PlanConfigContent;Lcom/taobao/android/upp/syncconfig/UPPConfigManager$InternalRequestParams;)V",new Object[]{this,planConfigContentNetwork,params});
            return;
        }
        try {
            // merge
            PlanConfigContent planConfigContentMerged = PlanConfigContentUtils.mergePlanConfigContent(getPlanConfigContent(), planConfigContentNetwork, InternalRequestParams.getPatch(params));
            // diff
            Patch patchMerge = diff(planConfigContentMerged, InternalRequestParams.getPlanConfig(params));
            // An empty patch means the merged items match the config exactly, so they are saved
            // and reported. A non-empty or null patch means they disagree, and everything is
            // requested again.
            if (patchMerge != null && patchMerge.isEmpty()) {
                writeCache(planConfigContentMerged);
                // The listener receives the merged content even if the cache write failed, in
                // which case planConfigContent keeps its previous value.
                notifyConfigUpdate(UppConfigUpdateListener.UpdateType.network, planConfigContentMerged);
                UtUtils.commitUppEvent("UPP", "request_plan_finish", "success", null);
            } else {
                // 一致性校验失败，需重发请求
                retryRequestAll(params);
                UtUtils.commitUppEvent("UPP", "request_plan_finish", "consistency", null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            UppDebugUtils.logE(TAG, "dataProcess 异常, local:" + JSON.toJSONString(getPlanConfigContent()) + ", network:" + JSON.toJSONString(planConfigContentNetwork)
                    + ", patch:" + JSON.toJSONString(InternalRequestParams.getPatch(params)) + "dataProcess 异常 :" + t.getMessage());
            UppDebugUtils.commitEvent("mergePlanConfigContent error", null);
            // Any exception during merge, diff, write or notify also ends in a full request, after
            // the local, network and patch data are logged as JSON.
            retryRequestAll(params);
        }
    }

    /**
     * 获取请求执行延迟时间
     */
    private long computerRequestTime(PlanConfig newPlanConfig, boolean immediate, boolean isCurrentRetryRequest) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("computerRequestTime.(Lcom/taobao/android/upp/syncconfig/config/PlanConfig;ZZ)J",new Object[]{this,newPlanConfig,new Boolean(immediate),new Boolean(isCurrentRetryRequest)})).longValue();
        }
        // immediate gives 0 and a retry gives the fixed retry delay. Otherwise the delay is
        // uniform over [0, window): with a window of 600,000 and nextDouble 0.25 it is 150,000 ms,
        // and a window of 0 gives 0.
        if (immediate) {
            return 0;
        }
        if (isCurrentRetryRequest) {
            return getRetryRequestTime(newPlanConfig);
        } else {
            long delayWindow = getPlanConfigDelayTime(newPlanConfig);
            return delayWindow <= 0 ? 0 : (long) (new Random().nextDouble() * delayWindow);
        }
    }

    /**
     * 配置更新通知
     */
    private void notifyConfigUpdate(UppConfigUpdateListener.UpdateType updateType, PlanConfigContent planConfigContentTemp) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyConfigUpdate.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$UppConfigUpdateListener$UpdateType;Lcom/taobao/android/upp/syncconfig/configcontent/PlanConfigContent;)V",new Object[]{this,updateType,planConfigContentTemp});
            return;
        }
        // Nothing is sent or recorded when the listener is gone. The plan_cache_null event is
        // recorded after the callback whenever the content or its plans are null or empty, for
        // both cache and network updates.
        if (!isNull(uppConfigUpdateListenerRef)) {
            uppConfigUpdateListenerRef.get().configUpdate(updateType, planConfigContentTemp);
            UppDebugUtils.commitEvent("ConfigUpdate success", updateType.toString());
            if (planConfigContentTemp == null || isEmptyCollection(planConfigContentTemp.getPlans())) {
                UtUtils.commitUppEvent("UPP", "plan_cache_null", null, null);
            }
        }
    }

    private boolean isEmptyCollection(Collection<PlanConfigContentItem> planConfigContentItems) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isEmptyCollection.(Ljava/util/Collection;)Z",new Object[]{this,planConfigContentItems}));
        }
        // A null collection counts as empty, so null plans trigger the same event as an empty
        // list.
        if (planConfigContentItems == null) {
            return true;
        }
        return planConfigContentItems.isEmpty();
    }

    /**
     * 定时任务调度，跨模块通知
     */
    private void postDelayRunnable(Runnable runnable, long delayTime) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("postDelayRunnable.(Ljava/lang/Runnable;J)V",new Object[]{this,runnable,new Long(delayTime)});
            return;
        }
        // Without a live task provider the runnable is dropped and cacheRunnable is left as it
        // was. Otherwise the previous pending runnable is removed first, so at most one request
        // waits at a time.
        if (runnable != null && !isNull(taskProviderRef)) {
            TaskProvider taskProvider = taskProviderRef.get();
            if (cacheRunnable != null) {
                // 移除原任务，无论移除成功与否，均重新设置
                taskProvider.removeRunnable(cacheRunnable);
            }
            taskProvider.postDelayRunnable(runnable, delayTime);
            cacheRunnable = runnable;
        }
    }

    /**
     * 移除该任务，前提是任务是当前最后一个持有的任务的时候，才进行移除
     *
     * @param runnable 需要移除的请求任务
     */
    public synchronized void removeCurrentRunnable(Runnable runnable) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeCurrentRunnable.(Ljava/lang/Runnable;)V",new Object[]{this,runnable});
            return;
        }
        // The runnables are anonymous classes, so equals here compares identity and only the exact
        // runnable that is pending can clear the field.
        if (runnable != null && runnable.equals(cacheRunnable)) {
            cacheRunnable = null;
        }
    }

    public void setUppConfigUpdateListener(UppConfigUpdateListener uppConfigUpdateListener) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUppConfigUpdateListener.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$UppConfigUpdateListener;)V",new Object[]{this,uppConfigUpdateListener});
            return;
        }
        // Only a weak reference is kept, so the caller must hold the listener strongly elsewhere;
        // otherwise it may be collected and its callbacks skipped without notice.
        this.uppConfigUpdateListenerRef = new WeakReference<>(uppConfigUpdateListener);
    }

    public void setConfigProvider(ConfigProvider configProvider) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setConfigProvider.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$ConfigProvider;)V",new Object[]{this,configProvider});
            return;
        }
        // Weakly held like the other collaborators; once it is collected, onResume and cold start
        // no longer sync.
        this.configProviderRef = new WeakReference<>(configProvider);
    }

    public void setRequestProvider(RequestProvider requestProvider) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRequestProvider.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$RequestProvider;)V",new Object[]{this,requestProvider});
            return;
        }
        this.requestProviderRef = new WeakReference<>(requestProvider);
    }

    public void setTaskProvider(TaskProvider taskProvider) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTaskProvider.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$TaskProvider;)V",new Object[]{this,taskProvider});
            return;
        }
        this.taskProviderRef = new WeakReference<>(taskProvider);
    }

    public void setCacheDir(String cacheDir) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCacheDir.(Ljava/lang/String;)V", new Object[]{this, cacheDir});
            return;
        }
        this.cacheDir = cacheDir;
    }

    /**
     * error receives ERROR_TYPE_DIFF when extraction or diffing fails and
     * ERROR_TYPE_CREATE_REQUEST_PARAMS when building the request fails.
     */
    public interface UppConfigUpdateListener {
        String ERROR_TYPE_DIFF = "syncConfig";
        String ERROR_TYPE_CREATE_REQUEST_PARAMS = "createRequestParams";
        enum UpdateType {
            /**
             * cache is reported once by coldStart with the file content, and network by
             * dataProcess after a merge passes its check.
             */
            cache, network;

            public static transient volatile IpChange $ipChange;

            /**
             * Throws InstantReloadException for any method name; rethrow$ passes the caught
             * throwable on through an unchecked generic cast, so it escapes without being
             * declared.
             */
            public static Object ipc$super(UpdateType type, String methodName, Object... args) {
                try {
                    methodName.hashCode();
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/android/upp/syncconfig/UPPConfigManager$UppConfigUpdateListener$UpdateType"));
                } catch (Throwable e) {
                    throw rethrow$(e);
                }
            }

            private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

        /**
         * 更新异常通知
         */
        void error(String tag, String errorMsg);

        /**
         * 配置更新通知
         *
         * @param updateType 配置内容更新来源缓存或者网络
         * @param newContent 最新配置内容
         */
        void configUpdate(UpdateType updateType, PlanConfigContent newContent);
    }

    /**
     * A null return makes activeAcquirement skip the sync with no error.
     */
    public interface ConfigProvider {
        PlanConfig getConfig();
    }

    /**
     * Is expected to call success or failed on the callback. success leads to dataProcess, and
     * failed may lead to one retry; both entry points are synchronized, so any calling thread is
     * acceptable.
     */
    public interface RequestProvider {
        void notifyRequest(final RequestParams requestParams, final RequestCallback callback);
    }

    /**
     * failed's code and message are compared with the traffic-limit constants to decide whether to
     * retry.
     */
    public interface RequestCallback {
        void success(PlanConfigContent planConfigContent);

        void failed(String errorCode, String errorMsg);
    }

    /**
     * The manager posts one delayed runnable per scheduled request and asks for the previous one
     * to be removed before each post.
     */
    public interface TaskProvider {
        void postDelayRunnable(Runnable runnable, long delayMillis);

        void postRunnable(Runnable runnable);

        void removeRunnable(Runnable runnable);
    }

    /**
     * Collects the five collaborators and the cache directory. It holds them strongly, while the
     * manager it creates holds the collaborators only weakly.
     */
    public static class Build {
        public static transient volatile IpChange $ipChange;
        private UppConfigUpdateListener uppConfigUpdateListener;
        private ConfigProvider configProvider;
        private RequestProvider requestProvider;
        private TaskProvider taskProvider;
        private String cacheDir;

        public Build setUppConfigUpdateListener(UppConfigUpdateListener uppConfigUpdateListener) {
            IpChange ipChange= $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Build) ipChange.ipc$dispatch("setUppConfigUpdateListener.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$UppConfigUpdateListener;)Lcom/taobao/android/upp/syncconfig/UPPConfigManager$Build;",new Object[]{this,uppConfigUpdateListener}));
            }
            this.uppConfigUpdateListener = uppConfigUpdateListener;
            return this;
        }

        public Build setConfigProvider(ConfigProvider configProvider) {
            IpChange ipChange= $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Build) ipChange.ipc$dispatch("setConfigProvider.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$ConfigProvider;)Lcom/taobao/android/upp/syncconfig/UPPConfigManager$Build;",new Object[]{this,configProvider}));
            }
            this.configProvider = configProvider;
            return this;
        }

        public Build setRequestProvider(RequestProvider requestProvider) {
            IpChange ipChange= $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Build) ipChange.ipc$dispatch("setRequestProvider.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$RequestProvider;)Lcom/taobao/android/upp/syncconfig/UPPConfigManager$Build;",new Object[]{this,requestProvider}));
            }
            this.requestProvider = requestProvider;
            return this;
        }

        public Build setTaskProvider(TaskProvider taskProvider) {
            IpChange ipChange= $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Build) ipChange.ipc$dispatch("setTaskProvider.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$TaskProvider;)Lcom/taobao/android/upp/syncconfig/UPPConfigManager$Build;",new Object[]{this,taskProvider}));
            }
            this.taskProvider = taskProvider;
            return this;
        }

        public Build setCacheDir(String cacheDir) {
            IpChange ipChange= $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Build) ipChange.ipc$dispatch("setCacheDir.(Ljava/lang/String;)Lcom/taobao/android/upp/syncconfig/UPPConfigManager$Build;",new Object[]{this,cacheDir}));
            }
            this.cacheDir = cacheDir;
            return this;
        }

        public UPPConfigManager create() {
            IpChange ipChange= $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((UPPConfigManager) ipChange.ipc$dispatch("create.()Lcom/taobao/android/upp/syncconfig/UPPConfigManager;",new Object[]{this}));
            }
            // Throws IllegalArgumentException if any of the five values is null. create does not
            // start syncing; the caller still has to call onColdStart or onResume.
            checkMustItem();
            UPPConfigManager uppConfigManager = new UPPConfigManager();
            construct(uppConfigManager);
            return uppConfigManager;
        }

        private void construct(UPPConfigManager uppConfigManager) {
            IpChange ipChange= $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("construct.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager;)V",new Object[]{this,uppConfigManager});
                return;
            }
            // The listener is set first, so even the earliest callbacks made by the new manager
            // have somewhere to go.
            uppConfigManager.setUppConfigUpdateListener(uppConfigUpdateListener);
            uppConfigManager.setConfigProvider(configProvider);
            uppConfigManager.setRequestProvider(requestProvider);
            uppConfigManager.setTaskProvider(taskProvider);
            uppConfigManager.setCacheDir(cacheDir);
        }

        private void checkMustItem() {
            IpChange ipChange= $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("checkMustItem.()V",new Object[]{this});
                return;
            }
            if (uppConfigUpdateListener == null || configProvider == null || requestProvider == null || cacheDir == null || taskProvider == null) {
                throw new IllegalArgumentException("build设置项不允许为空");
            }
        }
    }

    private long getRetryRequestTime(PlanConfig newPlanConfig) {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getRetryRequestTime.(Lcom/taobao/android/upp/syncconfig/config/PlanConfig;)J",new Object[]{this,newPlanConfig})).longValue();
        }
        // The config argument is ignored; every retry waits 60,000 ms.
        return DEFAULT_RETRY_REQUEST_DELAY_TIME;
    }

    private boolean hasNetWork() {
        IpChange ipChange= $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((boolean) ipChange.ipc$dispatch("hasNetWork.()Z",new Object[]{this}));
        }
        // In this code the method always reports that a network is present, so isAllowRetryRequest
        // decides by the count alone.
        return true;
    }

    /**
     * Handed to RequestProvider.notifyRequest. diffParams and publishId default to empty strings,
     * and requestType is null until execute or retryRequestAll sets it.
     */
    public static class RequestParams {
        public static transient volatile IpChange $ipChange;
        public RequestType requestType;
        public String diffParams = "";
        public String publishId = "";

        public enum RequestType {
            /**
             * all is used when there is no local content or a full retry is needed, and diff is
             * used when only the changed items are requested.
             */
            all, diff;

            public static transient volatile IpChange $ipChange;

            public static Object ipc$super(RequestType type, String methodName, Object... args) {
                try {
                    methodName.hashCode();
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/android/upp/syncconfig/UPPConfigManager$RequestParams$RequestType"));
                } catch (Throwable e) {
                    throw rethrow$(e);
                }
            }

            private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    /**
     * Bundles the outgoing request with the patch and config it was built from; the request
     * callbacks, dataProcess and the retry paths read it through the static accessors.
     */
    public static class InternalRequestParams {
        public static transient volatile IpChange $ipChange;
        private RequestParams requestParams;
        private Patch<ConfigItem> patch;
        private PlanConfig planConfig;
        /**
         * When true, computerRequestTime returns 0. retryRequest clears it so that retries always
         * take the fixed delay.
         */
        private boolean immediate;

        public static Patch<ConfigItem> setPatch(InternalRequestParams internalRequestParams, Patch<ConfigItem> patch) {
            IpChange ipChange= $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Patch<ConfigItem>) ipChange.ipc$dispatch("a.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$InternalRequestParams;Lcom/taobao/android/upp/diff/Patch;)Lcom/taobao/android/upp/diff/Patch;",new Object[]{internalRequestParams,patch}));
            }
            // Returns the patch it has just stored, so the caller gets back the same value it
            // passed in.
            internalRequestParams.patch = patch;
            return internalRequestParams.patch;
        }

        public static InternalRequestParams copyOf(InternalRequestParams internalRequestParams) {
            IpChange ipChange= $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((InternalRequestParams) ipChange.ipc$dispatch("a.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$InternalRequestParams;)Lcom/taobao/android/upp/syncconfig/UPPConfigManager$InternalRequestParams;",new Object[]{internalRequestParams}));
            }
            // Gives a shallow copy, so the copy and the original share the RequestParams, patch
            // and config objects until a field of the copy is reassigned.
            return internalRequestParams.copy();
        }

        public static boolean setImmediate(InternalRequestParams internalRequestParams, boolean immediate) {
            IpChange ipChange= $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((boolean) ipChange.ipc$dispatch("a.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$InternalRequestParams;Z)Z",new Object[]{internalRequestParams,new Boolean(immediate)}));
            }
            internalRequestParams.immediate = immediate;
            return internalRequestParams.immediate;
        }

        public static PlanConfig getPlanConfig(InternalRequestParams internalRequestParams) {
            IpChange ipChange= $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((PlanConfig) ipChange.ipc$dispatch("b.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$InternalRequestParams;)Lcom/taobao/android/upp/syncconfig/config/PlanConfig;",new Object[]{internalRequestParams}));
            }
            return internalRequestParams.planConfig;
        }

        public static RequestParams getRequestParams(InternalRequestParams internalRequestParams) {
            IpChange ipChange= $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((RequestParams) ipChange.ipc$dispatch("c.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$InternalRequestParams;)Lcom/taobao/android/upp/syncconfig/UPPConfigManager$RequestParams;",new Object[]{internalRequestParams}));
            }
            return internalRequestParams.requestParams;
        }

        public static boolean isImmediate(InternalRequestParams internalRequestParams) {
            IpChange ipChange= $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((boolean) ipChange.ipc$dispatch("d.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$InternalRequestParams;)Z",new Object[]{internalRequestParams}));
            }
            return internalRequestParams.immediate;
        }

        public static Patch<ConfigItem> getPatch(InternalRequestParams internalRequestParams) {
            IpChange ipChange= $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Patch<ConfigItem>) ipChange.ipc$dispatch("e.(Lcom/taobao/android/upp/syncconfig/UPPConfigManager$InternalRequestParams;)Lcom/taobao/android/upp/diff/Patch;",new Object[]{internalRequestParams}));
            }
            return internalRequestParams.patch;
        }

        /**
         * requestParams may be null, which is the case on the delete-only path; retryRequestAll
         * checks for it before use.
         */
        private InternalRequestParams(RequestParams requestParams, Patch<ConfigItem> patch, PlanConfig planConfig, boolean immediate) {
            this.requestParams = requestParams;
            this.patch = patch;
            this.planConfig = planConfig;
            this.immediate = immediate;
        }

        private InternalRequestParams copy() {
            IpChange ipChange= $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((InternalRequestParams) ipChange.ipc$dispatch("a.()Lcom/taobao/android/upp/syncconfig/UPPConfigManager$InternalRequestParams;",new Object[]{this}));
            }
            // Only the references are copied, so changing a field inside the shared RequestParams
            // shows through both objects.
            return new InternalRequestParams(requestParams, patch, planConfig, immediate);
        }
    }

}
