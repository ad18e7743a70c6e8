/*
 * Decides when to fetch CPM ads for one namespace, keeps the results in memory and on disk,
 * fetches their images, and reports results to one listener on the main thread. init loads the
 * disk cache in the background and may start a forced update. updateAdvertises moves onto the ad
 * looper and asks UpdateStrategy, which reads mMemCache, whether to request. It then starts a
 * CpmAdUpdater whose AdDataUpdateListener stores the result in mMemCache. Once the images are
 * present, the bundle is copied to mLastCompletedAdCache, which getAdvertises reads, and the
 * listener is notified. mRequestForceUpdateStatus carries a force request set by
 * scheduleForceUpdate into the next updateAdvertises call.
 */
package com.taobao.alimama.cpm;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.alimama.login.LoginManager;
import com.taobao.alimama.threads.AdLooper;
import com.taobao.alimama.threads.AdThreadExecutor;
import com.taobao.alimama.threads.BackgroundExecutor;
import com.taobao.alimama.threads.MainThreadExecutor;
import com.taobao.alimama.utils.AdMemCache;
import com.taobao.alimama.utils.ArrayUtils;
import com.taobao.alimama.utils.BannerImageAddSignHelper;
import com.taobao.alimama.utils.KeySteps;
import com.taobao.alimama.utils.PerformMonitor;
import com.taobao.alimama.utils.UserTrackLogs;
import com.taobao.muniontaobaosdk.util.SdkUtil;
import com.taobao.muniontaobaosdk.util.TaoLog;
import com.taobao.utils.Global;
import com.taobao.utils.ILoginInfoGetter;
import com.taobao.utils.LoginInfo;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 广告调度模块，管理广告的触发时机，刷新策略，广告内存缓存，本地持久化缓存，图片下载缓存等
 */
public class TelnenorCpmAdImpl implements ITelnenorCpmAd {

  /**
   * Status of a force refresh: scheduleForceUpdate sets SCHEDULED, updateAdvertises moves
   * SCHEDULED to UPDATING, and a network success moves UPDATING to FINISHED. A failure or a cache
   * result moves UPDATING back to SCHEDULED, so the next update is forced again.
   */
  public enum ForceUpdate {
    NONEED, SCHEDULED, UPDATING, FINISHED
  }

  /**
   * 判定默认广告刷新策略的各种条件
   */
  public static class UpdateStrategy {
    /**
     * The outer class passes its own mMemCache here, so decisions see the latest fetched bundle
     * even while its images are still downloading.
     */
    @NonNull
    private AdMemCache<CpmAdvertiseBundle> mCache;
    /**
     * Non-null together only between onStartRequest and onFinishRequest; the pair marks a request
     * in flight and is also read by isAdvertisesUpdating.
     */
    public String mUpdatingNickname;
    public String[] mUpdatePids;

    public UpdateStrategy(@NonNull AdMemCache<CpmAdvertiseBundle> cache) {
      mCache = cache;
    }

    public void onStartRequest(String nickname, String[] pids) {
      mUpdatingNickname = nickname;
      mUpdatePids = pids;
    }

    public void onFinishRequest() {
      mUpdatingNickname = null;
      mUpdatePids = null;
    }

    /**
     * Returns true when a network request should be made. With no request in flight, a request is
     * skipped only when the cached bundle is for the same nickname, has the same pids in any
     * order, is unexpired, and the call is not forced. With a request in flight, only the
     * in-flight target counts: the same nickname and pids give false even when forced, and a
     * different target gives true.
     */
    public boolean getUpdateType(@NonNull String newNickname, @NonNull String[] newPids, boolean isForceUpdate) {

      // Use cache
      boolean cacheIsForSameUser = isSameUserWithCache(newNickname);
      boolean cacheIsForSamePids = isSamePidsWithCache(newPids);
      boolean cacheIsAvailable = cacheIsForSameUser && cacheIsForSamePids;

      // Is requesting
      boolean isRequesting = mUpdatingNickname != null && mUpdatePids != null;
      boolean isUpdatingForSameUser = TextUtils.equals(newNickname, mUpdatingNickname) && ArrayUtils.isTheSameIgnoreOrder(newPids, mUpdatePids);
      // Do request

      boolean doRequest = isForceUpdate || !cacheIsAvailable || isCachetimeExpired();
      if(isRequesting) {
        //正在请求中时，相同用户和pid的新请求不重复发起
        doRequest = !isUpdatingForSameUser;
      }
      return doRequest;
    }

    private boolean isSameUserWithCache(String nickname) {
      return mCache.fetchAdvertise() != null && TextUtils.equals(mCache.fetchAdvertise().userNick, nickname);
    }

    private boolean isSamePidsWithCache(String[] newPids) {
      if (mCache.fetchAdvertise() == null || newPids == null) {
        return false;
      }
      // The cached pids are the keys of the advertises map, so a bundle that dropped a pid no
      // longer matches the requested pids.
      Set<String> cachePids = mCache.fetchAdvertise().advertises.keySet();
      String[] oldPids = new String[cachePids.size()];
      cachePids.toArray(oldPids);
      return ArrayUtils.isTheSameIgnoreOrder(oldPids, newPids);
    }

    private boolean isCachetimeExpired() {
      CpmAdvertiseBundle adBundle = mCache.fetchAdvertise();
      if (adBundle == null) {
        return true;
      }
      // A negative age means the clock went backwards and counts as expired. Example: timeStamp
      // 1000, cacheTimeInMillis 60000, now 70000 gives t = 69000, which is over 60000, so the
      // cache is expired.
      long t = System.currentTimeMillis() - adBundle.timeStamp;
      return t < 0 || t > adBundle.cacheTimeInMillis;
    }
  }

  public TelnenorCpmAdConfig mConfig;
  public CpmAdUpdater mUpdater;
  public AdLocalCache mLocalCache;
  /**
   * Ads still waiting for an image in the current download round. Download callbacks remove
   * entries from it, and while it is non-empty isAdvertisesUpdating reports true.
   */
  public List<CpmAdvertise> downloadPenddingAds = new CopyOnWriteArrayList<>();
  /**
   * Latest fetched bundle, possibly still missing images; mLastCompletedAdCache holds the bundle
   * that was last delivered and that getAdvertises returns.
   */
  public AdMemCache<CpmAdvertiseBundle> mMemCache;
  public Context mContext;
  private String mNamespace;
  public AdMemCache<CpmAdvertiseBundle> mLastCompletedAdCache;
  public UpdateStrategy mUpdateStrategy;
  public AtomicReference<ForceUpdate> mRequestForceUpdateStatus;
  /**
   * Set when a bundle fails image validation. updateAdvertises clears it to retry the download
   * once when no new request is needed.
   */
  private AtomicBoolean mFlagImageFailed;

  private static final int MAX_PULL_PER_MINUTE = 5;
  private static class PullToRefresh {
    long pullTime;
  }
  private String mScheduledScene = "";

  /**
   * Timestamps of up to five recently accepted pull-to-refresh requests, oldest first, used as a
   * sliding one-minute window.
   */
  private ArrayDeque<PullToRefresh> mValidPullToRefreshes = new ArrayDeque<>(MAX_PULL_PER_MINUTE);



  private TelnenorCpmAdUpdateListener mUpdateListener;

  /**
   * Kept so a newer callback can abort an older one that has not yet run on the main thread, so
   * listeners get only the latest result.
   */
  private Runnable mErrorCallbackRunnable, mFinishCallbackRunnable;

  private CpmFlowLimitConf mFlowLimitConf;



  /**
   * The strategy is built on mMemCache itself, not a copy, so both see the same cached bundle.
   */
  public TelnenorCpmAdImpl(Context ctx, String namespace) {
    mContext = ctx;
    mNamespace = namespace;
    mRequestForceUpdateStatus = new AtomicReference<>(ForceUpdate.NONEED);
    mFlagImageFailed = new AtomicBoolean(false);
    mLocalCache = new AdLocalCache(namespace);
    mMemCache = new AdMemCache<>();
    mLastCompletedAdCache = new AdMemCache<>();
    mUpdateStrategy = new UpdateStrategy(mMemCache);
  }

  /**
   * Must run before any update, since the update paths read mConfig. A null config falls back to
   * DEFAULT.
   */
  @Override
  public void init(@Nullable TelnenorCpmAdConfig config, @NonNull String[] initPids) {
    if (config == null) {
      config = TelnenorCpmAdConfig.DEFAULT;
    }
    KeySteps.mark("cpm_init", SdkUtil.buildUTKvs(config.getConfigMap()), "pids=", TextUtils.join(";", initPids));
    ApplyConfig(config);
    mFlowLimitConf = new CpmFlowLimitConf(mContext, config);

    // Disk loading happens off the calling thread. Its result is used only if no completed bundle
    // exists yet.
    BackgroundExecutor.execute(new Runnable() {
      @Override
      public void run() {
        if (getAdvertises() != null) {
          //内存缓存已有数据，直接使用内存缓存
          TaoLog.Logd("TelnenorSdk", "Data has loaded in memory cache, no need to load local cache");
          return;
        }
        PerformMonitor.getScene("cpm_load_cache").Reset();
        PerformMonitor.getScene("cpm_load_cache").Record("start_load_cache");
        KeySteps.mark("start_load_cache");
        CpmAdvertiseBundle adBundle = mLocalCache.load(mContext);
        if (adBundle == null || adBundle.advertises == null) {
          return;
        }

        // Checked again after the disk read, because a network result may have completed while the
        // file was loading.
        if (getAdvertises() != null) {
          //内存缓存已有数据, 直接使用内存缓存，抛弃本地缓存
          TaoLog.Logd("TelnenorSdk", "Data has loaded in memory cache, local cache is abandoned");
          return;
        }

        if (!mConfig.isAllowEmptyAd && adBundle.advertises.isEmpty()) {
          return;
        }

        if (!CpmAdHelper.isCpmAdsValid(adBundle.advertises.values(), false)) {
          return;
        }
        CpmAdHelper.recordLocalCacheAdvertises(adBundle);
        // Only update mem cache when it is empty
        if (mMemCache.fetchAdvertise() == null) {
          mMemCache.updateAdvertise(adBundle);
        }

        boolean localCacheValid;
        if (mConfig.isNeedDownloadImage) {
          //ad bundle is valid only when all image downloaded
          localCacheValid = CpmAdHelper.isCpmAdsValid(adBundle.advertises.values(), true);
        } else {
          //ad bundle is valid
          localCacheValid = true;
        }

        // A complete bundle is delivered at once. Otherwise only the missing images are fetched,
        // and delivery happens once they finish.
        if (localCacheValid) {
          mLastCompletedAdCache.updateAdvertise(adBundle);
          notifyUpdateFinishedOnUi(adBundle.advertises);
        } else {
          checkAndDownloadImages(true);
        }
      }
    });


    AppMonitor.Alarm.commitSuccess("Munion", "Munion_SDK_Init", mNamespace);

    // The initial update is forced and tagged with scene "cs".
    if (mConfig.isNeedUpdateAdOnInit) {
      updateAdvertises(initPids, true, "cs");
    }
  }

  private void ApplyConfig(TelnenorCpmAdConfig config) {
    mConfig = config;
  }

  @Override
  public void updateAdvertises(@NonNull String[] pids) {
    // An ordinary update is not forced and is tagged with scene "wa".
    updateAdvertises(pids, false, "wa");
  }

  @Override
  public void updateAdvertises(@NonNull final String[] pids, final boolean isForceUpdate, final String scene) {
    // Update decisions run only on the ad looper thread. A call from any other thread is re-posted
    // there with the same arguments, which keeps the pull window and force status checks on one
    // thread.
    if (Looper.myLooper() != AdLooper.getLooper()) {
      AdThreadExecutor.execute(new Runnable() {
        @Override
        public void run() {
          TaoLog.Logd("TelnenorSdk", "Transfer update request to ad thread...");
          updateAdvertises(pids, isForceUpdate, scene);
        }
      });
      return;
    }

    String nickname = getNicknameForUpdate();

    final boolean isForceUpdateAds;
    final String updateScene;

    // compareAndSet consumes a scheduled force refresh exactly once, even when several updates
    // arrive together.
    if (mRequestForceUpdateStatus.compareAndSet(ForceUpdate.SCHEDULED, ForceUpdate.UPDATING)) {
      isForceUpdateAds = true;
      // 在强制刷新被调度后，但是没有来得及执行前，被普通刷新请求入侵，则场景取强刷场景
      updateScene = isForceUpdate ? scene : mScheduledScene;
    } else {
      isForceUpdateAds = isForceUpdate;
      updateScene = scene;
    }

    // Only a forced update with scene "pr" is rate limited. Other scenes and unforced pulls skip
    // this check.
    if (isForceUpdateAds && "pr".equals(updateScene)) {
      // 检查主动刷新频次是否超过限制，超过则不处理
      if (pullToRefreshFrequencyControlOutOfLimit()) {
        return;
      }
    }

    //检取是否需要发起广告请求
    if (!mUpdateStrategy.getUpdateType(nickname, pids, isForceUpdateAds)) {
      //如果不能更新广告数据，只能注册一次新的图片更新
      if (mConfig.isNeedRetryImageOnUpdate) {
        // Clearing the flag atomically allows a single image retry per recorded failure.
        if (mFlagImageFailed.compareAndSet(true, false)) {
          checkAndDownloadImages(false);
        }
      }
      return;
    }

    // The only custom parameter sent to the updater is the chosen scene.
    Map<String, String> customParams = new HashMap<>(2);
    customParams.put("scene", updateScene);
    updateAdvertisesInternal(nickname, pids, customParams);
  }

  @Override
  public boolean isAdvertisesUpdating() {
    // && binds tighter than ||, so this is true while a request is in flight or while any image is
    // still pending.
    return mUpdateStrategy.mUpdatingNickname != null && mUpdateStrategy.mUpdatePids != null
            || !downloadPenddingAds.isEmpty();
  }

  @Override
  public TelnenorCpmAdConfig getConfig() {
    return mConfig;
  }

  /**
   * Example: pulls at 0s, 10s, 20s, 30s and 40s fill the window. A sixth at 50s is within 60s of
   * the 0s pull, so it is rejected and not recorded. A sixth at 65s evicts the 0s pull and is
   * accepted. Math.abs makes a backwards clock jump count as recent.
   */
  private boolean pullToRefreshFrequencyControlOutOfLimit() {
    final PullToRefresh prr = new PullToRefresh();
    prr.pullTime = System.currentTimeMillis();
    if (mValidPullToRefreshes.size() < MAX_PULL_PER_MINUTE) {
      mValidPullToRefreshes.add(prr);
      return false;
    }

    final long firstPullToRefreshTime = mValidPullToRefreshes.getFirst().pullTime;
    if (Math.abs(prr.pullTime - firstPullToRefreshTime) < 60 * 1000) {
      return true;
    }
    mValidPullToRefreshes.pollFirst();
    mValidPullToRefreshes.add(prr);
    return false;
  }

  @Override
  public void scheduleForceUpdate(@NonNull String scene) {
    // Starts no request by itself; the next updateAdvertises call picks up SCHEDULED and uses
    // mScheduledScene when that call is not forced.
    mRequestForceUpdateStatus.set(ForceUpdate.SCHEDULED);
    mScheduledScene = scene;
  }


  /**
   * The old updater is detached from its listener and then cancelled, so a stale result cannot
   * overwrite the new one. The strategy marks the request in flight only after it starts.
   */
  private void updateAdvertisesInternal(String nickname, final String[] pids, Map<String, String> customParams) {
    if (mUpdater != null) {
      mUpdater.setUpdateListener(null);
      mUpdater.cancel();
    }

    KeySteps.mark("cpm_req_update", "nick=" + nickname, "pids=" + TextUtils.join(";", pids), SdkUtil.buildUTKvs(customParams));
    PerformMonitor.getScene("cpm_request").Reset();
    PerformMonitor.getScene("cpm_request").Record("start_request");
    mUpdater = new CpmAdUpdater((Application) (mContext.getApplicationContext()),
      mNamespace,mConfig.bizId);
    mUpdater.setCpmOrangeConf(mFlowLimitConf);
    mUpdater.setIsAllowEmptyAd(mConfig.isAllowEmptyAd);
    mUpdater.setUpdateListener(new AdDataUpdateListener());
    mUpdater.startRequest(new CpmAdUpdater.RequestParams(nickname, pids, customParams));

    mUpdateStrategy.onStartRequest(nickname, pids);
  }

  /**
   * Prefers the getter in the config and falls back to LoginManager. Returns an empty string,
   * never null, when there is no login info or nickname.
   */
  private String getNicknameForUpdate() {
    ILoginInfoGetter infoGetter = mConfig.loginInfoGetter;
    if (infoGetter == null) {
      infoGetter = LoginManager.getLoginInfoGetter();
    }
    LoginInfo loginInfo = (infoGetter == null) ? null : infoGetter.getLastLoginUserInfo();

    String nickname = (loginInfo != null) ? loginInfo.nickname : "";
    if (nickname == null) {
      nickname = "";
    }
    return nickname;
  }

  @Override
  public void setAdUpdateListener(@Nullable TelnenorCpmAdUpdateListener listener) {
    boolean needNotifyOnNewListener = false;
    // Only a different, non-null listener is sent the last completed ads at once. Setting the same
    // listener again, or null, delivers nothing.
    if (mUpdateListener != listener && listener != null) {
      needNotifyOnNewListener = true;
    }
    mUpdateListener = listener;
    KeySteps.mark("set_update_listener",
      String.format("listener=%s,need_notify_on_new_listener=%s,is_last_ads_valid=%s",
        String.valueOf(listener), String.valueOf(needNotifyOnNewListener), String.valueOf(getAdvertises() != null)));

    if (needNotifyOnNewListener) {
      Map<String, CpmAdvertise> ads = getAdvertises();
      if (ads != null) {
        notifyUpdateFinishedOnUi(ads);
      }
    }
  }

  @Override
  public Map<String, CpmAdvertise> getAdvertises() {
    // Null until some bundle has passed completion, either from disk, from a cache result or after
    // image checks.
    return mLastCompletedAdCache.fetchAdvertise() == null ? null : mLastCompletedAdCache.fetchAdvertise().advertises;
  }

  /**
   * The disk write runs on a background thread and only when isNeedSerializeCache is set. The
   * caller passes a clone taken before processImageSign runs.
   */
  private void serializeCacheDependsOnConfig(final CpmAdvertiseBundle adBundle) {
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
   * A fresh instance is attached to each updater. Its callbacks end the in-flight marker and
   * release mUpdater before anything else.
   */
  public class AdDataUpdateListener implements CpmAdUpdater.UpdateListener {
    private CpmAdvertiseBundle updatedBundle;

    private AdDataUpdateListener() {
    }

    @Override
    public void onUpdateSucc(CpmAdvertiseBundle adBundle, boolean isFromCache) {
      mUpdateStrategy.onFinishRequest();
      mUpdater = null;

      // A cache result is delivered straight away without touching mMemCache or images. The force
      // status reverts to SCHEDULED so that the forced refresh stays pending.
      if (isFromCache) {
        mRequestForceUpdateStatus.compareAndSet(ForceUpdate.UPDATING, ForceUpdate.SCHEDULED);
        mLastCompletedAdCache.updateAdvertise(adBundle);
        notifyUpdateFinishedOnUi(adBundle.advertises);
        return;
      }

      mRequestForceUpdateStatus.compareAndSet(ForceUpdate.UPDATING, ForceUpdate.FINISHED);

      this.updatedBundle = adBundle;
      mMemCache.updateAdvertise(updatedBundle);

      // Images are fetched only when the config requires them and the bundle has ads. Otherwise
      // validation runs without waiting for images.
      if (mConfig.isNeedDownloadImage) {
        if (!adBundle.advertises.isEmpty()) {
          checkAndDownloadImages(true);
        } else {
          checkAndNotifyCallbackOnImageDownloadFinished(this.updatedBundle,false);
        }
      } else {
        checkAndNotifyCallbackOnImageDownloadFinished(this.updatedBundle, false);
      }
      PerformMonitor.getScene("cpm_request").Record("finish_ad_data_fetch");
    }


    @Override
    public void onUpdateFail(String code, String message) {
      mUpdateStrategy.onFinishRequest();
      mUpdater = null;
      // Returning the force status to SCHEDULED makes the next updateAdvertises call force a
      // request again.
      mRequestForceUpdateStatus.compareAndSet(ForceUpdate.UPDATING, ForceUpdate.SCHEDULED);
      notifyUpdateFailedOnUi(code, message);
    }
  }

  /**
   * Off the main thread this re-posts itself, aborting any earlier pending finish callback. Both
   * listener overloads are called, the second with the cache flag.
   */
  public void notifyUpdateFinishedOnUi(final Map<String, CpmAdvertise> advertises) {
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

    boolean isCache = CpmAdHelper.isAdsSameWithLocalCachedData(advertises);
    KeySteps.mark("callback_with_ad_data", "namespace=" + mNamespace, "is_cache=" + (isCache ? 1 : 0));
    UserTrackLogs.trackAdLog("callback_with_ad_data", "namespace=" + mNamespace, "is_cache=" + (isCache ? 1 : 0));

    // The cache flag chooses which performance scene records and commits the callback.
    String scene = isCache?"cpm_load_cache":"cpm_request";
    PerformMonitor.getScene(scene).Record("finish_and_callback");
    PerformMonitor.getScene(scene).Commit();
    if (mUpdateListener != null) {
      mUpdateListener.onUpdateFinished(advertises);
      mUpdateListener.onUpdateFinished(advertises, isCache);
    }
  }

  public void notifyUpdateFailedOnUi(final String errorCode, final String errorMsg) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      MainThreadExecutor.abortExecuting(mErrorCallbackRunnable);
      mErrorCallbackRunnable = new Runnable() {
        @Override
        public void run() {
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

  /**
   * A valid bundle becomes the completed one, is persisted as a clone, gets image signs, and is
   * delivered. An invalid one sets mFlagImageFailed and reports IMAGE_DOWNLOAD_ERROR.
   */
  public void checkAndNotifyCallbackOnImageDownloadFinished(final CpmAdvertiseBundle adVerBundle, boolean waitForImages) {
    if (CpmAdHelper.isCpmAdsValid(adVerBundle.advertises.values(), waitForImages)) {
      mLastCompletedAdCache.updateAdvertise(adVerBundle);
      serializeCacheDependsOnConfig(adVerBundle.clone());
      processImageSign(adVerBundle);
      notifyUpdateFinishedOnUi(adVerBundle.advertises);
    } else {
      mFlagImageFailed.set(true);
      notifyUpdateFailedOnUi("IMAGE_DOWNLOAD_ERROR", "fail to fetch ad images");
    }
  }

  /**
   * notifyWhenFinished applies only when no image is missing. When downloads start, completion
   * always goes through checkAndNotifyCallbackOnImageDownloadFinished with waitForImages true.
   */
  public void checkAndDownloadImages(boolean notifyWhenFinished) {
    final CpmAdvertiseBundle adBundle = mMemCache.fetchAdvertise();
    if (adBundle == null) {
      return;
    }
    // The pending list is rebuilt for this round. A download callback whose ad is no longer in the
    // list is ignored.
    downloadPenddingAds.clear();
    for (CpmAdvertise ad : adBundle.advertises.values()) {
      if (ad.bitmap == null) {
        downloadPenddingAds.add(ad);
      }
    }
    if (downloadPenddingAds.isEmpty()) {
      if (notifyWhenFinished) {
        mLastCompletedAdCache.updateAdvertise(adBundle);
        notifyUpdateFinishedOnUi(adBundle.advertises);
      }
      return;
    }
    for (CpmAdvertise ad : downloadPenddingAds) {
      ZzAdContentDownloader mZzAdContentDownloader = new ZzAdContentDownloader(mNamespace, ad, mConfig, new ZzAdContentDownloader.DownloadListener() {
        @Override
        public void onAdDownloadCompleted(CpmAdvertise advertise, ZzAdContentDownloader.ErrorCode resultCode) {
          // remove returns true only once per pending ad, so the callback that empties the list
          // runs the completion step exactly once.
          if (downloadPenddingAds.remove(advertise)) {
            if (resultCode == ZzAdContentDownloader.ErrorCode.SUCC) {
              // A successful image result replaces the entry under its pid, and the bundle is
              // stored in mMemCache again.
              adBundle.advertises.put(advertise.pid, advertise);
              mMemCache.updateAdvertise(adBundle);
            }
            if (downloadPenddingAds.isEmpty()) {
              PerformMonitor.getScene("cpm_request").Record("finish_ad_image_fetch");
              checkAndNotifyCallbackOnImageDownloadFinished(adBundle, true);
            }
          } else {
            TaoLog.Logd("TelnenorSdk", "data changed, image abandoned ");
          }
        }
      });
      mZzAdContentDownloader.fetchZzAdImageContent(false);
    }
  }

  /**
   * Bundles equal to the local cached data are skipped, since the existing comment notes they
   * already carry rcSign.
   */
  private void processImageSign(CpmAdvertiseBundle adBundle) {
    //Cache data has added rcSign
    if (CpmAdHelper.isAdsSameWithLocalCachedData(adBundle.advertises)) {
      return;
    }

    for (CpmAdvertise advertise : adBundle.advertises.values()) {
      if (TextUtils.isEmpty(advertise.tmpl)) {
        continue;
      }
      try {
        // Parses the rcsign field from the tmpl JSON. Ads without it, or without a bitmap, are
        // left unchanged.
        String rcSignIn = JSON.parseObject(advertise.tmpl).getString("rcsign");
        if (TextUtils.isEmpty(rcSignIn) || advertise.bitmap == null) {
          continue;
        }
        Bitmap newBitmap = BannerImageAddSignHelper.mergeFloatView(Global.getApplication(), advertise.bitmap, rcSignIn);
        if (newBitmap != null) {
          UserTrackLogs.trackAdLog("cpm_image_render", "pid=" + advertise.pid, "rcsign="+rcSignIn);
          advertise.bitmap = newBitmap;
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Ignores all dispatched events; no tracking is done here.
   */
  @Override
  public void dispatchAdEvents(String eventType, String[] pids, Map<String, String> trackInfo) {

  }
}
