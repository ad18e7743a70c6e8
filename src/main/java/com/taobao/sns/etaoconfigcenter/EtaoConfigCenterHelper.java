/*
 * Backs EtaoConfigCenter with the app's own storage, network request and foreground check.
 * initConfigCenter registers this singleton as cache, requester and background judge, and sets a
 * 60-second poll over the given keys. read looks a key up in the memory cache, then the disk
 * cache, then a bundled asset, and rebuilds ConfigData from the stored bytes plus a JSON "extra"
 * string holding lastModified, updateInterval and isChanged. write does the reverse on a
 * background executor; it drops and logs payloads whose JSON fails to parse. doRequest sends the
 * requested keys and the device's first-install time to the config query API and passes successful
 * results back to the center.
 */
package com.taobao.sns.etaoconfigcenter;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ixvanor.base.configcenter.ConfigData;
import com.ixvanor.base.configcenter.ConfigResponse;
import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.configcenter.IBackgroundJudge;
import com.ixvanor.base.configcenter.IConfigCenterCache;
import com.ixvanor.base.configcenter.IConfigCenterRequest;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.ixvanor.support.unwlogger.UNWLogger;
import com.ixvanor.support.unwlogger.UNWLoggerManager;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.sns.utils.CommonUtils;

import com.taobao.sns.request.rx.disk.SimpleDiskCache;
import in.srain.cube.cache.mem.MemoryCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 开关Helper
 */
public class EtaoConfigCenterHelper implements IBackgroundJudge, IConfigCenterCache, IConfigCenterRequest {
    public static transient volatile IpChange $ipChange;
    /**
     * Zero means not yet loaded. getFirstInstallTime fills it once, from shared preferences or
     * from the current time, and then keeps it for the life of the process.
     */
    public static long firstInstallTime = 0;
    private static EtaoConfigCenterHelper sInstance;
    private final String TAG = "CONFIG_CENTER_HELPER";
    /**
     * Created only in initConfigCenter, so read, write and getDataFromCache need initConfigCenter
     * to have run first.
     */
    public MemoryCache mMemoryCache;
    private Application mApplication;
    /**
     * Built on the first doRequest and reused by every later request.
     */
    private EtaoConfigCenterModel mCenterModel;
    private static ExecutorService sExecutorService;
    private UNWLogger mLogger;

    private EtaoConfigCenterHelper() {
        mLogger = UNWLoggerManager.getInstance().getLoggerByModule("config");
    }

    /**
     * Double-checked lazy singleton. The lock is the class object, which getThreadPoolExecutor
     * also uses.
     */
    public static EtaoConfigCenterHelper getInstance() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (EtaoConfigCenterHelper) ipChange$.ipc$dispatch("getInstance.()Lcom/taobao/sns/etaoconfigcenter/EtaoConfigCenterHelper;", new Object[0]);
        }
        if (sInstance == null) {
            synchronized (EtaoConfigCenterHelper.class) {
                if (sInstance == null) {
                    sInstance = new EtaoConfigCenterHelper();
                }
            }
        }
        return sInstance;
    }

    public void initConfigCenter(Application application, String[] keyList) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("initConfigCenter.(Landroid/app/Application;[Ljava/lang/String;)V", new Object[]{this, application, keyList});
            return;
        }
        // Kept for read, which opens default configs from this application's assets.
        mApplication = application;
        mMemoryCache = new MemoryCache(1024);
        // Each setter returns the center, so this one chain registers all three roles, the
        // 60-second poll and debug off before init receives the key list.
        EtaoConfigCenter.getInstance()
                        .setConfigCenterCache(this)
                        .setConfigCenterRequest(this)
                        .setBackgroundJudge(this)
                        .setPollPeriod(60L, TimeUnit.SECONDS)
                        .setDebug(false)
                        .init(keyList, application);
    }

    @Override
    public ConfigData read(String key) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (ConfigData) ipChange$.ipc$dispatch("read.(Ljava/lang/String;)Lcom/ixvanor/base/configcenter/ConfigData;", new Object[]{this, key});
        }
        // A null result here, including for an empty key, falls back to the bundled asset.
        MemoryCache.CacheData cacheData = getDataFromCache(key);
        if (cacheData == null) {
            // 缓存中没有时读取assets中的默认配置
            String assertPath = "config-centor/" + key;
            ByteArrayOutputStream outputStream = CommonUtils.readAssertByte(mApplication, assertPath);
            if (outputStream != null) {
                byte[] data = outputStream.toByteArray();
                cacheData = new MemoryCache.CacheData(data, null);
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            } else {
                // With no asset either, the method still returns a ConfigData, with null data and
                // default metadata, rather than null.
                cacheData = new MemoryCache.CacheData(null, null);
            }
        }
        // These defaults apply whenever extra is empty or unparsable. Asset-loaded entries have no
        // extra, so they always get lastModified "0", updateInterval "0" and isChanged true.
        String lastModified = "0";
        String updateInterval = "0";
        boolean isChanged = true;
        // The do-while(false) only provides a break target to skip parsing when extra is empty.
        do {
            if (TextUtils.isEmpty(cacheData.extra)) {
                break;
            }
            try {
                SafeJSONObject safeJSONObject = new SafeJSONObject(cacheData.extra);
                // Each field keeps its default when isNull reports it. If parsing throws partway
                // through, the values already set are kept.
                lastModified = safeJSONObject.isNull("lastModified") ? "0" : safeJSONObject.optString("lastModified");
                updateInterval = safeJSONObject.isNull("updateInterval") ? "0" : safeJSONObject.optString("updateInterval");
                isChanged = safeJSONObject.isNull("isChanged") ? true : safeJSONObject.optBoolean("isChanged");
            } catch (Exception e) {
            }
        } while (false);
        return new ConfigData(cacheData.data, lastModified, updateInterval, isChanged);
    }

    @Override
    public void write(final String key, final ConfigData configData) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("write.(Ljava/lang/String;Lcom/ixvanor/base/configcenter/ConfigData;)V", new Object[]{this, key, configData});
            return;
        }
        // Storage runs off the caller's thread. The observable is subscribed with no observer, so
        // nothing is told when the write finishes or fails.
        Observable.create(new Observable.OnSubscribe<Object>() {

            public static transient volatile IpChange $ipChange;

            @Override
                public void call(Subscriber<? super Object> sub) {

                IpChange ipChange$ = $ipChange;
                if (ipChange$ instanceof IpChange) {
                    ipChange$.ipc$dispatch("call.(Lrx/Subscriber;)V", new Object[]{this, sub});
                    return;
                }
                // The metadata is built before validation, so a rejected payload can still be
                // logged with it.
                SafeJSONObject extra = new SafeJSONObject();
                extra.put("lastModified", configData.lastModified);
                extra.put("updateInterval", configData.updateInterval);
                extra.put("isChanged", configData.isChanged);
                // Invalid JSON is stored neither in memory nor on disk, so the previous cached
                // value for the key stays in place.
                if(!checkConfigDataValid(extra, configData, key)) {
                    return;
                }
                // Memory and disk receive the same extra string and bytes, so a later read from
                // either source rebuilds the same ConfigData.
                mMemoryCache.putDataToMemory(key, extra.toString(), configData.data);
                SimpleDiskCache.getInstance().putDataToDisk(key, extra.toString(), configData.data);
                }
            }).subscribeOn(Schedulers.from(getThreadPoolExecutor()))
            .subscribe();
    }

    public static Executor getThreadPoolExecutor() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (Executor) ipChange$.ipc$dispatch("getThreadPoolExecutor.()Ljava/util/concurrent/Executor;", new Object[0]);
        }
        if (sExecutorService == null) {
            synchronized (EtaoConfigCenterHelper.class) {
                if (sExecutorService == null) {
                    // A ThreadPoolExecutor only adds threads beyond its core size (1 here) when
                    // its queue refuses a task. An unbounded LinkedBlockingQueue never refuses, so
                    // writes run on one thread at a time, in the order they were submitted.
                    ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 4, 10, TimeUnit.MILLISECONDS,
                                                       new LinkedBlockingQueue<Runnable>());
                    // Lets that single thread exit after 10 ms idle; the next task starts a new
                    // one.
                    executor.allowCoreThreadTimeOut(true);
                    sExecutorService = executor;
                }
            }
        }
        return sExecutorService;
    }

    /**
     * Returns false only when the data starts with "{" or "[" and building the matching parser
     * throws. Null configData, null data, empty text, or text such as "true" that starts with
     * neither character all pass unchecked.
     */
    public boolean checkConfigDataValid(SafeJSONObject extra, ConfigData configData, String key) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (Boolean) ipChange$.ipc$dispatch("checkConfigDataValid.(Lcom/ixvanor/base/safejson/SafeJSONObject;Lcom/ixvanor/base/configcenter/ConfigData;Ljava/lang/String;)Z", new Object[]{this, extra, configData, key});
        }
        if (configData != null && configData.data != null) {
            String data = null;
            try {
                data = new String(configData.data);
                if (!TextUtils.isEmpty(data)) {
                    if (data.startsWith("{")) {
                        new SafeJSONObject(data);
                    } else if (data.startsWith("[")) {
                        new SafeJSONArray(data);
                    }
                }
            } catch (Exception e) {
                // data holds the decoded text here unless decoding itself threw, in which case
                // null is reported.
                addJsonErrorMonitor(extra, key, data);
                return false;
            }
        }
        return true;
    }

    private void addJsonErrorMonitor(SafeJSONObject extra, String configKey, String errorJsonStr) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("addJsonErrorMonitor.(Lcom/ixvanor/base/safejson/SafeJSONObject;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, extra, configKey, errorJsonStr});
            return;
        }
        try {
            // Turns the extra metadata into a string map so configKey and errorJsonStr can sit
            // beside it in one report. Any failure while building or logging the report is
            // swallowed.
            HashMap<String, String> errorMap = JSON.parseObject(extra.toString(), new
                    TypeReference<HashMap<String, String>>() {
                    });
            errorMap.put("configKey", configKey);
            errorMap.put("errorJsonStr", errorJsonStr);
            EtaoUNWLogger.ConfigCenter.configJsonError(TAG, errorMap);
        } catch (Exception e) {
        }
    }

    /**
     * Checks memory first, then disk, and copies a disk hit into memory so the next lookup skips
     * disk. Returns null for an empty key or when neither cache holds data.
     */
    private MemoryCache.CacheData getDataFromCache(String key) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (MemoryCache.CacheData) ipChange$.ipc$dispatch("getDataFromCache.(Ljava/lang/String;)Lin/srain/cube/cache/mem/MemoryCache$CacheData;", new Object[]{this, key});
        }//In Memory
        MemoryCache.CacheData dataBuff = null;
        if (!TextUtils.isEmpty(key)) {
            dataBuff = mMemoryCache.getDateFromMemory(key);
            if (dataBuff == null) {//in File
                SimpleDiskCache.SimpleDiskResult diskCacheData = SimpleDiskCache.getInstance()
                                                                                .getDataFromDisk(key, true, true);
                // A disk entry whose data is null counts as a miss, even if it has extra.
                if (diskCacheData != null && diskCacheData.data != null) {
                    dataBuff = new MemoryCache.CacheData(diskCacheData.data,
                                                                diskCacheData.extra);
                }
                if (dataBuff != null) {//rewrite to memory
                    // diskCacheData is non-null here, because dataBuff is only set from it.
                    mMemoryCache.putDataToMemory(key, diskCacheData.extra, dataBuff.data);
                }
            }
        }
        return dataBuff;
    }

    @Override
    public boolean isBackground() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (Boolean) ipChange$.ipc$dispatch("isBackground.()Z", new Object[]{this});
        }
        // Foreground state comes from the page router and reaches EtaoConfigCenter through
        // IBackgroundJudge.
        return EtaoComponentManager.getInstance().getPageRouter().isBackground();
    }

    @Override
    public void doRequest(final Map<String, String> requestItems, String requestKeys, final EtaoConfigCenter
            etaoConfigCenter) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("doRequest.(Ljava/util/Map;Ljava/lang/String;Lcom/ixvanor/base/configcenter/EtaoConfigCenter;)V", new Object[]{this, requestItems, requestKeys, etaoConfigCenter});
            return;
        }
        // Created once and reused, so the API and appKey set in its constructor are set only the
        // first time.
        if (mCenterModel == null) {
            mCenterModel = new EtaoConfigCenterModel();
        }

        mCenterModel.appendParam("configKeys", requestKeys);
        JSONObject bizParam = new JSONObject();
        // bizParams carries a JSON string of the form {"deviceFirstInstall":<millis>}, using the
        // value from getFirstInstallTime.
        bizParam.put("deviceFirstInstall", getFirstInstallTime());
        mCenterModel.appendParam("bizParams", bizParam.toString());

        mCenterModel.sendRequest(new RxMtopRequest.RxMtopResult<ConfigResponse>() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void result(RxMtopResponse<ConfigResponse> rxMtopResponse) {

                IpChange ipChange$ = $ipChange;
                if (ipChange$ instanceof IpChange) {
                    ipChange$.ipc$dispatch("result.(Lcom/taobao/sns/request/rx/RxMtopResponse;)V", new Object[]{this, rxMtopResponse});
                    return;
                }

                // Null or failed responses are dropped. The center only hears about successful
                // ones, paired with the same requestItems map it passed in.
                if (rxMtopResponse != null && rxMtopResponse.isReqSuccess) {
                    etaoConfigCenter.onDataReceived(requestItems, rxMtopResponse.result.configItems);
                }
            }
        });
    }

    public static long getFirstInstallTime() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number) ipChange$.ipc$dispatch("getFirstInstallTime.()J", new Object[0])).longValue();
        }
        // Example: on first launch the stored value is 0, so the current millisecond time is taken
        // and persisted under key_first_install. Every later call, in this or a later launch,
        // returns that same value.
        if (firstInstallTime == 0) {
            firstInstallTime = EtaoComponentManager.getInstance().getSharePreference().getLong("key_first_run",
                                                                                              "key_first_install",
                                                                                              0L);
            if (firstInstallTime == 0) {
                firstInstallTime = System.currentTimeMillis();
                EtaoComponentManager.getInstance().getSharePreference().putLong("key_first_run", "key_first_install",
                                                                                  firstInstallTime).apply();
            }
        }
        return firstInstallTime;
    }

    @Override
    public void remove(String key) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("remove.(Ljava/lang/String;)V", new Object[]{this, key});
        }
    }

    public static class EtaoKeyObserver implements Observer<String> {

        public static transient volatile IpChange $ipChange;

        @Override
        public void onCompleted() {

            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("onCompleted.()V", new Object[]{this});
            }

        }

        @Override
        public void onError(Throwable e) {

            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("onError.(Ljava/lang/Throwable;)V", new Object[]{this, e});
            }

        }

        @Override
        public void onNext(String s) {

            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("onNext.(Ljava/lang/String;)V", new Object[]{this, s});
            }
        }
    }

}
