/*
 * Manages CPM ads for one namespace: init loads the disk cache on a background thread,
 * updateAdvertises decides on the ad thread whether a network request is needed, a CpmAdUpdater
 * fetches the ads, missing images are downloaded, and results reach one update listener on the
 * main thread. Three stores are shared: mMemCache holds the working bundle as it is filled,
 * mLastCompletedAdCache holds the bundle that getAdvertises returns, and mLocalCache persists
 * bundles. A forced update can be booked in advance through mRequestForceUpdateStatus and is
 * consumed by the next update call. init must run before any update call, because those paths read
 * mConfig and mFlowLimitConf, which only init sets.
 */
package com.taobao.alimama.cpm;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alimama.component.CpmComponentHolder;
import com.taobao.alimama.login.LoginManager;
import com.taobao.alimama.threads.AdLooper;
import com.taobao.alimama.threads.AdThreadExecutor;
import com.taobao.alimama.threads.BackgroundExecutor;
import com.taobao.alimama.threads.MainThreadExecutor;
import com.taobao.alimama.utils.AdMemCache;
import com.taobao.alimama.utils.ArrayUtils;
import com.taobao.alimama.utils.BannerImageAddSignHelper;
import com.taobao.alimama.utils.BucketTools;
import com.taobao.alimama.utils.KeySteps;
import com.taobao.alimama.utils.PerformMonitor;
import com.taobao.alimama.utils.UserTrackLogs;
import com.taobao.etao.R;
import com.taobao.muniontaobaosdk.util.SdkUtil;
import com.taobao.muniontaobaosdk.util.TaoLog;
import com.taobao.utils.Global;
import com.taobao.utils.ILoginInfoGetter;
import com.taobao.utils.LoginInfo;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class NewTelnenorCpmAdImpl implements ITelnenorCpmAd {
    /**
     * Outer-class methods other than the constructor read this static first; when it holds an
     * IpChange, the call goes to ipc$dispatch with the method signature string and its arguments,
     * and the method body does not run. Nested and anonymous classes follow the same pattern with
     * their own field.
     */
    public transient static volatile IpChange $ipChange;
    /**
     * Disk cache for this namespace; init reads it once, and serializeCacheDependsOnConfig writes
     * it on a background thread.
     */
    public AdLocalCache mLocalCache;
    /**
     * Working bundle, updated as soon as network data arrives and again after each successful
     * image download, so it can hold ads whose images are still missing. UpdateStrategy reads this
     * same instance to compare user, pids and cache age.
     */
    public AdMemCache<CpmAdvertiseBundle> mMemCache;


    public TelnenorCpmAdConfig mConfig;
    public UpdateStrategy mUpdateStrategy;
    private TelnenorCpmAdUpdateListener mUpdateListener;
    public Context mContext;
    public String mNamespace;
    /**
     * Scene recorded by scheduleForceUpdate; it replaces the caller's scene when a non-forced call
     * consumes the scheduled update.
     */
    private String mScheduledScene = "";
    /**
     * The last finish and error runnables posted to the main thread are kept so that a newer
     * notification can abort a pending older one; only the latest queued result then reaches the
     * listener.
     */
    private Runnable mFinishCallbackRunnable;
    private Runnable mErrorCallbackRunnable;
    private CpmFlowLimitConf mFlowLimitConf;
    /**
     * Forced-update lifecycle, changed with compareAndSet so each transition happens only from the
     * expected state.
     */
    public AtomicReference<ForceUpdate> mRequestForceUpdateStatus;

    /**
     * Times of the accepted pull-to-refresh updates, oldest first, never more than
     * MAX_PULL_PER_MINUTE entries.
     */
    private ArrayDeque<PullToRefresh> mValidPullToRefreshes = new ArrayDeque<>(MAX_PULL_PER_MINUTE);


    /**
     * Set when an image round fails validation; updateAdvertises clears it with compareAndSet to
     * retry the downloads once, when no network update is needed and isNeedRetryImageOnUpdate is
     * on.
     */
    private AtomicBoolean mFlagImageFailed;
    /**
     * Request in flight, or null once the listener reports success or failure;
     * updateAdvertisesInternal cancels any previous one before replacing it.
     */
    public CpmAdUpdater mUpdater;
    /**
     * Bundle handed out by getAdvertises and replayed to a new listener; it is updated only when a
     * bundle is published, not while images download.
     */
    public AdMemCache<CpmAdvertiseBundle> mLastCompletedAdCache;

    /**
     * Ads still waiting for an image; a non-empty list makes isAdvertisesUpdating true. As a
     * CopyOnWriteArrayList, it lets the download loop iterate while completion callbacks remove
     * entries, without ConcurrentModificationException.
     */
    public List<CpmAdvertise> downloadPenddingAds = new CopyOnWriteArrayList<CpmAdvertise>();

    /**
     * NONEED until scheduled; updateAdvertises moves SCHEDULED to UPDATING; network success then
     * moves it to FINISHED, while a cache hit or a failure moves it back to SCHEDULED so that the
     * next call forces again.
     */
    public enum ForceUpdate {
        NONEED,
        SCHEDULED,
        UPDATING,
        FINISHED;

        public static transient volatile IpChange $ipChange;

        /**
         * Matches no method name: whatever the name, it throws an InstantReloadException that
         * carries the name and its hash code.
         */
        public static Object ipc$super(ForceUpdate instance, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/alimama/cpm/NewTelnenorCpmAdImpl$ForceUpdate"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * The cast to the erased type parameter lets any Throwable, checked ones included, be
         * thrown without declaring it; the RuntimeException return type only lets callers write
         * "throw rethrow$(...)".
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Only builds the caches. mConfig stays null until init, and UpdateStrategy shares mMemCache,
     * so its checks always see the current working bundle.
     */
    public NewTelnenorCpmAdImpl(Context context, String namespace) {
        mContext = context;
        mNamespace = namespace;
        mRequestForceUpdateStatus = new AtomicReference<ForceUpdate>(ForceUpdate.NONEED);
        mFlagImageFailed = new AtomicBoolean(false);
        mLocalCache = new AdLocalCache(namespace);
        mMemCache = new AdMemCache<CpmAdvertiseBundle>();
        mLastCompletedAdCache = new AdMemCache<CpmAdvertiseBundle>();
        mUpdateStrategy = new UpdateStrategy(mMemCache);
    }

    @Override
    public void init(@Nullable TelnenorCpmAdConfig config, @NonNull String[] pids) {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.(Lcom/taobao/alimama/cpm/TelnenorCpmAdConfig;[Ljava/lang/String;)V", new Object[]{this, config, pids});
            return;
        }
        // A null config falls back to TelnenorCpmAdConfig.DEFAULT before anything reads mConfig.
        if (config == null) {
            // A null config falls back to DEFAULT before anything reads mConfig.
            config = TelnenorCpmAdConfig.DEFAULT;
        }
        KeySteps.mark("cpm_init", SdkUtil.buildUTKvs(config.getConfigMap()), "pids=", TextUtils.join(";", pids));
        ApplyConfig(config);
        //初始化cpmflowlimit Conf
        mFlowLimitConf = new CpmFlowLimitConf(mContext, config);

        // Loads the disk cache off the calling thread, so a network result may already be in place
        // when the load runs or finishes; the getAdvertises checks before and after the read stop
        // the cache from overwriting fresher data.
        BackgroundExecutor.execute(new Runnable() {
            public transient volatile IpChange $ipChange;

            @Override
            public void run() {
                final IpChange $ipChange = this.$ipChange;
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                if (getAdvertises() != null) {
                    TaoLog.Logd("TelnenorSdk", "Data has loaded in memory cache, no need to load local cache");
                    return;
                }
                //测速埋点
                PerformMonitor.getScene("cpm_load_cache").Reset();
                PerformMonitor.getScene("cpm_load_cache").Record("start_load_cache");
                KeySteps.mark("start_load_cache");

                // The second check after the read covers a network result that landed while the
                // disk was being read.
                CpmAdvertiseBundle adBundle = mLocalCache.load(mContext);
                if (adBundle != null && adBundle.advertises != null) {
                    if (getAdvertises() != null) {
                        TaoLog.Logd("TelnenorSdk", "Data has loaded in memory cache, local cache is abandoned");
                        return;
                    }
                    // An empty cached bundle is dropped unless isAllowEmptyAd is set.
                    if (!mConfig.isAllowEmptyAd && adBundle.advertises.isEmpty()) {
                        return;
                    }
                    //校验一下缓存的正确性
                    if (!CpmAdHelper.isCpmAdsValid(adBundle.advertises.values(), false)) {
                        return;
                    }
                    CpmAdHelper.recordLocalCacheAdvertises(adBundle);
                    // The memory cache is filled only while it is empty, so a network bundle
                    // already stored there is kept.
                    if (mMemCache.fetchAdvertise() == null) {
                        mMemCache.updateAdvertise(adBundle);
                    }

                    // Views are created before any image is set; showComponent attaches them
                    // later, once a bitmap or GIF exists.
                    for (CpmAdvertise advertise : adBundle.advertises.values()) {
                        initCpmViewGroup(advertise);
                    }
                    //先赋值，再取图  防止内存中无值
                    boolean isDataValid = !mConfig.isNeedDownloadImage || (CpmAdHelper.isCpmAdsValid(adBundle.advertises.values(), true));
                    if (isDataValid) {
                        mLastCompletedAdCache.updateAdvertise(adBundle);
                        notifyUpdateFinishedOnUi(adBundle.advertises);
                    } else {
                        checkAndDownloadImages(true);
                    }
                }
            }
        });

        // Committed right after the load is queued, before the cache load has finished.
        AppMonitor.Alarm.commitSuccess("Munion", "Munion_SDK_Init", mNamespace);

        //配置了初始化时更新，则强制更新
        if (mConfig.isNeedUpdateAdOnInit) {
            // With isNeedUpdateAdOnInit set, a forced update with scene "cs" runs; it moves to the
            // ad thread if init was called elsewhere.
            updateAdvertises(pids, true, "cs");
        }
    }

    private void ApplyConfig(TelnenorCpmAdConfig config) {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("ApplyConfig.(Lcom/taobao/alimama/cpm/TelnenorCpmAdConfig;)V", new Object[]{this, config});
            return;
        }
        mConfig = config;
    }

    @Override
    public void updateAdvertises(@NonNull String[] pids) {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateAdvertises.([Ljava/lang/String;)V", new Object[]{this, pids});
            return;
        }
        // A plain update is non-forced and tagged with scene "wa".
        updateAdvertises(pids, false, "wa");
    }

    @Override
    public void updateAdvertises(@NonNull final String[] finalPids, final boolean isForce, String scene) {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateAdvertises.([Ljava/lang/String;ZLjava/lang/String;)V", new Object[]{this, finalPids, Boolean.valueOf(isForce), scene});
            return;
        }
        //首先确保流程都在ad线程执行
        if (Looper.myLooper() != AdLooper.getLooper()) {
            // Calls from any other looper are re-posted to the ad looper and return at once, so
            // the decision logic below, with its pull list, mUpdater and UpdateStrategy state,
            // runs in order on one thread.
            final boolean finalIsForce = isForce;
            final String sceneCopy = scene;
            AdThreadExecutor.execute(new Runnable() {
                public transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    final IpChange $ipChange = this.$ipChange;
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    TaoLog.Logd("TelnenorSdk", "Transfer update request to ad thread...");
                    updateAdvertises(finalPids, finalIsForce, sceneCopy);
                }
            });
            return;
        }
        String nick = getNicknameForUpdate();
        boolean isForceUpdate;
        //如果预定了强制更新而且更新可以执行，则强制更新
        if (mRequestForceUpdateStatus.compareAndSet(ForceUpdate.SCHEDULED, ForceUpdate.UPDATING)) {
            // Example: after scheduleForceUpdate("x"), a call updateAdvertises(pids) wins the
            // compareAndSet, becomes forced and uses scene "x"; if the caller had itself forced
            // with scene "pr", "pr" is kept. Only one call can consume a given schedule.
            isForceUpdate = true;
            scene = isForce ? scene : mScheduledScene;
        } else {
            isForceUpdate = isForce;
        }

        //如果是pull to refresh触发的更新，一分钟内超过限定次数则丢弃更新
        if (isForceUpdate && "pr".equals(scene) && pullToRefreshFrequencyControlOutOfLimit()) {
            // Only forced updates with scene "pr" go through the per-minute limit; a rejected pull
            // drops the request silently, with no callback.
            return;
        }
        //如果是非强制更新，那么需要判断用户是否切换过,pids是否发生过变化，缓存是否过期或者本地无缓存
        if (!mUpdateStrategy.getUpdateType(nick, finalPids, isForceUpdate)) {
            // When no request is needed and the last image round failed, the downloads are retried
            // once; the compareAndSet clears the flag, so a second call does not retry again
            // unless a new failure sets it.
            if (mConfig.isNeedRetryImageOnUpdate && mFlagImageFailed.compareAndSet(true, false)) {
                checkAndDownloadImages(false);
            }
            return;
        }
        // The scene travels to the updater in the extras map and is also logged in
        // updateAdvertisesInternal.
        Map<String, String> extrasData = new HashMap<String, String>(2);
        //记一下触发更新的场景
        extrasData.put("scene", scene);
        //通过更新的策略才算真正更新了
        updateAdvertisesInternal(nick, finalPids, extrasData);
    }

    @Override
    public boolean isAdvertisesUpdating() {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isAdvertisesUpdating.()Z", new Object[]{this})).booleanValue();
        }
        //当前正在更新pid请求
        boolean isHttpRequesting = mUpdateStrategy.mUpdatingNickname != null && mUpdateStrategy.mUpdatePids != null;
        //队列中有待更新展位
        boolean isPicDownloading = !downloadPenddingAds.isEmpty();
        return isHttpRequesting || isPicDownloading;
    }

    @Override
    public TelnenorCpmAdConfig getConfig() {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        return ($ipChange != null && $ipChange instanceof IpChange) ? (TelnenorCpmAdConfig) $ipChange.ipc$dispatch("getConfig.()Lcom/taobao/alimama/cpm/TelnenorCpmAdConfig;", new Object[]{this}) : mConfig;
    }

    @Override
    public void setAdUpdateListener(@Nullable TelnenorCpmAdUpdateListener listener) {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAdUpdateListener.(Lcom/taobao/alimama/cpm/TelnenorCpmAdUpdateListener;)V", new Object[]{this, listener});
            return;
        }
        //判断是否需要回调数据:listener非空并且更新监听器变化则需要回调数据；其它情况不需要
        boolean needTriggerCallback = mUpdateListener != listener && listener != null;
        mUpdateListener = listener;
        boolean isCacheValid = getAdvertises() != null;
        KeySteps.mark("set_update_listener", String.format("listener=%s,need_notify_on_new_listener=%s,is_last_ads_valid=%s", listener, needTriggerCallback, isCacheValid));
        if (needTriggerCallback) {
            Map<String, CpmAdvertise> currentAdv = getAdvertises();
            if (currentAdv != null) {
                notifyUpdateFinishedOnUi(currentAdv);
            }
        }
    }

    @Override
    public Map<String, CpmAdvertise> getAdvertises() {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Map<String, CpmAdvertise>) $ipChange.ipc$dispatch("getAdvertises.()Ljava/util/Map;", new Object[]{this});
        }
        // Reads mLastCompletedAdCache, not mMemCache, so ads whose images are still downloading in
        // the working bundle are not returned.
        CpmAdvertiseBundle adData = mLastCompletedAdCache.fetchAdvertise();
        return adData == null ? null : adData.advertises;
    }

    @Override
    public void dispatchAdEvents(String scene, String[] pids, Map<String, String> extParam) {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dispatchAdEvents.(Ljava/lang/String;[Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, scene, pids, extParam});
            return;
        }
        // Works on the working bundle, so it can attach views of ads whose images arrived after
        // the last publish.
        CpmAdvertiseBundle adBundle = mMemCache.fetchAdvertise();
        if (adBundle == null || adBundle.advertises == null) {
            return;
        }
        Map<String, CpmAdvertise> data = adBundle.advertises;
        //没有指定要响应的pid，那就承认当前所有广告有效
        if (pids == null || pids.length == 0) {
            // With no pids given, every ad that already has a view and an image is attached.
            for (CpmAdvertise c : data.values()) {
                showComponent(c, false);
            }
            return;
        }
        //取出传输进来的pid集合，然后找出剩余的pid
        List<String> expectedPids = Arrays.asList(pids);
        // With pids given, the listed pids are skipped and the rest are attached. Example: ads {A,
        // B, C} with pids [A] attaches B and C.
        for (String pid : data.keySet()) {
            if (expectedPids.contains(pid)) {
                continue;
            }
            showComponent(data.get(pid), false);
        }
    }

    /**
     * Does nothing unless the ad has a view and either a bitmap or a GIF. With resetImage true,
     * the GIF takes priority over the bitmap. The view is then attached through the
     * CpmComponentHolder stored under tag R.id.w8, which onUpdateSucc sets only for ads whose
     * template has comInfo.
     */
    private void showComponent(CpmAdvertise cpmAdvertise, boolean resetImage) {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showComponent.(Lcom/taobao/alimama/cpm/CpmAdvertise;Z)V", new Object[]{this, cpmAdvertise, Boolean.valueOf(resetImage)});
            return;
        }
        if (cpmAdvertise != null && cpmAdvertise.cpmView != null && (cpmAdvertise.bitmap != null || cpmAdvertise.animatedDrawable != null)) {
            if (resetImage) {
                if (cpmAdvertise.animatedDrawable != null) {
                    KeySteps.mark("cpm_render_gif", "pid=" + cpmAdvertise.pid);
                    cpmAdvertise.cpmView.updateAdGif(cpmAdvertise.animatedDrawable);
                } else if (cpmAdvertise.bitmap != null) {
                    cpmAdvertise.cpmView.updateAdBitmap(cpmAdvertise.bitmap);
                }
            }
            TaoLog.Logd("cpm_component", "cpm render main bitmap success");
            Object tag = cpmAdvertise.cpmView.getTag(R.id.w8);
            if (tag instanceof CpmComponentHolder) {
                ((CpmComponentHolder) tag).addViewToParent();
            }
        }
    }

    private void serializeCacheDependsOnConfig(CpmAdvertiseBundle adBundle) {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("serializeCacheDependsOnConfig.(Lcom/taobao/alimama/cpm/CpmAdvertiseBundle;)V", new Object[]{this, adBundle});
            return;
        }
        // Bundles that contain any PK or GIF ad are never written to disk, and neither is anything
        // when isNeedSerializeCache is off.
        boolean hasSpecialAd = false;
        if (adBundle.advertises != null) {
            for (CpmAdvertise c : adBundle.advertises.values()) {
                if (c.isPKAd || c.isGifAd) {
                    hasSpecialAd = true;
                    break;
                }
            }
        }

        if (!mConfig.isNeedSerializeCache || hasSpecialAd) {
            return;
        }
        //需要序列化缓存
        BackgroundExecutor.execute(new Runnable() {
            public transient volatile IpChange $ipChange;

            @Override
            public void run() {
                final IpChange $ipChange = this.$ipChange;
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                // Runs later on a background thread, so callers pass a clone rather than the
                // bundle they go on changing.
                mLocalCache.write(mContext, adBundle, mConfig.isNeedSerializeImage);
            }
        });
    }

    public void notifyUpdateFinishedOnUi(final Map<String, CpmAdvertise> advertises) {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("notifyUpdateFinishedOnUi.(Ljava/util/Map;)V", new Object[]{this, advertises});
            return;
        }
        // Off the main thread, any finish runnable not yet run is aborted and replaced, so quick
        // successive results collapse into the latest one.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadExecutor.abortExecuting(mFinishCallbackRunnable);
            mFinishCallbackRunnable = new Runnable() {
                public transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    final IpChange $ipChange = this.$ipChange;
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    notifyUpdateFinishedOnUi(advertises);
                }
            };
            MainThreadExecutor.execute(mFinishCallbackRunnable);
            return;
        }
        //在UI线程中设置图片，避免获取缓存过程中清理缓存
        for (CpmAdvertise advertise : advertises.values()) {
            // Images are set here on the UI thread, so the cache cannot be cleared while the views
            // read from it.
            showComponent(advertise, true);

            UserTrackLogs.trackAdLog("cpm_view_type", "pid=" + advertise.pid, "isBitmap=" + (advertise.bitmap != null ? 1 : 0), "isGif=" + (advertise.isGifAd ? 1 : 0), "isView=" + (advertise.cpmView != null ? 1 : 0));
        }
        //判断回调的数据是否与本地缓存一致
        boolean isAdFromMemCache = CpmAdHelper.isAdsSameWithLocalCachedData(advertises);

        KeySteps.mark("callback_with_ad_data", "namespace=" + mNamespace, "is_cache=" + (isAdFromMemCache ? 1 : 0));
        UserTrackLogs.trackAdLog("callback_with_ad_data", "namespace=" + mNamespace, "is_cache=" + (isAdFromMemCache ? 1 : 0));

        // Choosing the perf scene by cache origin closes the timing started in init
        // ("cpm_load_cache") or in updateAdvertisesInternal ("cpm_request").
        String sceneName = isAdFromMemCache ? "cpm_load_cache" : "cpm_request";
        PerformMonitor.getScene(sceneName).Record("finish_and_callback");
        PerformMonitor.getScene(sceneName).Commit();

        // Both listener overloads are called, the plain one first, then the one that carries the
        // cache-origin flag.
        if (mUpdateListener != null) {
            //处理新广告回调
            mUpdateListener.onUpdateFinished(advertises);
            //处理带标识的回调
            mUpdateListener.onUpdateFinished(advertises, isAdFromMemCache);
        }
    }

    public void notifyUpdateFailedOnUi(final String errorCode, final String errorMsg) {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("notifyUpdateFailedOnUi.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorMsg});
            return;
        }
        // Uses the same abort-and-replace posting as the finish path, with its own runnable field,
        // so a pending error does not cancel a pending success.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadExecutor.abortExecuting(mErrorCallbackRunnable);
            mErrorCallbackRunnable = new Runnable() {
                public transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    final IpChange $ipChange = this.$ipChange;
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    notifyUpdateFailedOnUi(errorCode, errorMsg);
                }
            };
            MainThreadExecutor.execute(mErrorCallbackRunnable);
            return;
        }
        KeySteps.mark("callback_with_error", "namespace=" + mNamespace, "error_code=" + errorCode, "error_msg=" + errorMsg);
        if (mUpdateListener != null) {
            mUpdateListener.onUpdateFailed(errorCode, errorMsg);
        }
    }

    public void checkAndNotifyCallbackOnImageDownloadFinished(CpmAdvertiseBundle newBundle, boolean isImageChange) {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("checkAndNotifyCallbackOnImageDownloadFinished.(Lcom/taobao/alimama/cpm/CpmAdvertiseBundle;Z)V", new Object[]{this, newBundle, Boolean.valueOf(isImageChange)});
            return;
        }
        // isImageChange is true on the download path and false when no images were fetched;
        // isCpmAdsValid receives it to decide whether the images have to be present.
        if (CpmAdHelper.isCpmAdsValid(newBundle.advertises.values(), isImageChange)) {
            mLastCompletedAdCache.updateAdvertise(newBundle);
            // The clone is taken before processImageSign replaces bitmaps on the published ads.
            serializeCacheDependsOnConfig(newBundle.clone());
            //处理图片角标
            processImageSign(newBundle);
            notifyUpdateFinishedOnUi(newBundle.advertises);
        } else {
            // A failed check does not publish; the last completed bundle stays in place, and the
            // failure flag makes the next non-updating call retry the downloads.
            mFlagImageFailed.set(true);
            notifyUpdateFailedOnUi("IMAGE_DOWNLOAD_ERROR", "fail to fetch ad images");
        }
    }

    public void checkAndDownloadImages(final boolean emptyTriggerCallback) {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("checkAndDownloadImages.(Z)V", new Object[]{this, Boolean.valueOf(emptyTriggerCallback)});
            return;
        }
        // Works on the working bundle; nothing happens when it is null.
        final CpmAdvertiseBundle adBundle = mMemCache.fetchAdvertise();
        if (adBundle == null) {
            return;
        }

        // Clearing the list starts a new round: callbacks from an earlier round whose ads are not
        // queued again fail the remove() below and are dropped.
        downloadPenddingAds.clear();
        // Queueing tests only the bitmap, so a GIF ad without a bitmap is downloaded again.
        for (CpmAdvertise c : adBundle.advertises.values()) {
            //把没有图片的广告位加入等待队列
            if (c.bitmap == null) {
                downloadPenddingAds.add(c);
            }
        }
        //所有广告位都有图片，还是要依靠这个条件触发图片加载成功的回调
        if (downloadPenddingAds.isEmpty()) {
            // true (init, network success) publishes at once when every bitmap is present; false
            // (the retry in updateAdvertises) returns without a callback.
            if (emptyTriggerCallback) {
                //没有待加载项，直接更新到lastCompletedCache
                mLastCompletedAdCache.updateAdvertise(adBundle);
                notifyUpdateFinishedOnUi(adBundle.advertises);
            }
            return;
        }
        //有增量的图片就加载，不管这些图片属于什么广告位
        for (CpmAdvertise advertise : downloadPenddingAds) {
            // One downloader per pending ad; each one reports through the callback below, and
            // isGifAd chooses the content to fetch.
            ZzAdContentDownloader fetcher = new ZzAdContentDownloader(mNamespace, advertise, mConfig, new ZzAdContentDownloader.DownloadListener() {
                public transient volatile IpChange $ipChange;

                @Override
                public void onAdDownloadCompleted(CpmAdvertise advertise, ZzAdContentDownloader.ErrorCode code) {
                    final IpChange $ipChange = this.$ipChange;
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onAdDownloadCompleted.(Lcom/taobao/alimama/cpm/CpmAdvertise;Lcom/taobao/alimama/cpm/ZzAdContentDownloader$ErrorCode;)V", new Object[]{this, advertise, code});
                        return;
                    }
                    //如果成功移除，则加载完成添加到缓存
                    if (downloadPenddingAds.remove(advertise)) {
                        // Failed downloads are still removed from the list, so the round always
                        // ends; the final validation decides whether it publishes or reports
                        // IMAGE_DOWNLOAD_ERROR.
                        if (code == ZzAdContentDownloader.ErrorCode.SUCC) {
                            // The downloaded ad is written back under its pid and the whole bundle
                            // is stored again in mMemCache.
                            adBundle.advertises.put(advertise.pid, advertise);
                            mMemCache.updateAdvertise(adBundle);
                        }
                        // The last callback of the round runs the validation with isImageChange
                        // true.
                        if (downloadPenddingAds.isEmpty()) {
                            PerformMonitor.getScene("cpm_request").Record("finish_ad_image_fetch");
                            checkAndNotifyCallbackOnImageDownloadFinished(adBundle, true);
                        }
                    } else {
                        TaoLog.Logd("TelnenorSdk", "data changed, image abandoned ");
                    }
                }
            });
            fetcher.fetchZzAdImageContent(advertise.isGifAd);
        }
    }

    private void processImageSign(CpmAdvertiseBundle updatedBundle) {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("processImageSign.(Lcom/taobao/alimama/cpm/CpmAdvertiseBundle;)V", new Object[]{this, updatedBundle});
            return;
        }
        //处理图上角小旗子
        boolean isAdSame = CpmAdHelper.isAdsSameWithLocalCachedData(updatedBundle.advertises);

        //在广告pid和本地缓存pid一致的情况下，不需要重新处理广告内容
        if (isAdSame) {
            return;
        }
        for (CpmAdvertise advertise : updatedBundle.advertises.values()) {

            if (TextUtils.isEmpty(advertise.tmpl)) {
                continue;
            }
            try {
                // The template is JSON; an ad is changed only when it has a non-empty "rcsign" and
                // a bitmap. A parse error skips just that ad, and the catch below swallows it.
                String signInfo = JSON.parseObject(advertise.tmpl).getString("rcsign");
                if (TextUtils.isEmpty(signInfo) || advertise.bitmap == null) {
                    continue;
                }
                {
                    // The merged bitmap replaces the original only when the merge returns
                    // non-null.
                    Bitmap mergeBitmap = BannerImageAddSignHelper.mergeFloatView(Global.getApplication(), advertise.bitmap, signInfo);
                    if (mergeBitmap != null) {
                        UserTrackLogs.trackAdLog("cpm_image_render", "pid=" + advertise.pid, "rcsign=" + signInfo);
                        advertise.bitmap = mergeBitmap;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private boolean pullToRefreshFrequencyControlOutOfLimit() {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("pullToRefreshFrequencyControlOutOfLimit.()Z", new Object[]{this})).booleanValue();
        }
        // Accepts up to MAX_PULL_PER_MINUTE pulls in any 60-second window by comparing the new
        // pull with the oldest kept one. Example with a limit of 5: pulls at 0, 10, 20, 30 and 40
        // s are kept; a sixth at 50 s is 50 s after the 0 s entry, so it is rejected and the deque
        // is unchanged; a sixth at 65 s removes the 0 s entry and is kept.
        PullToRefresh request = new PullToRefresh();
        request.pullTime = System.currentTimeMillis();
        if (mValidPullToRefreshes.size() < MAX_PULL_PER_MINUTE) {
            //正在最大限值内
            mValidPullToRefreshes.add(request);
        } else {
            //已经达到最大限值范围
            PullToRefresh recent = mValidPullToRefreshes.getFirst();
            long timeStampRecent = recent.pullTime;
            // Math.abs also treats a clock moved backwards by less than a minute as within the
            // window.
            if (Math.abs(request.pullTime - timeStampRecent) < 1 * 60 * 1000) {
                //time is less than one minute
                return true;
            } else {
                //make sure time is larger than one minute
                mValidPullToRefreshes.pollFirst();
                mValidPullToRefreshes.add(request);
            }
        }
        return false;
    }

    @Override
    public void scheduleForceUpdate(@NonNull String scene) {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("scheduleForceUpdate.(Ljava/lang/String;)V", new Object[]{this, scene});
            return;
        }
        //强制更新被预订了，如果之后真的更新了就强制刷新
        mRequestForceUpdateStatus.set(ForceUpdate.SCHEDULED);
        mScheduledScene = scene;
    }

    private void updateAdvertisesInternal(String nickname, String[] pids, Map<String, String> extras) {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateAdvertisesInternal.(Ljava/lang/String;[Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, nickname, pids, extras});
            return;
        }
        // Any previous request has its listener detached and is cancelled before a new one starts,
        // so at most one updater is held in mUpdater.
        if (mUpdater != null) {
            mUpdater.setUpdateListener(null);
            mUpdater.cancel();
        }
        KeySteps.mark("cpm_req_update", "nick=" + nickname, "pids=" + TextUtils.join(";", pids), SdkUtil.buildUTKvs(extras));
        //测速埋点
        PerformMonitor.getScene("cpm_request").Reset();
        PerformMonitor.getScene("cpm_request").Record("start_request");

        // The application context is cast to Application for the updater.
        mUpdater = new CpmAdUpdater((Application) mContext.getApplicationContext(), mNamespace, mConfig.bizId);
        mUpdater.setCpmOrangeConf(mFlowLimitConf);
        mUpdater.setIsAllowEmptyAd(mConfig.isAllowEmptyAd);
        mUpdater.setUpdateListener(new AdDataUpdateListener());
        mUpdater.startRequest(new CpmAdUpdater.RequestParams(nickname, pids, extras));
        // The request is recorded in UpdateStrategy after it starts; AdDataUpdateListener clears
        // it on success or failure, which lets getUpdateType and isAdvertisesUpdating see it in
        // the meantime.
        mUpdateStrategy.onStartRequest(nickname, pids);
    }

    private String getNicknameForUpdate() {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getNicknameForUpdate.()Ljava/lang/String;", new Object[]{this});
        }
        // A getter set in the config takes priority over the one from LoginManager; no getter, no
        // login info or a null nickname all give "".
        ILoginInfoGetter infoGetter = mConfig.loginInfoGetter;
        if (infoGetter == null) {
            infoGetter = LoginManager.getLoginInfoGetter();
        }
        String nick = "";
        if (infoGetter != null) {
            LoginInfo info = infoGetter.getLastLoginUserInfo();
            if (info != null) {
                nick = info.nickname;
            }
        }
        return nick == null ? "" : nick;
    }

    /**
     * Receives results for the request started by updateAdvertisesInternal; each request gets a
     * new instance.
     */
    public class AdDataUpdateListener implements CpmAdUpdater.UpdateListener {
        public transient volatile IpChange $ipChange;
        private CpmAdvertiseBundle updatedBundle;

        private AdDataUpdateListener() {
        }

        @Override
        public void onUpdateSucc(CpmAdvertiseBundle adBundle, boolean isLocalCache) {
            final IpChange $ipChange = this.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onUpdateSucc.(Lcom/taobao/alimama/cpm/CpmAdvertiseBundle;Z)V", new Object[]{this, adBundle, Boolean.valueOf(isLocalCache)});
                return;
            }
            // The in-flight record and the updater are cleared first, so updates can be decided
            // again even if the code below fails.
            mUpdateStrategy.onFinishRequest();
            mUpdater = null;

            //命中本地缓存，无需解析图片
            if (isLocalCache) {
                //成功回调了缓存，之前强制刷新还要处于ScheduleState
                mRequestForceUpdateStatus.compareAndSet(ForceUpdate.UPDATING, ForceUpdate.SCHEDULED);
                mLastCompletedAdCache.updateAdvertise(adBundle);
                notifyUpdateFinishedOnUi(adBundle.advertises);
                return;
            }
            //表示拉去到了网络的数据，则应该认为上一次强制更新生效
            mRequestForceUpdateStatus.compareAndSet(ForceUpdate.UPDATING, ForceUpdate.FINISHED);
            // The bundle is kept on the listener for the no-download path further down.
            this.updatedBundle = adBundle;
            //更新内存缓存
            mMemCache.updateAdvertise(adBundle);
            //解析模版
            boolean haveValidTmpl = false;
            // Scans for any ad whose template has a non-empty "comInfo"; one such ad is enough to
            // switch every ad to the component rendering below.
            tmpl_set:
            for (CpmAdvertise advertise : adBundle.advertises.values()) {
                if (advertise == null || TextUtils.isEmpty(advertise.tmpl)) {
                    continue;
                }
                JSONObject tmpl = JSONObject.parseObject(advertise.tmpl);
                if (tmpl != null && !TextUtils.isEmpty(tmpl.getString("comInfo"))) {
                    haveValidTmpl = true;
                    break tmpl_set;
                }
            }

            //开启新渲染开关，或者明确下发了模板，进行新渲染，否则不用新渲染
            if (haveValidTmpl || BucketTools.useNewCpmRender()) {
                //初始化CpmView，准备渲染新广告
                for (CpmAdvertise advertise : adBundle.advertises.values()) {
                    // Every ad gets a new CpmView here, but only ads whose template has comInfo
                    // get a component holder, GIF and PK flags from it, and the tag that
                    // showComponent uses to attach the view.
                    initCpmViewGroup(advertise);
                    JSONObject tmpl = JSONObject.parseObject(advertise.tmpl);
                    if (tmpl != null && !TextUtils.isEmpty(tmpl.getString("comInfo"))) {
                        JSONArray comInfo = tmpl.getJSONArray("comInfo");
                        TaoLog.Logd("cpm_component", advertise.pid + "cpm starts component render");
                        CpmComponentHolder holder = new CpmComponentHolder(mContext, mConfig, mNamespace, advertise.cpmView, advertise.pid);
                        holder.parseComponentsData(comInfo);
                        //网络返回才会更新我是不是gif我是不是PK
                        advertise.isGifAd = holder.isGif();
                        advertise.isPKAd = holder.isPK();
                        advertise.cpmView.setTag(R.id.w8, holder);
                    }
                }
            }
            // Images are downloaded only when the config asks for them and the bundle is
            // non-empty; otherwise the bundle is validated right away with isImageChange false.
            if (mConfig.isNeedDownloadImage && !adBundle.advertises.isEmpty()) {
                //拉取图片
                checkAndDownloadImages(true);
            } else {
                checkAndNotifyCallbackOnImageDownloadFinished(this.updatedBundle, false);
            }
            //埋点拉取数据
            PerformMonitor.getScene("cpm_request").Record("finish_ad_data_fetch");
        }

        @Override
        public void onUpdateFail(String errorCode, String errorMsg) {
            final IpChange $ipChange = this.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onUpdateFail.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorMsg});
                return;
            }
            // A failure clears the in-flight record and returns a consumed forced update to
            // SCHEDULED, so the next call forces again.
            mUpdateStrategy.onFinishRequest();
            mUpdater = null;
            //请求失败了，下次ui页面再次调用update API 需要进行更新行为
            mRequestForceUpdateStatus.compareAndSet(ForceUpdate.UPDATING, ForceUpdate.SCHEDULED);
            notifyUpdateFailedOnUi(errorCode, errorMsg);
        }
    }

    /**
     * Each call makes a new view and replaces ad.cpmView; callers create views before any image or
     * component is attached.
     */
    public void initCpmViewGroup(final CpmAdvertise ad) {
        final IpChange $ipChange = NewTelnenorCpmAdImpl.$ipChange;
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initCpmViewGroup.(Lcom/taobao/alimama/cpm/CpmAdvertise;)V", new Object[]{this, ad});
            return;
        }
        //View只创建，此时不设置图片和组件
        CpmView cpmView = new CpmView(mContext);
        cpmView.setOnClickListener(new View.OnClickListener() {
            public transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                final IpChange $ipChange = this.$ipChange;
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // Clicks go to the configured urlNavService together with namespace, pid and
                // clickUrl; an empty clickUrl is logged as an error but still passed on.
                if (mConfig.urlNavService != null) {
                    if (TextUtils.isEmpty(ad.clickUrl)) {
                        String ifsUrl = ad.ifs;
                        String imageUrl = ad.imageUrl;
                        UserTrackLogs.trackAdLog("container_click_error", "pid=" + ad.pid, "ifs_url=" + ifsUrl, "image_url=" + imageUrl);
                    }
                    //兜底埋点，点击回调以便于数据统计
                    UserTrackLogs.trackAdLog("cpm_click_url_callback", "pid=" + ad.pid + "," + "bucket=" + BucketTools.getBucketsOnFixedStatus());
                    //埋点统计新设计的接口
                    KeySteps.mark("cpm_new_click_event", "namespace=" + mNamespace + ",pid=" + ad.pid + ",click_url=" + ad.clickUrl);
                    //点击事件交给外部去处理
                    mConfig.urlNavService.navTo(mNamespace, ad.pid, ad.clickUrl, new Bundle());
                } else {
                    UserTrackLogs.trackAdLog("container_click_error", "url_nav_service_is_null");
                }
            }
        });
        ad.cpmView = cpmView;
    }

    /**
     * Decides whether a request is needed by comparing a call with the working cache and with the
     * request in flight, which onStartRequest and onFinishRequest record and clear.
     */
    public static class UpdateStrategy {
        public transient volatile static IpChange $ipChange;
        private AdMemCache<CpmAdvertiseBundle> mCache;
        public String mUpdatingNickname;
        public String[] mUpdatePids;

        public UpdateStrategy(@NonNull AdMemCache<CpmAdvertiseBundle> cache) {
            mCache = cache;
        }

        public void onStartRequest(String nickname, String[] validPids) {
            final IpChange $ipChange = UpdateStrategy.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onStartRequest.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, nickname, validPids});
                return;
            }
            mUpdatingNickname = nickname;
            mUpdatePids = validPids;
        }

        public void onFinishRequest() {
            final IpChange $ipChange = UpdateStrategy.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onFinishRequest.()V", new Object[]{this});
                return;
            }
            mUpdatingNickname = null;
            mUpdatePids = null;
        }

        /**
         * While a request is in flight, the answer is true only if the user or pid set, compared
         * ignoring order, differs from it; forcing does not matter then. Example: with "u" and [A,
         * B] in flight, a forced call for "u" and [B, A] returns false and one for [A] returns
         * true. With nothing in flight, it is true if the call is forced, the user or pids
         * changed, or the cache expired.
         */
        public boolean getUpdateType(@NonNull String nickname, @NonNull String[] pids, boolean isForceUpdate) {
            final IpChange $ipChange = UpdateStrategy.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return ((Boolean) $ipChange.ipc$dispatch("getUpdateType.(Ljava/lang/String;[Ljava/lang/String;Z)Z", new Object[]{this, nickname, pids, Boolean.valueOf(isForceUpdate)})).booleanValue();
            }
            //是否同一用户且pid列表未变
            boolean isSameUserAndPids = isSameUserWithCache(nickname) && isSamePidsWithCache(pids);
            //是否有请求正在进行
            boolean isProccessing = mUpdatingNickname != null && mUpdatePids != null;
            //正在更新的用户和pid与本次相同
            boolean isSameItemUpdating = TextUtils.equals(nickname, mUpdatingNickname) && ArrayUtils.isTheSameIgnoreOrder(pids, mUpdatePids);

            //强制更新、用户或pid列表变化、缓存过期时需要更新
            boolean isValidUpdate = isForceUpdate || !isSameUserAndPids || isCachetimeExpired();

            return isProccessing ? !isSameItemUpdating : isValidUpdate;
        }

        private boolean isSameUserWithCache(String nickname) {
            final IpChange $ipChange = UpdateStrategy.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return ((Boolean) $ipChange.ipc$dispatch("isSameUserWithCache.(Ljava/lang/String;)Z", new Object[]{this, nickname})).booleanValue();
            }
            if (mCache.fetchAdvertise() == null) {
                return false;
            }
            // No working bundle counts as a different user.
            return TextUtils.equals(mCache.fetchAdvertise().userNick, nickname);
        }

        private boolean isSamePidsWithCache(String[] pids) {
            final IpChange $ipChange = UpdateStrategy.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return ((Boolean) $ipChange.ipc$dispatch("isSamePidsWithCache.([Ljava/lang/String;)Z", new Object[]{this, pids})).booleanValue();
            }
            // No working bundle or null pids count as different pids.
            if (mCache.fetchAdvertise() == null || pids == null) {
                return false;
            }
            Set<String> pidSet = mCache.fetchAdvertise().advertises.keySet();
            String[] cachePids = new String[pidSet.size()];
            pidSet.toArray(cachePids);
            return ArrayUtils.isTheSameIgnoreOrder(cachePids, pids);
        }

        /**
         * Expired when there is no bundle, or when its age is outside 0..cacheTimeInMillis.
         * Example: timeStamp 1000 and a current time of 900 give an age of -100, which counts as
         * expired.
         */
        private boolean isCachetimeExpired() {
            final IpChange $ipChange = UpdateStrategy.$ipChange;
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return ((Boolean) $ipChange.ipc$dispatch("isCachetimeExpired.()Z", new Object[]{this})).booleanValue();
            }
            CpmAdvertiseBundle bundle = mCache.fetchAdvertise();
            if (bundle == null) {
                return true;
            }
            //处理用户会调快时间的问题（时间戳是当前系统时间），所以时间差为负的情况也是过期
            long advLife = System.currentTimeMillis() - bundle.timeStamp;
            if (advLife < 0 || advLife > bundle.cacheTimeInMillis) {
                return true;
            }
            return false;
        }
    }

    /**
     * Used both as the deque's capacity hint and as the number of pull-to-refresh updates allowed
     * per minute.
     */
    private static final int MAX_PULL_PER_MINUTE = 5;
}
