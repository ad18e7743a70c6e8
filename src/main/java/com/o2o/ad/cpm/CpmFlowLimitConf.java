/*
 * Keeps a bundle of CPM ads keyed by pid, built from a remote config string or a local cache, and
 * fetches their images. The constructor schedules init five seconds later. init loads the cached
 * bundle and the config on a background executor, applies the config through refreshConfig, and
 * installs a static action that reapplies the latest static config string. refreshConfig swaps the
 * bundle only when pids, click URLs or image URLs differ, then schedules downloadImages. Once the
 * last pending download reports back, the bundle is written to the cache, and getAdBundle hands it
 * out only while CpmAdHelper accepts its ads.
 */
package com.o2o.ad.cpm;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.o2o.ad.net.pojo.response.O2OCpmAd;
import com.o2o.ad.net.pojo.response.O2OCpmAdGetResponseData;
import com.taobao.alimama.services.BaseServices;
import com.taobao.alimama.threads.AdThreadExecutor;
import com.taobao.alimama.threads.BackgroundExecutor;
import com.taobao.muniontaobaosdk.util.TaoLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

class CpmFlowLimitConf {

    private static final String DEFAULT_CPM_NAMESPACE = "default_cpm";
    private static final String AD_CONFIG_LOCAL_DATA = "";
    private static final String ORANGE_AD_KEY = "ad_predata_cfg";
    /**
     * Delay in ms between construction and init.
     */
    private static final int INIT_DELAY_TIME = 5000;
    /**
     * Bounds of the random delay before image downloads start; see refreshConfig.
     */
    private static final int IMAGE_DOWNLOAD_DELAY_TIME_MIN = 5000;
    private static final int IMAGE_DOWNLOAD_DELAY_TIME_MAX = 10000;
    public Context mContext;
    public O2OCpmAdConfig mConfig;
    /**
     * Static, so it is shared by every instance; it is set only when init's background work
     * finishes and stays null before then.
     */
    public static Runnable sConfigChageAction;
    public static String sAdConfigOrangeData;
    /**
     * Ads still waiting for an image-download callback; a copy-on-write list, so callbacks can
     * remove entries while the list is being iterated.
     */
    public List<CpmAdvertise> downloadPenddingAds = new CopyOnWriteArrayList<>();
    public AdLocalCache adLocalCache;
    public CpmAdvertiseBundle adBundle;

    CpmFlowLimitConf(Context context, O2OCpmAdConfig config) {
        mConfig = config;
        mContext = context;
        AdThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                init();
            }
        }, INIT_DELAY_TIME);
    }

    public void init() {
        adLocalCache = new AdLocalCache(DEFAULT_CPM_NAMESPACE);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The cached bundle is loaded first; the refreshConfig call below may replace it.
                adBundle = adLocalCache.load(mContext);
                sAdConfigOrangeData = BaseServices.instance().getConfigService().getConfig("o2o_ad", ORANGE_AD_KEY, AD_CONFIG_LOCAL_DATA);
                if (!TextUtils.isEmpty(sAdConfigOrangeData)) {
                    refreshConfig(sAdConfigOrangeData);
                }
                // Installed after the first refresh; running it reapplies whatever
                // sAdConfigOrangeData holds at that moment.
                sConfigChageAction = new Runnable() {
                    @Override
                    public void run() {
                        refreshConfig(sAdConfigOrangeData);
                    }
                };
            }
        });

    }

    public CpmAdvertiseBundle getAdBundle() {
        if (adBundle == null) {
            return null;
        }
        // Validity is rechecked on every call; a stored bundle that CpmAdHelper rejects yields
        // null, while the field still keeps it.
        if (CpmAdHelper.isCpmAdsValid(adBundle.advertises.values(), true)) {
            return adBundle;
        }
        return null;
    }

    /**
     * 异步刷新
     */
    public void refreshConfig(String data) {
        CpmAdvertiseBundle advertiseBundle = createAdBundle(data);
        // An unparsable or ad-less config falls back to a bundle built from the local default
        // data.
        if (advertiseBundle == null || advertiseBundle.advertises.size() <= 0) {
            adBundle = createAdBundle(AD_CONFIG_LOCAL_DATA);
        } else if (!isAdsBundleEqual(advertiseBundle, adBundle)) {
            adBundle = advertiseBundle;
        }

        // nextInt(5000) gives 0..4999, and 10000 - 5000 is added, so the delay lies between 5000
        // and 9999 ms; for example, 1234 gives 6234 ms.
        int delayTime = new Random().nextInt(IMAGE_DOWNLOAD_DELAY_TIME_MIN) + IMAGE_DOWNLOAD_DELAY_TIME_MAX - IMAGE_DOWNLOAD_DELAY_TIME_MIN;
        AdThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                downloadImages();
            }
        }, delayTime);

    }

    public void downloadImages() {
        // The list is rebuilt each round from ads lacking a bitmap; if every ad already has one,
        // nothing is requested.
        downloadPenddingAds.clear();
        if (adBundle == null) return;
        Collection<CpmAdvertise> currentAdList = adBundle.advertises.values();
        for (CpmAdvertise ad : currentAdList) {
            if (ad.bitmap == null)
                downloadPenddingAds.add(ad);
        }
        if (downloadPenddingAds.isEmpty())
            return;

        // 请求图片
        for (CpmAdvertise ad : currentAdList) {
            // Starts a download for each ad in the bundle; each result comes back through the
            // listener below.
            ZzAdContentDownloader adContentDownloader = new ZzAdContentDownloader(DEFAULT_CPM_NAMESPACE, ad, mConfig,
                    new ZzAdContentDownloader.DownloadListener() {
                        @Override
                        public void onAdDownloadCompleted(CpmAdvertise ad, ZzAdContentDownloader.ErrorCode e) {
                            // A callback for an ad that is no longer pending, for example after a
                            // newer round cleared the list, is only logged and its result is
                            // discarded.
                            if (!downloadPenddingAds.remove(ad)) {
                                TaoLog.Logd("O2OAdSdk", "data changed, image abandoned ");
                            } else {
                                if (e == ZzAdContentDownloader.ErrorCode.SUCC) {
                                    // A successful result overwrites the bundle entry under the
                                    // ad's pid.
                                    adBundle.advertises.put(ad.pid, ad);
                                }
                            }
                            // The cache is written once the last pending ad reports back, whether
                            // or not it succeeded.
                            if (downloadPenddingAds.isEmpty()) {
                                serializeCacheDependsOnConfig(adBundle);
                            }
                        }
                    });
            adContentDownloader.fetchZzAdImageContent();
        }

    }

    public void serializeCacheDependsOnConfig(final CpmAdvertiseBundle adBundle) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The write runs on the background executor and passes the config's
                // isNeedSerializeImage flag to the cache.
                adLocalCache.write(mContext, adBundle, mConfig.isNeedSerializeImage);
            }
        });
    }

    /**
     * Bundles match when they hold the same pids and each pair agrees on pid, click URL and image
     * URL; other fields are ignored. Two nulls count as equal, and a single null counts as
     * different.
     */
    private boolean isAdsBundleEqual(CpmAdvertiseBundle l, CpmAdvertiseBundle r) {
        if (l == r)
            return true;
        if (l == null || r == null)
            return false;
        if (l.advertises.size() != r.advertises.size())
            return false;

        boolean equal = true;
        for (String pid : l.advertises.keySet()) {
            CpmAdvertise lAd = l.advertises.get(pid);
            CpmAdvertise rAd = r.advertises.get(pid);
            if (rAd == null)
                return false;
            equal &= (TextUtils.equals(lAd.pid, rAd.pid));
            equal &= (TextUtils.equals(lAd.clickUrl, rAd.clickUrl));
            equal &= (TextUtils.equals(lAd.imageUrl, rAd.imageUrl));
            if (!equal)
                return false;
        }
        return equal;
    }

    /**
     * Parses the response with fastjson into a pid-keyed map, where a later ad with a duplicate
     * pid replaces the earlier one. Empty input, an empty model list or any parse exception yields
     * null.
     */
    private CpmAdvertiseBundle createAdBundle(String data) {
        if (TextUtils.isEmpty(data))
            return null;
        final CpmAdvertiseBundle cachedAdBundle;
        try {
            O2OCpmAdGetResponseData responseData = JSON.parseObject(data, O2OCpmAdGetResponseData.class);
            if (responseData == null || responseData.model == null || responseData.model.size() <= 0)
                return null;

            cachedAdBundle = new CpmAdvertiseBundle();
            cachedAdBundle.advertises = new HashMap<>();
            for (O2OCpmAd ad : responseData.model) {
                CpmAdvertise advertise = CpmAdvertise.from(ad);
                cachedAdBundle.advertises.put(advertise.pid, advertise);
            }
            return cachedAdBundle;
        } catch (Exception e) {
        }
        return null;
    }
}
