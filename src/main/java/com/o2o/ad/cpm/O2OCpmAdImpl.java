/*
 * Manages CPM ad data for one namespace. At init it loads a disk cache on a background thread;
 * requests for fresh data run on the ad looper thread; missing images are downloaded; results go
 * to one listener on the main thread. Each request passes through UpdateStrategy, which skips it
 * when the same user and pids are already in flight, or are cached and fresh, unless it is forced;
 * forced "pr" requests are also rate-limited. mMemCache stages the latest fetched bundle, possibly
 * still lacking images, while mLastCompletedAdCache holds only validated, delivered bundles, which
 * getAdvertises reads. init must run before updateAdvertises, because both read mConfig.
 */
package com.o2o.ad.cpm;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.o2o.ad.utils.KeySteps;
import com.taobao.alimama.services.BaseServices;
import com.taobao.alimama.services.LoginInfo;
import com.taobao.alimama.threads.AdLooper;
import com.taobao.alimama.threads.AdThreadExecutor;
import com.taobao.alimama.threads.BackgroundExecutor;
import com.taobao.alimama.threads.MainThreadExecutor;
import com.taobao.alimama.utils.AdMemCache;
import com.taobao.alimama.utils.ArrayUtils;
import com.taobao.alimama.utils.PerformMonitor;
import com.taobao.muniontaobaosdk.util.SdkUtil;
import com.taobao.muniontaobaosdk.util.TaoLog;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Its state is touched from several threads: init's loader runs on the background executor,
 * updates run on the ad looper, and callbacks run on the main looper.
 */
public class O2OCpmAdImpl implements IO2OCpmAd {
    // 预约强制刷新时使用的场景
    private String mScheduledScene = "";
    // 请求更新强制刷新的状态
    public AtomicReference<ForceUpdate> mRequestForceUpdateStatus;
    // 最近有效的下拉刷新的集合
    private ArrayDeque<PullToRefresh> mValidPullToRefreshes = new ArrayDeque<>(5);
    // 图片加载失败标记
    private AtomicBoolean mFlagImageFailed;
    // 等待下载的广告的集合
    public List<CpmAdvertise> downloadPenddingAds = new CopyOnWriteArrayList<>();
    // 本地缓存的广告数据，用于判断是否用到了最新数据
    private static CpmAdvertiseBundle sLocalCachedAdWithoutBitmap;
    // namespace
    private String mNamespace;

    /**
     * Set only by init through ApplyConfig; updateAdvertises, the loader and the download paths
     * all read it.
     */
    public O2OCpmAdConfig mConfig;
    // 广告更新器，有请求才被创建
    public CpmAdUpdater mUpdater;
    // 广告数据的本地磁盘缓存
    public AdLocalCache mLocalCache;
    // 存储ad的缓存
    public AdMemCache<CpmAdvertiseBundle> mMemCache;
    // 用于缓存最新的一次回调的广告数据
    public AdMemCache<CpmAdvertiseBundle> mLastCompletedAdCache;
    // 用于记算更新策略的类
    public UpdateStrategy mUpdateStrategy;

    /**
     * Built in init and handed to every CpmAdUpdater created by updateAdvertisesInternal.
     */
    private CpmFlowLimitConf mFlowLimitConf;

        /* 下拉刷新频次控制 */

    // 每分钟最多允许的下拉刷新次数
    private static final int MAX_PULL_PER_MINUTE = 5;

        /* sdk 从用户/应用处获取的信息 */

    public Context mContext;
    // 库的监听器
    private O2OCpmAdUpdateListener mUpdateListener;

        /* runnable object for avoiding repeated interaction callback (on setOnUpdateListener) */

    // last instance for handle repeated callback
    private Runnable mFinishCallbackRunnable;
    /**
     * Holds the pending error callback, so the next failure can be passed to abortExecuting before
     * a new one is posted.
     */
    private Runnable mErrorCallbackRunnable;

    /**
     * Only creates state; nothing is loaded or requested until init. UpdateStrategy shares
     * mMemCache, so its freshness checks see the latest fetched bundle even while its images are
     * still downloading.
     */
    public O2OCpmAdImpl(Context context, String namespace) {
        mContext = context;
        mNamespace = namespace;

        // Stays NONEED until scheduleForceUpdate moves it to SCHEDULED.
        mRequestForceUpdateStatus = new AtomicReference<>(ForceUpdate.NONEED);
        mFlagImageFailed = new AtomicBoolean(false);

        mLocalCache = new AdLocalCache(namespace);
        mMemCache = new AdMemCache<>();
        mLastCompletedAdCache = new AdMemCache<>();
        mUpdateStrategy = new UpdateStrategy(mMemCache);
    }

    @Override
    public void init(@Nullable O2OCpmAdConfig config, @NonNull final IO2OCpmAd.RequestParams requestParams) {
        // A null config falls back to the shared DEFAULT configuration.
        if (config == null) {
            config = O2OCpmAdConfig.DEFAULT;
        }

        String[] pids = requestParams.pids;
        KeySteps.mark("cpm_init", SdkUtil.buildUTKvs(config.getConfigMap()), "pids=", TextUtils.join(";", pids));

        // mConfig must be set before the background loader and the update below read it.
        ApplyConfig(config);

        mFlowLimitConf = new CpmFlowLimitConf(mContext, config);

        // The disk load can race with the network update started at the end of init. That is why
        // memory is checked both before and after the slow load, and a cache that loses the race
        // is dropped.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (getAdvertises() != null) {
                    TaoLog.Logd("O2OAdSdk", "Data has loaded in memory cache, no need to load local cache");
                    return;
                }

                PerformMonitor.getScene("o2o_cpm_load_cache").Reset();
                PerformMonitor.getScene("o2o_cpm_load_cache").Record("start_load_cache");
                KeySteps.mark("start_load_cache");

                // 获取缓存的广告位
                CpmAdvertiseBundle loadedBundle = mLocalCache.load(mContext);
                // A missing file or a bundle with no advertises map means there is nothing to
                // restore.
                if (loadedBundle == null || loadedBundle.advertises == null) {
                    return;
                }

                // 内存缓存已有数据时放弃本地缓存
                if (getAdvertises() != null) {
                    TaoLog.Logd("O2OAdSdk", "Data has loaded in memory cache, local cache is abandoned");
                    return;
                }
                // An empty cached map is only used when the config allows empty ads.
                if (!mConfig.isAllowEmptyAd && loadedBundle.advertises.isEmpty()) {
                    return;
                }

                // false checks the ads without requiring their images to be present.
                if (!CpmAdHelper.isCpmAdsValid(loadedBundle.advertises.values(), false)) {
                    return;
                }

                // 记录缓存的信息
                recordLocalCacheAdvertises(loadedBundle);

                // 存储到暂存内存中
                if (mMemCache.fetchAdvertise() == null) {
                    // Only fills the staging cache when it is empty, so a bundle already fetched
                    // from the network is not overwritten by older disk data.
                    mMemCache.updateAdvertise(loadedBundle);
                }

                // 是否检查图片
                boolean isInvalidCache = mConfig.isNeedDownloadImage
                        && !CpmAdHelper.isCpmAdsValid(loadedBundle.advertises.values(), true);
                // Images are required but some are missing, so they are downloaded first and the
                // callback comes from the last download; true makes it call back at once if
                // nothing turns out to be missing.
                if (isInvalidCache) {
                    // 检查对应的广告图片是否存在
                    checkAndDownloadImages(true);
                } else {
                    // 存储到最终使用的内存中
                    mLastCompletedAdCache.updateAdvertise(loadedBundle);

                    // 回调缓存的广告
                    notifyUpdateFinishedOnUi(loadedBundle.advertises);
                }
            }
        });

        // 如果配置允许，则使用默认的updateRequestParameters进行更新
        if (mConfig.isNeedUpdateAdOnInit) {
            // The init-time update goes through the same thread switch and strategy checks as any
            // caller's update.
            updateAdvertises(requestParams);
        }
    }


    /**
     * 应用配置
     */
    private void ApplyConfig(O2OCpmAdConfig config) {
        mConfig = config;
    }

    @Override
    public void updateAdvertises(final @NonNull IO2OCpmAd.RequestParams requestParams) {
        // 切换到ad线程来执行更新工作
        if (Looper.myLooper() != AdLooper.getLooper()) {
            // Re-enters this method on the ad thread, so all strategy and force-status bookkeeping
            // below runs on one looper.
            AdThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    TaoLog.Logd("O2OAdSdk", "Transfer update request to ad thread...");
                    updateAdvertises(requestParams);
                }
            });
            return;
        }

        String scene = requestParams.scene;
        boolean isForce = requestParams.isForce;
        String[] pids = requestParams.pids;

        // 获取当前登录的userId
        String userId = getUserIdForUpdate();

        // 从 schedule 场景，转义到 schedule 调度预设的场景
        if (mRequestForceUpdateStatus.compareAndSet(ForceUpdate.SCHEDULED, ForceUpdate.UPDATING)) {
            // 非强制请求时使用预设的场景
            scene = isForce ? scene : mScheduledScene;
            // A scheduled refresh always runs as forced. For example, after
            // scheduleForceUpdate("x"), a non-forced request with scene "home" is sent as forced
            // with scene "x", while a forced request keeps its own scene.
            isForce = true;
        }

        // 对于需要强制刷新的场景，判断是否超出频次限制
        // 如果超出频次，直接放弃本次更新
        if (isForce && ("pr".equals(scene)) && pullToRefreshFrequencyControlOutOfLimit()) {
            // Only forced requests with scene "pr" are counted; a rejected pull sends nothing and
            // fires no callback.
            return;
        }

        if (!mUpdateStrategy.getUpdateType(userId, pids, isForce)) {
            // 图片加载失败重试
            if (mConfig.isNeedRetryImageOnUpdate && mFlagImageFailed.compareAndSet(true, false)) {
                // When no request is needed, one earlier image failure is retried. The flag is
                // cleared atomically, so each failure starts at most one retry; false means no
                // callback if nothing is missing.
                checkAndDownloadImages(false);
            }

            return;
        }

        // 用其他参数补充场景信息
        HashMap<String, String> otherArgs = new HashMap<>(2);
        // scene is put first, so an entry named scene in requestParams.args overrides it.
        otherArgs.put("scene", scene);
        if (requestParams.args != null) {
            otherArgs.putAll(requestParams.args);
        }
        // 更新请求
        updateAdvertisesInternal(userId, pids, otherArgs, requestParams.headers);
    }

    @Override
    public boolean isAdvertisesUpdating() {
        // Reports updating while UpdateStrategy records an in-flight request or any image download
        // is still pending.
        boolean isNetworkWaiting = mUpdateStrategy.mUpdatingUserId != null
                && mUpdateStrategy.mUpdatePids != null;
        boolean isImageFetchingOrWaiting = !downloadPenddingAds.isEmpty();

        return isNetworkWaiting || isImageFetchingOrWaiting;
    }

    /**
     * 下拉刷新频次控制
     *
     * @return true mean out of control
     */
    private boolean pullToRefreshFrequencyControlOutOfLimit() {
        // Sliding window over the last five accepted pulls. With pulls at 0, 10, 20, 30 and 40 s,
        // a pull at 50 s is 50 s after the oldest and is rejected; a pull at 61 s evicts the 0 s
        // entry and is accepted. The first five pulls are always accepted, and rejected pulls are
        // not recorded.
        PullToRefresh current = new PullToRefresh();
        current.pullTime = System.currentTimeMillis();

        if (mValidPullToRefreshes.size() < MAX_PULL_PER_MINUTE) { // size不够，已有信息只进不出
            mValidPullToRefreshes.add(current);
        } else { // size 够，有值才进
            // 取最老的一个下拉刷新
            PullToRefresh first = mValidPullToRefreshes.getFirst();
            long timeInMillis = first.pullTime;
            // Because of abs, a pull that looks up to a minute older than the oldest record, after
            // a clock change, is still rejected.
            long diffInMillis = Math.abs(current.pullTime - timeInMillis);

            // diffInMillis < 60s means out of limit(total 5 valid pull to refresh recently)
            if (diffInMillis < 60 * 1000) {
                return true;
            }

            // pollFirst holding 5 valid pull record
            mValidPullToRefreshes.pollFirst();

            // enqueue last element
            mValidPullToRefreshes.add(current);
        }

        return false;
    }

    @Override
    public void scheduleForceUpdate(@NonNull String scene) {
        // Consumed by the next updateAdvertises call; calling this again before then only replaces
        // the scene.
        mRequestForceUpdateStatus.set(ForceUpdate.SCHEDULED);
        mScheduledScene = scene;
    }

    /**
     * internal implement for update
     */
    private void updateAdvertisesInternal(String userId, String[] pids, Map<String, String> otherArgs, Map<String, String> headers) {
        // Detaching the listener before cancelling keeps a late result of the superseded request
        // from reaching AdDataUpdateListener and clearing the new request's state.
        if (mUpdater != null) {
            mUpdater.setUpdateListener(null);
            mUpdater.cancel();
        }

        KeySteps.mark("cpm_req_update", "userId=" + userId, "pids=" + TextUtils.join(";", pids), SdkUtil.buildUTKvs(otherArgs));
        PerformMonitor.getScene("o2o_cpm_request").Reset();
        PerformMonitor.getScene("o2o_cpm_request").Record("start_request");

        // A fresh updater per request, built from the application context so it does not hold the
        // caller's context.
        mUpdater = new CpmAdUpdater((Application) mContext.getApplicationContext(), mNamespace, mConfig.bizId);
        mUpdater.setCpmOrangeConf(mFlowLimitConf);
        mUpdater.setIsAllowEmptyAd(mConfig.isAllowEmptyAd);
        mUpdater.setUpdateListener(new AdDataUpdateListener());
        mUpdater.startRequest(new CpmAdUpdater.RequestParams(userId, pids, otherArgs, headers));

        // 记录正在更新的状态
        mUpdateStrategy.onStartRequest(userId, pids);
    }

    // 获取最新的登录昵称的
    private String getNicknameForUpdate() {
        // Falls back to an empty string when there is no last login or its nickname is null.
        String nickname;
        LoginInfo loginInfo = BaseServices.instance().getLoginService().getLastLoginUserInfo();
        if (loginInfo != null) {
            nickname = loginInfo.nickname;
        } else {
            nickname = "";
        }
        if (nickname == null) {
            nickname = "";
        }
        return nickname;
    }

    // 获取最新的登录的userId
    private String getUserIdForUpdate() {
        // Empty string when nobody is logged in; otherwise the stored userId as is.
        LoginInfo loginInfo = BaseServices.instance().getLoginService().getLoginUserInfo();
        return loginInfo == null ? "" : loginInfo.userId;
    }

    @Override
    public void setAdUpdateListener(@Nullable O2OCpmAdUpdateListener listener) {
        // Only a different, non-null listener is replayed the last delivered ads; setting the same
        // listener again, or null, replays nothing.
        boolean needNotifyOnNewListener = mUpdateListener != listener && listener != null;
        mUpdateListener = listener;
        KeySteps.mark(
                "set_update_listener",
                String.format(
                        "listener=%s,need_notify_on_new_listener=%s,is_last_ads_valid=%s",
                        String.valueOf(listener),
                        String.valueOf(needNotifyOnNewListener),
                        String.valueOf(getAdvertises() != null)
                )
        );
        if (needNotifyOnNewListener) {
            Map<String, CpmAdvertise> latestAdvertises = getAdvertises();
            if (latestAdvertises != null) {
                notifyUpdateFinishedOnUi(latestAdvertises);
            }
        }
    }

    @Override
    public Map<String, CpmAdvertise> getAdvertises() {
        // Reads only delivered bundles, not the staging mMemCache, so ads still waiting for images
        // are never returned; null until something has been delivered.
        CpmAdvertiseBundle lastAdvertise = mLastCompletedAdCache.fetchAdvertise();
        return lastAdvertise == null ? null : lastAdvertise.advertises;
    }

    /**
     * 将广告的信息写到磁盘中
     */
    private void serializeCacheDependsOnConfig(final CpmAdvertiseBundle adBundle) {
        // The disk write runs on the background executor; isNeedSerializeImage decides whether
        // images are written too.
        if (mConfig.isNeedSerializeCache) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mLocalCache.write(mContext, adBundle, mConfig.isNeedSerializeImage);
                }
            });
        }
    }

    /**
     * update finish on ui thread
     */
    public void notifyUpdateFinishedOnUi(final Map<String, CpmAdvertise> advertises) {
        // Off the main thread, it reposts itself. The previous pending finish runnable goes to
        // abortExecuting first, so when several results arrive quickly the newest map is the one
        // meant to be delivered.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadExecutor.abortExecuting(mFinishCallbackRunnable);
            mFinishCallbackRunnable = new Runnable() {
                @Override
                public void run() {
                    notifyUpdateFinishedOnUi(advertises);
                }
            };
            MainThreadExecutor.execute(mFinishCallbackRunnable);
            return;
        }

        // 判断广告是否与本地存储的广告一致
        boolean adsSameWithLocalCachedData = isAdsSameWithLocalCachedData(advertises);

        KeySteps.mark("callback_with_ad_data", "namespace=" + mNamespace, "is_cache=" + (adsSameWithLocalCachedData ? 1 : 0));

        // Closes whichever monitor scene opened this data, the cache load or the network request,
        // judged by whether the ads equal the recorded disk cache.
        String monitorSceneName = adsSameWithLocalCachedData ? "o2o_cpm_load_cache" : "o2o_cpm_request";
        PerformMonitor.getScene(monitorSceneName).Record("finish_and_callback");
        PerformMonitor.getScene(monitorSceneName).Commit();

        if (mUpdateListener != null) {
            mUpdateListener.onUpdateFinished(advertises);
            // Every delivery calls both overloads, in this order.
            mUpdateListener.onUpdateFinished(advertises, adsSameWithLocalCachedData);
        }
    }

    /**
     * update failed on ui thread
     */
    public void notifyUpdateFailedOnUi(final String errorCode, final String errorMessage) {
        // Same reposting as notifyUpdateFinishedOnUi, using its own runnable slot so pending
        // success and error callbacks do not cancel each other.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadExecutor.abortExecuting(mErrorCallbackRunnable);
            mErrorCallbackRunnable = new Runnable() {
                @Override
                public void run() {
                    notifyUpdateFailedOnUi(errorCode, errorMessage);
                }
            };
            MainThreadExecutor.execute(mErrorCallbackRunnable);
            return;
        }

        KeySteps.mark("callback_with_error", "namespace=" + mNamespace, "error_code=" + errorCode, "error_msg=" + errorMessage);
        if (mUpdateListener != null) {
            mUpdateListener.onUpdateFailed(errorCode, errorMessage);
        }
    }

    /**
     * 用于检查图片是否下载完成，在下载完成的时候提交结果
     *
     * @param downloadImage 是否同时校验广告图片
     */
    public void checkAndNotifyCallbackOnImageDownloadFinished(final CpmAdvertiseBundle adBundle, boolean downloadImage) {
        // A valid bundle is delivered and a clone is queued for disk, so the background write is
        // handed a copy and not the live bundle. An invalid one sets the failure flag that lets a
        // later non-updating request retry the images.
        if (CpmAdHelper.isCpmAdsValid(adBundle.advertises.values(), downloadImage)) {
            // 更新内存缓存
            mLastCompletedAdCache.updateAdvertise(adBundle);

            {
                serializeCacheDependsOnConfig(adBundle.clone());
            }

            notifyUpdateFinishedOnUi(adBundle.advertises);
        } else {
            mFlagImageFailed.set(true);

            notifyUpdateFailedOnUi("IMAGE_DOWNLOAD_ERROR", "fail to fetch ad images");
        }
    }

    /**
     * 下载图片
     */
    public void checkAndDownloadImages(boolean noPendingCallback) {
        // Works on whatever bundle mMemCache holds at call time, which may be newer than the
        // bundle that caused the call.
        final CpmAdvertiseBundle adBundle = mMemCache.fetchAdvertise();
        if (adBundle == null) {
            return;
        }

        // Clearing the list makes downloads started for an earlier bundle fail the remove below,
        // so their results are dropped.
        downloadPenddingAds.clear();

        // 查找没有图片的广告位
        for (CpmAdvertise advertise : adBundle.advertises.values()) {
            if (advertise.bitmap == null) {
                downloadPenddingAds.add(advertise);
            }
        }

        if (downloadPenddingAds.isEmpty()) { // 没有需要下载的数据
            // 没有待下载图片，刷新时，需要立即回调
            if (noPendingCallback) {
                mLastCompletedAdCache.updateAdvertise(adBundle);
                notifyUpdateFinishedOnUi(adBundle.advertises);
            }
        } else { // 下载数据
            for (CpmAdvertise advertise : downloadPenddingAds) {
                // One download per ad that lacks a bitmap; each reports back through the listener
                // below.
                new ZzAdContentDownloader(mNamespace, advertise, mConfig, new ZzAdContentDownloader.DownloadListener() {
                    @Override
                    public void onAdDownloadCompleted(CpmAdvertise downloadedAd, ZzAdContentDownloader.ErrorCode errorCode) {
                        // remove returns false when the list was cleared or no longer holds this
                        // ad, which marks the download as stale.
                        if (downloadPenddingAds.remove(downloadedAd)) {
                            // 下载完成，更新
                            if (errorCode == ZzAdContentDownloader.ErrorCode.SUCC) {
                                // A successful download replaces the entry under its pid. A failed
                                // one leaves the entry without a bitmap, so the final image check
                                // fails and reports IMAGE_DOWNLOAD_ERROR.
                                adBundle.advertises.put(downloadedAd.pid, downloadedAd);
                                mMemCache.updateAdvertise(adBundle);
                            }

                            // 完成请求并回调
                            if (downloadPenddingAds.isEmpty()) {
                                // The last download to finish, whether it succeeded or not,
                                // triggers the one final check and callback.
                                PerformMonitor.getScene("o2o_cpm_request").Record("finish_ad_image_fetch");
                                checkAndNotifyCallbackOnImageDownloadFinished(adBundle, true);
                            }
                        } else {
                            TaoLog.Logd("O2OAdSdk", "data changed, image abandoned ");
                        }
                    }
                }).fetchZzAdImageContent();
            }
        }
    }

    /**
     * cache data in file absent of bitmap can help to avoid repeated callback
     * on setOnUpdateListener
     */
    public void recordLocalCacheAdvertises(CpmAdvertiseBundle cpmAdvertiseBundle) {
        // An empty bundle is not recorded, so an earlier record stays in place.
        if (cpmAdvertiseBundle.advertises.isEmpty()) {
            return;
        }

        // Static, so a single record is shared by all instances; bitmaps are cleared on the clone,
        // which is used only for data comparisons and timetag lookups.
        sLocalCachedAdWithoutBitmap = cpmAdvertiseBundle.clone();
        // remove each advertise bitmap
        for (CpmAdvertise ad : sLocalCachedAdWithoutBitmap.advertises.values()) {
            ad.bitmap = null;
        }
    }

    // 判断当前的数据与本地缓存的数据是否相同
    private boolean isAdsSameWithLocalCachedData(Map<String, CpmAdvertise> ads) {
        // True only when both maps have the same size and each ad is dataEquals to the recorded ad
        // under the same pid. A pid missing from the record passes null to dataEquals.
        if (sLocalCachedAdWithoutBitmap == null || ads == null) {
            return false;
        } else {
            if (ads.size() != sLocalCachedAdWithoutBitmap.advertises.size()) {
                return false;
            }

            for (Map.Entry<String, CpmAdvertise> entry : ads.entrySet()) {
                String pid = entry.getKey();
                CpmAdvertiseBundle cachedBundle = sLocalCachedAdWithoutBitmap;
                CpmAdvertise cachedAd = cachedBundle.advertises.get(pid);
                if (!entry.getValue().dataEquals(cachedAd)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Looks up the static disk-cache record, which is null until some instance has loaded a
     * non-empty cache.
     */
    public static Pair<Long, Long> getCachedCpmAdvertiseTimetag(String pid) {
        return CpmAdHelper.getCachedCpmAdvertiseTimetag(sLocalCachedAdWithoutBitmap, pid);
    }

    /**
     * Also answered from the static disk-cache record, with the same null case before any cache
     * has loaded.
     */
    public static boolean isIfsUrlInCachedCpmAdvertise(String ifsUrl) {
        return CpmAdHelper.isIfsUrlInCachedCpmAdvertise(sLocalCachedAdWithoutBitmap, ifsUrl);
    }

    /**
     * 强制刷新的状态
     */
    private enum ForceUpdate {
        // 不需要强制刷新
        NONEED,
        // 已预约强制刷新
        SCHEDULED,
        // 正在强制刷新中
        UPDATING,
        // 刷强制新结束
        FINISHED
    }

    // 广告更新的监听器
    private class AdDataUpdateListener implements CpmAdUpdater.UpdateListener {
        /**
         * Holds the last bundle that needed download or validation, kept for this listener's
         * lifetime.
         */
        private CpmAdvertiseBundle updatedBundle;

        /**
         * Both success paths clear the in-flight state first, so the next updateAdvertises is
         * judged against the cache and not this request.
         */
        @Override
        public void onUpdateSucc(CpmAdvertiseBundle cpmAdvertiseBundle, boolean isAdImageSure) {
            // 更新完成
            mUpdateStrategy.onFinishRequest();
            mUpdater = null;

            // img downloaded
            if (isAdImageSure) {
                // 将状态置位为，下一次起需要强制刷新
                mRequestForceUpdateStatus.compareAndSet(ForceUpdate.UPDATING, ForceUpdate.SCHEDULED);

                mLastCompletedAdCache.updateAdvertise(cpmAdvertiseBundle);
                notifyUpdateFinishedOnUi(cpmAdvertiseBundle.advertises);
                return;
            }

            // 强制刷新结束
            mRequestForceUpdateStatus.compareAndSet(ForceUpdate.UPDATING, ForceUpdate.FINISHED);

            // 最近请求的广告信息
            updatedBundle = cpmAdvertiseBundle;

            // 缓存信息
            mMemCache.updateAdvertise(updatedBundle);

            // 存在待下载的任务
            boolean hasPendingDownloadTasks = mConfig.isNeedDownloadImage && !cpmAdvertiseBundle.advertises.isEmpty();
            // When images are required, downloads start and the callback comes from the last one;
            // an empty bundle skips downloading but, like a bundle needing no images, is validated
            // without images.
            if (hasPendingDownloadTasks) {
                checkAndDownloadImages(true);
            } else {
                checkAndNotifyCallbackOnImageDownloadFinished(updatedBundle, false);
            }

            PerformMonitor.getScene("o2o_cpm_request").Record("finish_ad_data_fetch");
        }

        @Override
        public void onUpdateFail(String errorCode, String errorMessage) {
            // 更新完成
            mUpdateStrategy.onFinishRequest();
            mUpdater = null;
            // 需要重新请求
            mRequestForceUpdateStatus.compareAndSet(ForceUpdate.UPDATING, ForceUpdate.SCHEDULED);

            notifyUpdateFailedOnUi(errorCode, errorMessage);
        }
    }

    /**
     * 记录请求的状态
     */
    private static class UpdateStrategy {
        /**
         * Both this and mUpdatePids are null when idle and set together while a request is in
         * flight.
         */
        public String mUpdatingUserId;
        public String[] mUpdatePids;
        // 内存cache
        private AdMemCache<CpmAdvertiseBundle> mCache;

        UpdateStrategy(@NonNull AdMemCache<CpmAdvertiseBundle> cache) {
            mCache = cache;
        }

        // 记录开始更新的状态
        void onStartRequest(String userId, String[] pids) {
            // record updating user to compare anytime
            mUpdatingUserId = userId;
            mUpdatePids = pids;
        }

        /**
         * 清除更新的状态
         */
        void onFinishRequest() {
            mUpdatingUserId = null;
            mUpdatePids = null;
        }

        /**
         * 根据更新请求的状态，返回是否需要更新
         */
        boolean getUpdateType(@NonNull String userId, @NonNull String[] pids, boolean isForce) {
            // For example, while user u's request for pids [a,b] is in flight, a new request from
            // u for [b,a] is skipped even if forced, but one for [a] starts. When idle, a request
            // runs if the cached user or pid set differs, the cache has expired, or isForce is
            // set.
            boolean isSameUserWithCache = isSameUserWithCache(userId);
            boolean isSamePidsWithCache = isSamePidsWithCache(pids);
            boolean isSameCache = isSameUserWithCache && isSamePidsWithCache;

            boolean isUpdating = mUpdatingUserId != null && mUpdatePids != null;
            // 与正在进行的请求是否相同
            boolean isSameUpdating = TextUtils.equals(userId, mUpdatingUserId)
                    && ArrayUtils.isTheSameIgnoreOrder(pids, mUpdatePids);

            boolean shouldUpdate;
            if (isUpdating) { // 有正在进行的更新
                shouldUpdate = !isSameUpdating; // 更新请求与正在进行的更新请求不相同，需要更新
            } else { // 无正在进行的更新
                // 用户信息与缓存不相同，或者缓存过期，或者强制更新
                shouldUpdate = !isSameCache || isCachetimeExpired() || isForce;
            }
            return shouldUpdate;
        }

        // 判断用户信息与mCache中的信息是否一致
        private boolean isSameUserWithCache(String userId) {
            return mCache.fetchAdvertise() != null
                    && TextUtils.equals(mCache.fetchAdvertise().userId, userId);
        }

        // 判断pid与mCache中的信息是否一致
        private boolean isSamePidsWithCache(String[] pids) {
            if (mCache.fetchAdvertise() != null && pids != null) {
                Set<String> cachedPids = mCache.fetchAdvertise().advertises.keySet();

                // The cached pid set is copied into an array so it can be compared ignoring order.
                String[] cachedPidArray = new String[cachedPids.size()];

                cachedPids.toArray(cachedPidArray);

                return ArrayUtils.isTheSameIgnoreOrder(cachedPidArray, pids);
            }

            return false;
        }

        // 判断当前缓存的时间是否过期
        private boolean isCachetimeExpired() {
            CpmAdvertiseBundle cacheBundle = mCache.fetchAdvertise();

            if (cacheBundle == null) {
                return true;
            }
            long curTime = System.currentTimeMillis();
            long cacheTime = cacheBundle.timeStamp;

            long diffInMillis = curTime - cacheTime;

            // Expired when the bundle is older than its cacheTimeInMillis or stamped in the
            // future. With a 60000 ms lifetime, a bundle 30000 ms old is fresh; one stamped 5 ms
            // ahead (diff -5) is expired.
            return !(diffInMillis >= 0 && diffInMillis <= cacheBundle.cacheTimeInMillis);
        }
    }
}
