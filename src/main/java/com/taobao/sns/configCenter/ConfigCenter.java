/*
 * Caches remotely served configuration strings by key and decides when each one must be fetched
 * again. A read looks in an in-memory cache, then a disk cache, then a bundled asset under
 * config-centor/<key>, and returns what it finds at once. It also queues a network request for the
 * key if the request is forced, the key has no local data, or the key's schedule has run out.
 * Every other key registered by init whose schedule has also run out joins the same request, so
 * one startRequest call can refresh many keys. The update map holds each key's schedule and an
 * in-flight flag, shared by reads and the response callback; a successful response writes both
 * caches, restarts the schedule and may post a ConfigEvent through EventCenter.
 */
package com.taobao.sns.configCenter;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.sns.cache.CacheData;
import com.taobao.sns.cache.MemoryCache;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.json.SafeJSONObject;
import com.taobao.sns.model.time.TimeUtil;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.request.rx.disk.SimpleDiskCache;
import com.taobao.sns.theme.ThemeDataModel;
import com.taobao.sns.model.ConfigDataModel;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Used as one shared instance from getInstance, so the schedules, memory cache and registered key
 * list are common to every caller in the process.
 */
public class ConfigCenter {

    private static ConfigCenter instance;

    /**
     * Keys that name config items both on the server and in the caches; ETAO_SWTICH holds a JSON
     * object of flags read by getSwitch, and content for ETAO_HOME_THEME is also handed to
     * ThemeDataModel when it arrives.
     */
    public static final String ETAO_TIP = "etao_tips";
    public static final String ETAO_SWTICH = "etao_switch";
    public static final String HOME_CATE_INFO = "etao_home_cate";
    public static final String ETAO_NINE_TAB = "etao_nine_tab";
    public static final String ETAO_SUPER_HIGH_TAB = "etao_superhigh_tab";
    public static final String ETAO_ADV = "etao_advertise";
    public static final String REBATE_ITEM_FLAG = "etao_rebateitem_flag";
    public static final String ETAO_HOME_TAB = "etao_home_tab";
    public static final String ETAO_MAIN_TAB = "etao_maintab_android";
    public static final String ETAO_ANDROID_NOTIFICATION = "etao_android_notification";
    public static final String ETAO_SEARCH_HOT_WORDS = "etao_search_hot_words";
    public static final String ETAO_SECRET_SEARCH = "etao_secret_keywords";
    public static final String HOME_SUPERSAVE_CATE = "home_supersave_cate";
    public static final String HOME_SUPERREBATE_CATE = "home_superrebate_cate";
    public static final String MARKET_CONFIG_KEY = "etao_home_marketing";
    public static final String CONFIG_MINE_SETTING_KEY = "etao_mine_setting_android";
    public static final String ETAO_DYNAMIC_PATCH = "dynamic_patch";
    public static final String HOME_SUPERSERIES_CATE = "home_superseries_cate";
    public static final String HOME_FREEMOVE_ENTRANCE = "home_freemove_entrance";
    public static final String COMMON_REBATE_TITLE = "common_rebate_title";
    public static final String ETAO_HOME_THEME = "etao_theme_new";
    public static final String CONFIG_UPDATE_URL = "configupdate";
    /**
     * Set by init and used only to open bundled assets.
     */
    private Application mApplication;
    /**
     * Keys registered by init; when a read triggers a request, each of these is checked and added
     * to it if its schedule has run out, and notifyRefresh force-fetches all of them.
     */
    private List<String> mConfigList = new ArrayList<>();
    /**
     * Read once when the singleton is built and sent with every request.
     */
    private String ttid = "";
    public static final String ET_POPLAYER_CONFIG = "poplayer_config";
    public static final String ETAO_COLLECTION_BAR_CONFIG = "MyCollection_Bar_config";
    public static final String ETAO_CART_BAR_CONFIG = "shopCart_bar_config";


    /**
     * Fallback intervals used when a schedule's interval is zero or less; ETAO_SWTICH takes the
     * HIGH one and every other key takes the COMMON one, and both hold the same value.
     */
    private static Long CONFIG_INTERVAL_TIME_COMMON = 300000L; //5min
    private static Long CONFIG_INTERVAL_TIME_HIGH = 300000L; //5min

    private MemoryCache sMemoryCache;
    /**
     * Per-key refresh schedule, created lazily by isTimeOver on the first check of a key and never
     * removed here; updateRequestState and the refresh methods skip keys that have no entry.
     */
    private Map<String, UpdateTime> update;

    /**
     * Schedule for one key: the key is overdue when elapsed time exceeds lastUpdate plus interval,
     * and it is never overdue while isRequesting is set.
     */
    private class UpdateTime {

        public UpdateTime(long nextUpdate, long interval) {
            // The constructor argument is stored as the time of the last update, so UpdateTime(0,
            // 0) leaves the key overdue on the next check.
            lastUpdate = nextUpdate;
            this.interval = interval;
            lastModified = "0";
            isRequesting = false;
        }

        public UpdateTime(long nextUpdate, long interval,String lastModified) {
            lastUpdate = nextUpdate;
            this.interval = interval;
            this.lastModified = lastModified;
            isRequesting = false;
        }

        public long lastUpdate;//上次更新时间
        public long interval;//本次间隔时间
        public String lastModified;//本次的lastModified
        /**
         * True between startRequest sending a key and the response callback; isTimeOver reports
         * false meanwhile, so unforced reads do not queue the key again.
         */
        public boolean isRequesting = false;
    }

    private ConfigCenter() {
        update = new HashMap<>();
        ttid = ConfigDataModel.getInstance().getTtid();
        sMemoryCache = new MemoryCache(1024);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the constructor reads
     * ttid at that moment.
     */
    public synchronized static ConfigCenter getInstance() {
        if (instance == null) {
            instance = new ConfigCenter();
        }
        return instance;
    }

    /**
     * Registers the keys to batch, then force-requests all of them while skipping local data, so
     * no event is posted immediately and the response callback posts one because withNoCache is
     * true. Before this runs, mApplication is null, so the asset fallback finds nothing
     * (readAssert catches the resulting exception) and no other keys join a request.
     */
    public void init(Application context) {
        mApplication = context;
        mConfigList.add(MARKET_CONFIG_KEY);
        mConfigList.add(CONFIG_MINE_SETTING_KEY);
        mConfigList.add(ETAO_TIP);
        mConfigList.add(ETAO_SWTICH);
        mConfigList.add(ETAO_ADV);
        mConfigList.add(REBATE_ITEM_FLAG);
        mConfigList.add(ETAO_SEARCH_HOT_WORDS);
        mConfigList.add(HOME_CATE_INFO);
        mConfigList.add(ETAO_NINE_TAB);
        mConfigList.add(ETAO_SECRET_SEARCH);
        mConfigList.add(ETAO_SUPER_HIGH_TAB);
        mConfigList.add(ETAO_HOME_TAB);
        mConfigList.add(ETAO_MAIN_TAB);
        mConfigList.add(ETAO_ANDROID_NOTIFICATION);
        mConfigList.add(HOME_SUPERSAVE_CATE);
        mConfigList.add(HOME_SUPERREBATE_CATE);
        mConfigList.add(COMMON_REBATE_TITLE);
        mConfigList.add(ETAO_DYNAMIC_PATCH);
        mConfigList.add(HOME_SUPERSERIES_CATE);
        mConfigList.add(HOME_FREEMOVE_ENTRANCE);
        mConfigList.add(ETAO_HOME_THEME);
        mConfigList.add(ET_POPLAYER_CONFIG);
        mConfigList.add(ETAO_COLLECTION_BAR_CONFIG);
        mConfigList.add(ETAO_CART_BAR_CONFIG);
        getConfigResult(mConfigList, true, true);
    }

    /**
     * Returns the locally available value from a cache or bundled asset, or null, and posts a
     * ConfigEvent carrying that value if one was found.
     */
    @Nullable
    public String getConfigResult(String pKey) {
        return getConfigResult(pKey, false, false, true);
    }

    /**
     * Same lookup without posting an event now; a request it triggers does not post one either,
     * because both withNoCache and isPubEvent are false.
     */
    public String getConfigResultNoEvent(String pKey) {
        return getConfigResult(pKey, false, false, false);
    }

    public String getConfigResult(String pKey, boolean isForce, boolean withNoCache) {
        return getConfigResult(pKey, isForce, withNoCache, true);
    }

    /**
     * Returns the local value for pKey, which may be stale, while a network refresh runs when one
     * is needed.
     */
    public String getConfigResult(String pKey, boolean isForce, boolean withNoCache, boolean isPubEvent) {

        Map<String, String> result = new HashMap<String, String>();
        Map<String, String> requestItems = new HashMap<String, String>();

        getConfItemAndReqItem(pKey, result, requestItems, isForce, withNoCache);

        if(requestItems.size() != 0) {
            getOtherItem(pKey, requestItems);
            // The response posts an event when local data was skipped, or when events are wanted
            // but no local value was found; for example, a first read of a key with no cache and
            // no asset returns null, and the caller learns the value from the later ConfigEvent.
            startRequest(requestItems, withNoCache || (isPubEvent && !result.containsKey(pKey)));
        }

        // 发布事件
        if(result.size() != 0 && isPubEvent) {
            // The event carries only pKey, since result holds at most that one key.
            ConfigEvent events = new ConfigEvent();
            events.configResult.putAll(result);
            EventCenter.getInstance().post(events);
        }

        // Null whenever withNoCache is true, because no local data is read then.
        return result.get(pKey);
    }

    /**
     * Looks up every key in pList, queues the overdue or missing ones together with overdue
     * registered keys outside pList, and returns the values found locally; duplicate keys in pList
     * just repeat the lookup, and the maps keep one entry per key.
     */
    public Map<String, String> getConfigResult(List<String> pList, boolean isForce, boolean withNoCache) {
        Map<String, String> result = new HashMap<String, String>();
        Map<String, String> requestItems = new HashMap<String, String>();

        Set<String> checkedList = new HashSet<String>();
        for(int i = 0 ; i < pList.size() ; i++) {
            String key = pList.get(i);
            checkedList.add(key);
            getConfItemAndReqItem(key, result, requestItems, isForce, withNoCache);
        }

        if(requestItems.size() != 0) {
            getOtherItem(checkedList, requestItems);
            // Unlike the single-key form, whether the response posts an event here depends on
            // withNoCache alone.
            startRequest(requestItems, withNoCache);
        }

        // 发布事件
        ConfigEvent events = new ConfigEvent();
        for(int i = 0 ; i < pList.size() ; i++) {
            events.configResult.putAll(result);
        }
        // Posts one event with all locally found values, and no event when nothing was found.
        if(events.configResult.size() > 0) {
            EventCenter.getInstance().post(events);
        }

        return result;
    }

    /**
     * Forces a network refresh of pKey and of overdue registered keys; the local copy is read only
     * for its lastModified, nothing is returned or posted now, and the response always posts an
     * event.
     */
    public void fetchConfigResult(String pKey) {
        Map<String, String> result = new HashMap<String, String>();
        Map<String, String> requestItems = new HashMap<String, String>();

        // isForce puts pKey in the request even while an earlier request for it is still in
        // flight.
        getConfItemAndReqItem(pKey, result, requestItems, true, false);
        getOtherItem(pKey, requestItems);

        if(requestItems.size() != 0) {
            startRequest(requestItems, true);
        }
    }

    /**
     * List form of the forced refresh, used by notifyRefresh for all registered keys.
     */
    public void fetchConfigResult(List<String> pList) {
        Map<String, String> result = new HashMap<String, String>();
        Map<String, String> requestItems = new HashMap<String, String>();

        Set<String> checkedList = new HashSet<String>();
        for(int i = 0 ; i < pList.size() ; i++) {
            String key = pList.get(i);
            checkedList.add(key);
            getConfItemAndReqItem(key, result, requestItems, true, false);
        }

        if(requestItems.size() != 0) {
            getOtherItem(checkedList, requestItems);
            startRequest(requestItems, true);
        }
    }

    /**
     * Reads one flag from the ETAO_SWTICH JSON object, starting a background refresh of that
     * object when it is overdue.
     */
    public boolean getSwitch(String key, boolean defValue) {
        String switchKey = ETAO_SWTICH;
        boolean result = defValue;
        Map<String, String> results = new HashMap<String, String>();
        Map<String, String> requestItems = new HashMap<>();

        getConfItemAndReqItem(switchKey, results, requestItems, false, false);

        if(requestItems.size() != 0) {
            getOtherItem(switchKey, requestItems);
            startRequest(requestItems, false);
        }

        if(results.size() != 0) {
            String switchConf = results.get(switchKey);
            try {
                SafeJSONObject obj = new SafeJSONObject(switchConf);
                String value = obj.optString(key);
                // Only the string "1" counts as on, so once switch data is available a missing key
                // gives false; defValue is returned only when no switch data is found locally or
                // it fails to parse.
                result = TextUtils.equals("1", value) ? true : false;
            } catch (JSONException e) {

            }
        }
        return result;
    }

    /**
     * String variant of the flag lookup.
     */
    public String getSwitch(String key, String defString) {
        String switchKey = ETAO_SWTICH;
        Map<String, String> results = new HashMap<String, String>();
        Map<String, String> requestItems = new HashMap<>();

        getConfItemAndReqItem(switchKey, results, requestItems, false, false);

        if(requestItems.size() != 0) {
            getOtherItem(switchKey, requestItems);
            startRequest(requestItems, false);
        }

        if(results.size() != 0) {
            String switchConf = results.get(switchKey);
            try {
                SafeJSONObject obj = new SafeJSONObject(switchConf);
                String value = obj.optString(key);
                // A missing or empty value yields "" here, not defString; defString is returned
                // only when no switch data exists locally or parsing throws.
                if (!TextUtils.isEmpty(value)) {
                    return value;
                } else {
                    return "";
                }
            } catch (JSONException e) {
            }
        }
        return defString;
    }


    /**
     * Fills pToResMap with the local value of pKey, and fills pToReqMap with pKey mapped to its
     * local lastModified when the key must be requested. Lookup order is memory cache, disk cache,
     * then bundled asset; an asset hit keeps lastModified at "0".
     */
    private void getConfItemAndReqItem(String pKey, Map<String, String> pToResMap, Map<String, String> pToReqMap, boolean isForce, boolean withNoCache) {

        byte[] data = null;
        String localLastModified = "0";

        if(!withNoCache) {
            // 首先从cache取
            CacheData cacheData = getDataFromCache(pKey);
            if (cacheData != null){
                localLastModified = cacheData.extra;
                data = cacheData.data;
            } else {
                String path = "config-centor" + "/" + pKey;
                // Assets under config-centor/ only fill the returned value; nothing read from them
                // is written to either cache.
                ByteArrayOutputStream os = readAssert(mApplication, path);
                if (os != null) {
                    data = os.toByteArray();
                    try {
                        os.close();
                    } catch(IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Missing local data forces the request, so a key with neither a cache entry nor an asset
        // is fetched even before its schedule runs out.
        setRequestParam(pKey, localLastModified, pToReqMap, isForce || (data == null), withNoCache);

        // 生成需要返回的内容
        if(data != null) {
            pToResMap.put(pKey, new String(data));
        }
    }

    /**
     * Adds each registered key other than pKey to the request if its schedule has run out; these
     * keys are never forced.
     */
    private void getOtherItem(String pKey, Map<String, String> pOtherItems) {
        for(int i = 0 ; i < mConfigList.size() ; i++) {
            String otherKey = mConfigList.get(i);

            if(!TextUtils.equals(pKey, otherKey)) {
                getConfigItem(otherKey, pOtherItems);
            }
        }
    }

    /**
     * Same piggybacking, skipping every key the caller has already looked up.
     */
    private void getOtherItem(Set<String> checkedList, Map<String, String> pOtherItems) {
        for(int i = 0 ; i < mConfigList.size() ; i++) {
            String otherKey = mConfigList.get(i);

            if(!checkedList.contains(otherKey)) {
                getConfigItem(otherKey, pOtherItems);
            }
        }
    }

    /**
     * Only the caches are consulted for lastModified; the asset is not read and no value is
     * returned, so an uncached piggybacked key is sent with "0".
     */
    private void getConfigItem(String otherKey, Map<String, String> pOtherItems) {

        String localLastModified = "0";
        CacheData cacheData = getDataFromCache(otherKey);

        if (cacheData != null){
            localLastModified = cacheData.extra;
        }
        setRequestParam(otherKey, localLastModified, pOtherItems, false, false);
    }

    /**
     * isTimeOver runs even when the request is forced, so this is also where a key gets its first
     * schedule entry.
     */
    private void setRequestParam(String pKey, String pLocalLastModified, Map<String, String> pReqItems, boolean isForce, boolean withNoCache) {
        boolean isLocaleTimeOver = isTimeOver(pKey);
        if(isLocaleTimeOver || withNoCache || isForce) {
            pReqItems.put(pKey, pLocalLastModified);
        }
    }

    /**
     * Keys without a schedule entry are ignored; every key sent through the read and fetch methods
     * has one, because setRequestParam ran isTimeOver for it first.
     */
    private void updateRequestState(String pKey, boolean isRequesting) {
        if(update.containsKey(pKey)) {
            (update.get(pKey)).isRequesting = isRequesting;
        }
    }

    /**
     * Restarts the key's schedule at the current elapsed time and replaces a zero interval left by
     * UpdateTime(0, 0) with the default, so a key that was requested but is absent from the
     * response still waits the default interval.
     */
    private void refreshUpdateTime(String pKey) {
        if(update.containsKey(pKey)) {
            ( update.get(pKey)).lastUpdate = TimeUtil.getInstance().getElapsedTime();

            if((update.get(pKey)).interval <= 0) {
                Long interval = CONFIG_INTERVAL_TIME_COMMON;
                if(ETAO_SWTICH.equals(pKey)) {
                    interval = CONFIG_INTERVAL_TIME_HIGH;
                }
                (update.get(pKey)).interval = interval;
            }
        }
    }

    /**
     * Stores the interval and lastModified from a response item, replacing any non-positive
     * interval with the default; startRequest always passes 0, so every key gets the default.
     */
    private void refreshUpdateInterval(String pKey,Long pInterval,String lastModified) {
        if(update.containsKey(pKey)) {
            Long interval = pInterval;
            if (interval <= 0) {
                interval = CONFIG_INTERVAL_TIME_COMMON;
                if (ETAO_SWTICH.equals(pKey)) {
                    interval = CONFIG_INTERVAL_TIME_HIGH;
                }
            }
            (update.get(pKey)).interval = interval;
            (update.get(pKey)).lastModified =  lastModified;
        }

    }

    /**
     * Returns true for a key never seen before and records a schedule for it; for a known key it
     * returns false while a request is in flight, and otherwise true once elapsed time exceeds
     * lastUpdate plus interval. For example, lastUpdate 1000 and interval 300000 make the key
     * overdue at elapsed time 301001.
     */
    private boolean isTimeOver(String pKey) {

        boolean result = false;
        if(update.containsKey(pKey)) {
            UpdateTime config = update.get(pKey);
            if(config.isRequesting) {
                result = false;
            } else {
                result = TimeUtil.getInstance().getElapsedTime() > (config.lastUpdate + config.interval);
            }
        } else {
            update.put(pKey, new UpdateTime(0, 0));
            result = true;
        }
        return result;
    }

    /**
     * Checks memory, then disk, and copies a disk hit into memory so later reads skip the disk; an
     * empty key returns null without touching either cache.
     */
    private CacheData getDataFromCache(String pKey) {

        CacheData result = null;

        if (!TextUtils.isEmpty(pKey)){
            MemoryCache.MemoryResult mr = sMemoryCache.getDateFromMemory(pKey);
            result = CacheData.createFromMemory(mr);

            if (result == null){
                SimpleDiskCache.SimpleDiskResult dr = SimpleDiskCache.getInstance().getDataFromDisk(pKey,true,true);
                result = CacheData.createFromDisk(dr);

                if (result != null){
                    sMemoryCache.putDataToMemory(pKey,result.extra,result.data);
                }
            }
        }

        return result;
    }

    /**
     * Reads a whole asset into a byte stream, dropping a leading separator from the path. Any
     * exception, including a missing file or a null context, gives null, which callers treat as no
     * local data.
     */
    private ByteArrayOutputStream readAssert(Context pContext, String pFileName) {

        ByteArrayOutputStream resultBao = null;
        try {
            if (pFileName.startsWith(File.separator)) {
                pFileName = pFileName.substring(File.separator.length());
            }
            AssetManager asset = pContext.getAssets();
            InputStream inputStream = asset.open(pFileName);
            DataInputStream dataIs = new DataInputStream(inputStream);
            // The buffer is sized from available(), and readFully then reads exactly that many
            // bytes.
            int length = dataIs.available();

            byte[] data = new byte[length];
            dataIs.readFully(data);
            resultBao = new ByteArrayOutputStream();

            resultBao.write(data);
            dataIs.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return resultBao;
    }

    /**
     * 收到配置更新广播后，通知这个类来刷新配置
     */
    public static BroadcastReceiver sConfigUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Goes through the singleton, so the refresh uses the same schedules and caches as
            // every other caller.
            ConfigCenter.getInstance().notifyRefresh();
        }
    };

    /**
     * 这个方法是通知配置更新的，来触发一次ConfigCenter的更新
     */
    public void notifyRefresh() {
        //更新配置内容，并且通知所有监听者
        fetchConfigResult(mConfigList);
    }

    /**
     * 开始请求配置文件数据
     * @param pList 需要请求的配置项及其本地lastModified
     * @param isPubEvent 请求成功后是否发布事件
     */
    public void startRequest(final Map<String, String> pList, final boolean isPubEvent) {
        // isPubEvent comes from each caller: it is withNoCache for the get paths (a single-key read
        // that wants events also sets it when the key has no local data) and true for the
        // fetch paths. It only controls whether a ConfigEvent is posted on success.
        if(pList != null && pList.size() > 0) {
            // The request body is a JSON object mapping each key to its local lastModified; each
            // key is marked in flight before sending, so reads during the wait do not queue it
            // again.
            SafeJSONObject arrInfo = new SafeJSONObject();
            for (Map.Entry<String, String> entry : pList.entrySet()) {
                arrInfo.put(entry.getKey(), entry.getValue());
                updateRequestState(entry.getKey(), true);
            }

            ConfigCenterModel dataModel = new ConfigCenterModel(arrInfo.toString(), ttid);
            dataModel.sendRequest(new RxMtopRequest.RxMtopResult<ConfigCenterModel.ConfigReqResult>() {
                @Override
                public void result(RxMtopResponse<ConfigCenterModel.ConfigReqResult> response) {
                    // On failure nothing is cached and no event is posted.
                    if (response.isReqSuccess) {
                        // Only keys present in the response are cached; each one replaces both
                        // cached copies with its content and lastModified, so later reads and
                        // requests use the new lastModified.
                        for(Map.Entry<String, ConfigCenterModel.ConfigReqItem> item : response.result.configItemMap.entrySet()) {

                            String key = item.getKey();
                            ConfigCenterModel.ConfigReqItem detail = item.getValue();

                            byte[] data = detail.content.getBytes();
                            String extraData = detail.lastModified;
                            Long interval = 0L;
                            //间隔为0时使用默认间隔
                            refreshUpdateInterval(key, interval,extraData);

                            sMemoryCache.putDataToMemory(key,extraData,data);
                            SimpleDiskCache.getInstance().putDataToDisk(key,extraData,data);

                            if(TextUtils.equals(key, ETAO_HOME_THEME)) {
                                // Theme content is pushed to ThemeDataModel straight away rather
                                // than waiting for a read.
                                ThemeDataModel.getInstance().refresh(detail.content);
                            }
                        }

                        if (isPubEvent){
                            ConfigEvent event = new ConfigEvent();
                            // The event carries configItems from the response, not the map
                            // iterated above.
                            event.configResult = response.result.configItems;
                            EventCenter.getInstance().post(event);
                        }
                    }

                    // Runs for every requested key, including keys absent from the response. On
                    // failure lastUpdate is left unchanged, so the key stays overdue and the next
                    // read requests it again; isRequesting is cleared in both cases.
                    for(String key : pList.keySet()) {
                        if (response.isReqSuccess) {
                            refreshUpdateTime(key);
                        }
                        updateRequestState(key, false);
                    }
                }
            });
        }
    }
}
