/*
 * Tracks which APIs are cached and under which block settings in two concurrent maps: api key
 * (lowercased) to block name, and block name to settings. Block versions and detail URLs come from
 * the config center, whose broadcasts reach a receiver registered once. Fetched details take
 * effect through updateRuntimeApiCache and persist through saveApiCacheDetail.
 * initLoaclCacheSetting replays persisted details at startup. Lookups by api key then build an
 * ApiCacheDo from both maps.
 */
package mtopsdk.mtop.cache.config;

import android.content.Context;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.ConfigStoreManager;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.cache.domain.ApiCacheBlockConfig;
import mtopsdk.mtop.cache.domain.ApiCacheDo;
import mtopsdk.mtop.cache.domain.ApiCacheDetailDo;
import mtopsdk.mtop.global.SDKConfig;

/**
 * Api缓存块配置管理：配置中心分组 "mtopsdk_apicache_blockinfo" 列出各缓存块（块名 -> {"v":版本,"url":详情地址}），
 * 详情（块设置与所含接口）拉取后生效于运行时并存入本地，启动时从本地读回
 */
public class CacheConfigManager {

    private static final String TAG = "mtopsdk.CacheConfigManager";

    public static final String GROUP_NAME = "mtopsdk_apicache_blockinfo";

    /**
     * One SharedPreferences file for stored config; details live in it under DETAIL_PREFIX plus
     * the block name, e.g. "API_CACHE_DETAIL.home".
     */
    private static final String STORE_NAME = "MtopConfigStore";

    private static final String DETAIL_PREFIX = "API_CACHE_DETAIL.";

    private static final CacheConfigManager instance = new CacheConfigManager();

    /** 块名 -> 当前生效的缓存块配置 */
    private final Map<String, ApiCacheBlockConfig> blockConfigMap = new ConcurrentHashMap<String, ApiCacheBlockConfig>();

    /** 接口（api$v，小写）-> 所属缓存块名 */
    private final Map<String, String> apiBlockMap = new ConcurrentHashMap<String, String>();

    /**
     * Set on first successful registration and kept, so repeated init calls register only one
     * receiver.
     */
    private CacheConfigReceiver cacheConfigReceiver;

    private CacheConfigManager() {
    }

    public static CacheConfigManager getInstance() {
        return instance;
    }

    /** 向配置中心注册分组的广播名，并注册接收者 */
    public void initCacheConfigReceiverRegister() {
        try {
            // The group's action-name mapping is added before the name is looked up; any error in
            // registration is logged and swallowed.
            ConfigContainer.getInstance().addIntentActionNameMapping(new String[]{GROUP_NAME});
            Context context = SDKConfig.getInstance().getGlobalContext();
            String actionName = ConfigContainer.getInstance().getIntentActionName(GROUP_NAME);
            if (context == null || StringUtils.isBlank(actionName)) {
                TBSdkLog.e(TAG, "[initCacheConfigReceiverRegister] context or actionName is blank");
                return;
            }
            if (cacheConfigReceiver == null) {
                cacheConfigReceiver = new CacheConfigReceiver();
                context.registerReceiver(cacheConfigReceiver, new IntentFilter(actionName));
            }
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[initCacheConfigReceiverRegister] register failed ---" + e.toString());
        }
    }

    /** 读取配置中心下发的各缓存块版本与详情地址 */
    public Map<String, ApiCacheBlockConfig> queryCacheBlockConfigFromConfigCenter() {
        Config config = ConfigContainer.getInstance().getConfigByGroupName(GROUP_NAME);
        // Null when the group has no content yet, as opposed to an empty map when it has no
        // blocks.
        if (config == null || config.content == null) {
            return null;
        }
        Map<String, ApiCacheBlockConfig> blockConfigs = new HashMap<String, ApiCacheBlockConfig>();
        for (Map.Entry<String, String> entry : config.content.entrySet()) {
            try {
                ApiCacheBlockConfig blockConfig = JSON.parseObject(entry.getValue(), ApiCacheBlockConfig.class);
                if (blockConfig != null) {
                    // The block name comes from the entry key, not the JSON; an entry that fails
                    // to parse is logged and skipped without dropping the others.
                    blockConfig.blockName = entry.getKey();
                    blockConfigs.put(entry.getKey(), blockConfig);
                }
            } catch (Exception e) {
                TBSdkLog.e(TAG, "[queryCacheBlockConfigFromConfigCenter] parse block config error,block=" + entry.getKey());
            }
        }
        return blockConfigs;
    }

    public ApiCacheBlockConfig getApiCacheBlockConfigByBlockName(String blockName) {
        return blockName == null ? null : blockConfigMap.get(blockName);
    }

    /** 接口所属的缓存块名，未配置缓存时为null */
    public String getBlockNameByApiKey(String apiKey) {
        // Lowercased to match keys stored by updateRuntimeApiCache, so lookups ignore case.
        return apiKey == null ? null : apiBlockMap.get(apiKey.toLowerCase());
    }

    /** 详情中的块设置生效（版本与地址以配置中心为准，由 updateRuntimeApiCache 记下） */
    public void setCacheBlockConfig(ApiCacheBlockConfig cacheBlock) {
        if (cacheBlock == null || StringUtils.isBlank(cacheBlock.blockName)) {
            return;
        }
        // Replaces any earlier settings for the same block, without touching its api list.
        blockConfigMap.put(cacheBlock.blockName, cacheBlock);
    }

    public void updateRuntimeApiCache(String blockName, ApiCacheDetailDo detail, ApiCacheBlockConfig blockConfig) {
        if (StringUtils.isBlank(blockName) || detail == null) {
            return;
        }
        // Clears every api currently mapped to this block before re-adding the new list, so apis
        // dropped from the block stop being cached; removing during iteration is allowed on a
        // ConcurrentHashMap.
        for (Map.Entry<String, String> entry : apiBlockMap.entrySet()) {
            if (blockName.equals(entry.getValue())) {
                apiBlockMap.remove(entry.getKey());
            }
        }
        if (detail.apiList != null) {
            for (String api : detail.apiList) {
                if (StringUtils.isNotBlank(api)) {
                    // An api listed by two blocks belongs to whichever block was written last.
                    apiBlockMap.put(api.toLowerCase(), blockName);
                }
            }
        }
        // With no blockConfig, the api list still updates and the block's previous settings stay.
        if (blockConfig != null) {
            blockConfig.blockName = blockName;
            if (detail.cacheBlock != null) {
                // The offline flag comes from the detail's own block, overriding the passed
                // config's.
                blockConfig.offlineOp = detail.cacheBlock.offlineOp;
            }
            blockConfigMap.put(blockName, blockConfig);
        }
        TBSdkLog.i(TAG, "[updateRuntimeApiCache] block=" + blockName + ",apiList=" + detail.apiList);
    }

    public void saveApiCacheDetail(ApiCacheDetailDo detail) {
        if (detail == null || detail.cacheBlock == null || StringUtils.isBlank(detail.cacheBlock.blockName)) {
            return;
        }
        // The whole detail is stored as JSON keyed by its own block name; the save result is not
        // checked.
        ConfigStoreManager.getInstance().saveConfigItem(SDKConfig.getInstance().getGlobalContext(), STORE_NAME,
                DETAIL_PREFIX, detail.cacheBlock.blockName, JSON.toJSONString(detail));
    }

    /** 启动时读回本地保存的缓存块详情 */
    public void initLoaclCacheSetting() {
        Map<String, String> details = ConfigStoreManager.getInstance().getAllConfigItemsByPrefix(
                SDKConfig.getInstance().getGlobalContext(), STORE_NAME, DETAIL_PREFIX);
        if (details == null) {
            return;
        }
        for (Map.Entry<String, String> entry : details.entrySet()) {
            try {
                ApiCacheDetailDo detail = JSON.parseObject(entry.getValue(), ApiCacheDetailDo.class);
                if (detail != null) {
                    // The stored key, stripped of the prefix, is the block name, and the detail's
                    // own cacheBlock serves as the settings, so offlineOp is copied onto itself.
                    updateRuntimeApiCache(entry.getKey(), detail, detail.cacheBlock);
                }
            } catch (Exception e) {
                TBSdkLog.e(TAG, "[initLoaclCacheSetting] parse local cache detail error,block=" + entry.getKey());
            }
        }
    }

    /** 接口的缓存设置（所属块及块的离线设置），未配置缓存时为null */
    public ApiCacheDo getApiCacheDoByKey(String apiKey) {
        String blockName = getBlockNameByApiKey(apiKey);
        if (blockName == null) {
            return null;
        }
        ApiCacheBlockConfig blockConfig = blockConfigMap.get(blockName);
        // A fresh object per call; apiKey is non-null here since a null key yields no block name.
        ApiCacheDo cacheDo = new ApiCacheDo();
        cacheDo.api = apiKey.toLowerCase();
        cacheDo.blockName = blockName;
        // Offline defaults to false when the block has an api mapping but no settings.
        cacheDo.offlineOp = blockConfig != null && blockConfig.offlineOp;
        return cacheDo;
    }
}
