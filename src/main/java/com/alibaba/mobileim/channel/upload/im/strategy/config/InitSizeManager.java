/*
 * Remembers, per network, which segment size an upload should start with. The key is
 * NetworkStatusProvider.getNetworkUniqueId(), and the id "UPLOAD_NO_NET_ID" makes every public
 * method return early or fall back to the default. There are two records. The "best" record lives
 * only in lastBestSegmentMap. The "init" record is stored as JSON in SharedPreferences under key +
 * "_init" and mirrored in lastInitSegmentMap. decideInitSize reads best, then init, then the
 * network default. updateInitSize and updateBestSize raise the records. tryToClearInitSize and
 * tryToClearBestSize compare observed speeds with a stored baseline and call revertAllSize on
 * large drift. Every read-modify-write runs under the single static lock.
 */
package com.alibaba.mobileim.channel.upload.im.strategy.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.anynetwork.log.LogProxy;
import com.alibaba.sharkupload.core.netstatus.NetworkStatusProvider;
import com.alibaba.sharkupload.core.util.AppUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按网络记录初始分片大小与最佳分片大小
 */
public class InitSizeManager {

    private static final String TAG = "InitSizeManager";
    public static final String KEY_INITSIZE = "initsize";
    public static final String KEY_INITSPEED = "bestspeed";
    public static final String INIT_PREFIX = "_init";
    public static final String SharedPreferencesName = "InitSizeManager";

    /**
     * Guards multi-step sequences such as reading a map, computing and saving. The synchronized
     * maps only make single calls atomic.
     */
    private static final Object lock = new Object();

    /**
     * Sole store of best records, because BestSegement's save, query and delete only touch this
     * map. Best sizes therefore exist only for the life of the process.
     */
    public static final Map<String, BestSegement> lastBestSegmentMap = Collections.synchronizedMap(new HashMap<String, BestSegement>());

    /**
     * Cache of init records. save and query fill it, and delete removes entries.
     */
    public static final Map<String, InitSegement> lastInitSegmentMap = Collections.synchronizedMap(new HashMap<String, InitSegement>());

    /**
     * Opened when the class loads. The file is named by TAG and holds one JSON string per network
     * key with the "_init" suffix.
     */
    public static final SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences(TAG
            , Context.MODE_PRIVATE);


    //用于决策初始值与 最佳值 -- 无网络还是 分2g,3g,4g范围
    private static long getDefaultSize(){
        // Wi-Fi and 4G map to 128 KB and 3G to 64 KB. 2G, no network and any other status map to
        // 32 KB.
        NetworkStatusProvider.NetworkStatus nowNetWorkStatus = NetworkStatusProvider.getNetworkStatus();
        if(nowNetWorkStatus == NetworkStatusProvider.NetworkStatus.STATUS_WIFI){
            return DynmaicConfig.SEGEMENT_SIZE_WIFI;
        } else if(nowNetWorkStatus == NetworkStatusProvider.NetworkStatus.STATUS_4G){
            return DynmaicConfig.SEGEMENT_SIZE_4G;
        } else if(nowNetWorkStatus == NetworkStatusProvider.NetworkStatus.STATUS_3G){
            return DynmaicConfig.SEGEMENT_SIZE_3G;
        } else if(nowNetWorkStatus == NetworkStatusProvider.NetworkStatus.STATUS_2G){
           return DynmaicConfig.SEGEMENT_SIZE_2G;
        } else if(nowNetWorkStatus == NetworkStatusProvider.NetworkStatus.STATUS_NONET){
            return DynmaicConfig.SEGEMENT_SIZE_2G;
        }
        return DynmaicConfig.SEGEMENT_SIZE_2G; //其它异常,取2g时的值
    }

    /**
     * Returns the first non-zero size among the best record, the cached or stored init record, and
     * the network default. For example, on Wi-Fi with no records it returns 131072. With an init
     * record of 209715 and no best record it returns 209715.
     */
    public static long decideInitSize() {
        //如果关闭自动与记录 则记录默认值即可
        if(!DynmaicConfig.IS_DYNAMIC_INIT && ! DynmaicConfig.IS_DYNAMIC_BEST){
            return getDefaultSize();
        }

        String key = NetworkStatusProvider.getNetworkUniqueId();
        if (TextUtils.equals(key, "UPLOAD_NO_NET_ID")) {
            return getDefaultSize();
        }
        synchronized (lock) {
            //order 1 最佳尺寸
            if(DynmaicConfig.IS_DYNAMIC_BEST ) {
                BestSegement bestSegement = lastBestSegmentMap.get(key);
                if (bestSegement != null && bestSegement.size!=0) {
                    return bestSegement.size;
                }
                bestSegement = BestSegement.query(key);
                if (bestSegement != null && bestSegement.size!=0) {
                    return bestSegement.size;
                }
            }
            //order 2 记录初始尺寸
            if(DynmaicConfig.IS_DYNAMIC_INIT){
                InitSegement initSegement = lastInitSegmentMap.get(key);
                if (initSegement != null  && initSegement.size!=0) {
                    return initSegement.size;
                }
                // Reached when the map has no usable entry, for example after a restart. query
                // also caches what it finds, and it deletes a stored record whose size is 0.
                initSegement = InitSegement.query(key);
                if (initSegement != null && initSegement.size!=0) {
                    return initSegement.size;
                }
            }
            return getDefaultSize();
        }
    }

    /**
     * 该加快的组记录进行更新
     * 因为往上涨了 就要往上调整决策的起始点
     */
    public static void updateInitSize() {
        if(!DynmaicConfig.IS_DYNAMIC_INIT){
            return;
        }
        String key = NetworkStatusProvider.getNetworkUniqueId();
        if (TextUtils.equals(key, "UPLOAD_NO_NET_ID")) {
            return;
        }
        synchronized (lock) {
            // Only the map is read here, so a record that sits only in preferences is not used as
            // the base. Growth then starts from the default. For example, on Wi-Fi with no record
            // the new size is 131072 * 1.6 = 209715 after truncation. The next call gives 209715 *
            // 1.6 = 335544.
            InitSegement initSegement = lastInitSegmentMap.get(key);
            long newInitSize = initSegement == null ? (long) (getDefaultSize() * DynmaicConfig.INITSEIZE_GROW_FACTOR)
                    : (long) (initSegement.size * DynmaicConfig.INITSEIZE_GROW_FACTOR);

            // Nothing is written unless the result beats the current network default. For example,
            // an existing record of 60000 on Wi-Fi gives 96000, which is not above 131072, so the
            // record stays.
            if(newInitSize <= getDefaultSize()){
                LogProxy.getInstance().i(TAG, "updateInitSize  key=" + key + ",resultSize=" + newInitSize+" 小于默认值");
                return;
            }

            LogProxy.getInstance().i(TAG, "updateInitSize  key=" + key + ",resultSize=" + newInitSize);

            //更新
            initSegement = new InitSegement();
            initSegement.size = newInitSize;
            // A zero speed means "no baseline yet", so the next tryToClearInitSize for this size
            // stores its speed instead of comparing.
            initSegement.speed = 0;
            initSegement.save(key);
        }
    }

    /**
     * 当实际发送的size和速度和保存的值相差太大时，需要重新记录
     */
    public static void tryToClearInitSize(long size, float speed) {
        //如果关闭初期动态 则无需记录
        if(!DynmaicConfig.IS_DYNAMIC_INIT){
            return;
        }
        String key = NetworkStatusProvider.getNetworkUniqueId();
        if (TextUtils.equals(key, "UPLOAD_NO_NET_ID")) {
            return;
        }
        synchronized (lock) {
            // Prefers the cached object, which is mutated in place when the baseline is saved.
            InitSegement initSegement = lastInitSegmentMap.containsKey(key) ?
                    lastInitSegmentMap.get(key) : InitSegement.query(key);
            if (initSegement != null && initSegement.size!=0 && initSegement.size == size) {
                //尝试进行清除操作 无初始速度则存下速度先
                if (initSegement.speed == 0) {
                    initSegement.speed = speed;
                    initSegement.save(key);
                    return;
                }
                //相对误差值 决定该值是否是正常浮动 否则需要重建
                float deltaFluctuation = Math.abs(speed - initSegement.speed) / initSegement.speed;
                if (deltaFluctuation < DynmaicConfig.REINIT_FACTOR) {  //小于该值 不用更新
                    return;
                }
                LogProxy.getInstance().i(TAG, "tryToClearInitSize size=" + size + ",speed=" + speed);
                // revertAllSize takes the same lock again. Java monitors are reentrant, so this
                // nested call does not block.
                revertAllSize();
            }
        }
    }

    /**
     * Reports whether the map holds an entry for the current network, whatever its size.
     */
    public static boolean existBestSize() {
        if(!DynmaicConfig.IS_DYNAMIC_BEST){
            return false;
        }
        String key = NetworkStatusProvider.getNetworkUniqueId();
        if (TextUtils.equals(key, "UPLOAD_NO_NET_ID")) {
            return false;
        }
        synchronized (lock) {
            return lastBestSegmentMap.containsKey(key);
        }
    }

    /**
     * 当实际发送的size和速度和保存的值相差太大时，需要重新记录
     */
    public static void tryToClearBestSize(long size, float speed) {
        //如果关闭最佳动态 则无需记录
        if(!DynmaicConfig.IS_DYNAMIC_BEST){
            return;
        }
        String key = NetworkStatusProvider.getNetworkUniqueId();
        if (TextUtils.equals(key, "UPLOAD_NO_NET_ID")) {
            return;
        }
        synchronized (lock) {
            BestSegement bestSegement = BestSegement.query(key);
            if (bestSegement != null && bestSegement.size != 0 &&bestSegement.size == size) {
                //尝试进行清除操作 无初始速度则存下速度先
                if (bestSegement.speed == 0) {
                    bestSegement.speed = speed;
                    bestSegement.save(key);
                    return;
                }
                //相对误差值 决定该值是否是正常浮动 否则需要重建
                float deltaFluctuation = Math.abs(speed - bestSegement.speed) / bestSegement.speed;
                if (deltaFluctuation < DynmaicConfig.REINIT_FACTOR) {  //小于该值 不用更新
                    return;
                }
                LogProxy.getInstance().i(TAG, "tryToClearBestSize size=" + size + ",speed=" + speed);
                revertAllSize();
            }
        }
    }


    /**
     * Records newPackagesize as the best size for the current network when it exceeds the network
     * default, and resets the speed baseline to 0.
     */
    public static void updateBestSize(long newPackagesize) {
        //如果关闭最佳动态 则无需记录
        if(!DynmaicConfig.IS_DYNAMIC_BEST){
            return;
        }
        String key = NetworkStatusProvider.getNetworkUniqueId();
        if (TextUtils.equals(key, "UPLOAD_NO_NET_ID")) {
            return;
        }
        synchronized (lock) {
            if(newPackagesize <= getDefaultSize()){
                LogProxy.getInstance().i(TAG, "updateInitSize  key=" + key + ",size=" + newPackagesize+" 小于默认值");
                return;
            }

            // An existing entry is reused and overwritten in place. save then puts the same
            // instance back.
            BestSegement bestSegement = lastBestSegmentMap.get(key);
            if(bestSegement == null){
                bestSegement = new BestSegement();
            }

            LogProxy.getInstance().i(TAG, "updateInitSize  key=" + key + ",size=" + newPackagesize);

            bestSegement.size = newPackagesize;
            bestSegement.speed = 0;
            bestSegement.save(key);
        }
    }

    /**
     * Deletes both records for the current network from the map and from preferences, so
     * decideInitSize falls back to the default. It runs if either switch is on.
     */
    public static void revertAllSize() {
        //如果关闭动态带宽则 无需要清除记录
        if(!DynmaicConfig.IS_DYNAMIC_INIT && ! DynmaicConfig.IS_DYNAMIC_BEST){
            return;
        }
        String key = NetworkStatusProvider.getNetworkUniqueId();
        if (TextUtils.equals(key, "UPLOAD_NO_NET_ID")) {
            return;
        }
        synchronized (lock) {
            LogProxy.getInstance().i(TAG, "revertAllSize key=" + key);
            InitSegement.delete(key);
            BestSegement.delete(key);
        }
    }


    /**
     * Init record. size is the starting segment size, and speed is the baseline from the first
     * matching report, where 0 means none yet.
     */
    private final static class InitSegement {
        public long size;
        public float speed;

        /**
         * Writes {"initsize": size, "bestspeed": speed} with a synchronous commit and then caches
         * this instance. JSONObject.put throws JSONException for a NaN or infinite speed, in which
         * case nothing is written or cached.
         */
        public void save(String key) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_INITSIZE, size);
                jsonObject.put(KEY_INITSPEED, speed);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key + INIT_PREFIX, jsonObject.toString());
                editor.commit();
                lastInitSegmentMap.put(key, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns null for a missing entry, an empty string or malformed JSON. A stored size of 0
         * or a missing size is deleted from preferences and the map. A missing speed reads as 0.
         */
        public static InitSegement query(String key) {
            String jsonStr = preferences.getString(key + INIT_PREFIX, "");
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                InitSegement initSegement = new InitSegement();
                initSegement.size = jsonObject.optLong(KEY_INITSIZE);
                if(initSegement.size == 0){
                    delete(key);
                    return null;
                }
                initSegement.speed = (float) jsonObject.optDouble(KEY_INITSPEED, 0);
                lastInitSegmentMap.put(key,initSegement);
                return initSegement;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static void delete(String key) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key + INIT_PREFIX);
            editor.commit();
            lastInitSegmentMap.remove(key);
        }
    }

    /**
     * Best record, kept only in lastBestSegmentMap and never written to preferences.
     */
    private final static class BestSegement {
        public long size;
        public float speed;

        public void save(String key) {
            lastBestSegmentMap.put(key,this);
        }

        public static BestSegement query(String key) {
            return lastBestSegmentMap.get(key);
        }

        public static void delete(String key) {
            lastBestSegmentMap.remove(key);
        }
    }

}
