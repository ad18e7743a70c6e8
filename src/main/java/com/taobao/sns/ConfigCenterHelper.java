/*
 * Connects the shared ConfigCenter to this app, with one helper instance acting as its network
 * requester, local store and result notifier. initConfigCenter must run first, because it sets the
 * application and memory cache that readLocal and writeLocal use, and then it registers the hooks,
 * a poller and the key list. Requests go out through ConfigCenterModel, and their responses are
 * handed back to ConfigCenter.dealWithResult. Finished results are posted as a ConfigEvent on
 * EventCenter. Local reads try memory, then disk, then a bundled asset.
 */
package com.taobao.sns;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.taobao.etao.configcenter.ConfigCenter;
import com.taobao.etao.configcenter.ConfigData;
import com.taobao.etao.configcenter.ConfigEvent;
import com.taobao.etao.configcenter.ConfigReqResult;
import com.taobao.etao.configcenter.IConfigCenterCache;
import com.taobao.etao.configcenter.IConfigCenterRequest;
import com.taobao.etao.configcenter.IConfigPoll;
import com.taobao.etao.configcenter.IConfigResultNotify;
import com.taobao.sns.cache.CacheData;
import com.taobao.sns.cache.MemoryCache;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.request.rx.disk.SimpleDiskCache;
import com.taobao.sns.model.ConfigDataModel;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ConfigCenterHelper implements IConfigCenterRequest, IConfigCenterCache, IConfigResultNotify {

    private final String TAG = "CONFIG_CENTER_HELPER";
    private static ConfigCenterHelper mInstance;
    private ConfigCenter mConfigCenter;

    private ConfigCenterHelper() {
        mConfigCenter = ConfigCenter.getInstance();
    }

    /**
     * Double-checked locking: once the instance exists, callers skip the lock, which is taken only
     * for the first creation.
     */
    public static ConfigCenterHelper getInstance() {
        if (mInstance == null) {
            synchronized (ConfigCenterHelper.class) {
                if (mInstance == null) {
                    mInstance = new ConfigCenterHelper();
                }
            }
        }
        return mInstance;
    }

    public ConfigCenter getConfigCenter() {
        return mConfigCenter;
    }

    /**
     * Both fields stay null until initConfigCenter runs, so readLocal and writeLocal depend on it
     * having been called.
     */
    private Application mApplication;
    private MemoryCache sMemoryCache;


    /*=============================================设置ConfigCenter配置项============================================================*/

    /**
     * 初始化ConfigCenter需要的配置
     */
    public void initConfigCenter(Application application, String[] configKeyList) {

        mApplication = application;
        // A new cache with capacity argument 1024 replaces any earlier one, so calling init again
        // discards everything held in memory.
        sMemoryCache = new MemoryCache(1024);


        //应用私有的开关配置
        mConfigCenter.setSwitch(ConfigKeyList.ETAO_SWTICH);
        //网络请求类
        mConfigCenter.setRequestInterface(this);
        //本地存储类
        mConfigCenter.setCacheInterface(this);
        //更新结果通知类
        mConfigCenter.setResultNotify(this);

        //普通用户 请求间隔时间设置
        mConfigCenter.setConfigIntervalTimeCommon(4 * 60 * 1000L);
        //过度用户 请求间隔时间设置
        mConfigCenter.setConfigIntervalTimeHigh(4 * 60 * 1000L);

        // Both interval settings above are 4 * 60 * 1000 = 240000 ms, or four minutes, while the
        // poller registered here fires every five minutes.
        mConfigCenter.registerPoller(new ConfigPoller(mConfigCenter));
        // The ttid from ConfigDataModel and the caller's key list are passed only after every hook
        // above has been installed.
        mConfigCenter.init(ConfigDataModel.getInstance().getTtid(), configKeyList);
    }

    /**
     * The callback passes requestItems and isReal back unchanged, together with the decoded result
     * and success flag, so ConfigCenter receives its own request context with the response; both
     * parameters are final so the anonymous callback can capture them.
     */
    @Override
    public void doRequest(final Map<String, String> requestItems, String pList, String ttid, final boolean isReal) {
        ConfigCenterModel dataModel = new ConfigCenterModel(pList, ttid);
        dataModel.sendRequest(new RxMtopRequest.RxMtopResult<ConfigReqResult>() {
            @Override
            public void result(RxMtopResponse<ConfigReqResult> response) {
                mConfigCenter.dealWithResult(requestItems, response.result, response.isReqSuccess, isReal);
            }
        });
    }

    @Override
    public void resultNotify(Map<String, String> configResult) {
        ConfigEvent event = new ConfigEvent();
        event.configResult = configResult;
        EventCenter.getInstance().post(event);
    }

    /**
     * Always returns a CacheData. A cache hit gives the cached bytes and uses its extra as
     * lastModified. Otherwise it reads the bytes of asset config-centor/<key> with lastModified
     * "0". If that asset is missing too, data is null and lastModified is "0".
     */
    private CacheData getDataFromLocal(String key) {

        byte[] data = null;
        String lastModified = "0";

        CacheData cacheData = getDataFromCache(key);
        if (cacheData != null) {
            lastModified = cacheData.extra;
            data = cacheData.data;
        } else {
            String path = "config-centor/" + key;
            ByteArrayOutputStream bos = readAssert(mApplication, path);
            if (bos != null) {
                data = bos.toByteArray();
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new CacheData(data, lastModified);
    }

    /**
     * A null or empty key yields null. Memory is checked first; on a miss, a disk hit is copied
     * into memory so the next read of that key is served from memory.
     */
    private CacheData getDataFromCache(String key) {
        CacheData cachedData = null;
        if (!TextUtils.isEmpty(key)) {
            MemoryCache.MemoryResult memoryResult = sMemoryCache.getDateFromMemory(key);
            cachedData = CacheData.createFromMemory(memoryResult);
            if (cachedData == null) {
                SimpleDiskCache.SimpleDiskResult diskResult = SimpleDiskCache.getInstance().getDataFromDisk(key, true, true);
                cachedData = CacheData.createFromDisk(diskResult);
                if (cachedData != null) {
                    sMemoryCache.putDataToMemory(key, cachedData.extra, cachedData.data);
                }
            }
        }
        return cachedData;
    }

    /**
     * Copies the whole asset into a new stream, or returns null on any failure, such as an asset
     * that does not exist.
     */
    private ByteArrayOutputStream readAssert(Context context, String filePath) {
        ByteArrayOutputStream outputStream;
        try {
            // AssetManager paths are relative, so one leading separator is stripped: "/a/b"
            // becomes "a/b".
            String assetPath = filePath.startsWith(File.separator ) ? filePath.substring(File.separator .length()) : filePath;
            AssetManager am = context.getAssets();
            InputStream in = am.open(assetPath);
            DataInputStream dis = new DataInputStream(in);
            int len = dis.available();
            byte[] buffer = new byte[len];
            dis.readFully(buffer);
            outputStream = new ByteArrayOutputStream();
            outputStream.write(buffer);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
            outputStream = null;
        }
        return outputStream;
    }

    /**
     * 存储到本地
     */
    @Override
    public void writeLocal(String key, ConfigData configData) {
        // Memory is written first and disk second, each keeping extra as the last-modified marker
        // that getDataFromLocal later returns.
        sMemoryCache.putDataToMemory(key, configData.extra, configData.data);
        SimpleDiskCache.getInstance().putDataToDisk(key, configData.extra, configData.data);
    }

    @Override
    public ConfigData readLocal(String key) {
        // Never returns null: a key with no cache entry and no asset gives ConfigData with null
        // data and extra "0".
        CacheData cacheData = getDataFromLocal(key);
        return new ConfigData(cacheData.data, cacheData.extra);
    }
    
    /**
     * Each poll() call starts its own periodic job on a new-thread worker, running at once (delay
     * 0) and then every 5 minutes. Every run calls checkAndRequest with a fresh empty set and map.
     */
    public class ConfigPoller implements IConfigPoll {
        private ConfigCenter mConfigCenter;

        public ConfigPoller(ConfigCenter configCenter) {
            this.mConfigCenter = configCenter;
        }

        @Override
        public void poll() {
            Schedulers.newThread().createWorker().schedulePeriodically(new Action0() {
                @Override
                public void call() {
                    mConfigCenter.checkAndRequest(new HashSet<String>(), new HashMap<String, String>(), false, true);
                }
            }, 0, 5, TimeUnit.MINUTES);
        }
    }
}
