/*
 * Resolves a business-type string to a Types record of cvsType, entityType and dataSourceType,
 * using a JSON table that the config center can supply, with CVS_BIZ_TYPE_DEFAULT as the fallback.
 * preload fills a shared synchronized cache with four entries and registers an Orange listener.
 * That listener re-reads the table when a new config version arrives and rewrites the entries
 * already cached. getTypesFromBizType serves from that cache, falls back to the configured table
 * and then the built-in one, and caches whatever it finds. The instance method
 * getTypesFromBizTypeAllowDegrade adds a last step that builds a record from numeric ranges of the
 * biz type when no table has an entry.
 */
package com.taobao.message.launcher.provider;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the provider interface through one instance method, but all state is static, so every
 * instance shares the cache and the last seen config version.
 */
public class CvsBizTypeMapper implements ICvsBizTypeMapperProvider{

    /**
     * When non-null, every method here passes its arguments to this object's ipc$dispatch under
     * the method's signature string and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Built-in table keyed by biz type as a decimal string, each value holding the three Types
     * fields as strings. The config lookups and getTypesFromBizTypeLocal both fall back to it, and
     * a key missing here, such as "22", can still reach the range rules in
     * getTypesFromBizTypeAllowDegrade.
     */
    public static final String CVS_BIZ_TYPE_DEFAULT = "{\n" +
                    "    \"0\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"1\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"2\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"3\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"4\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"5\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"6\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"7\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"8\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"9\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"10\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"11\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"12\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"13\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"14\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"15\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"16\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"17\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"18\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"19\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"20\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"21\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"23\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"24\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"G\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"10001\": {\n" +
                    "        \"cvsType\": \"1\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"10002\": {\n" +
                    "        \"cvsType\": \"1\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"10003\": {\n" +
                    "        \"cvsType\": \"1\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"10004\": {\n" +
                    "        \"cvsType\": \"1\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"10005\": {\n" +
                    "        \"cvsType\": \"1\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"10006\": {\n" +
                    "        \"cvsType\": \"2\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"10007\": {\n" +
                    "        \"cvsType\": \"3\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"10008\": {\n" +
                    "        \"cvsType\": \"1\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"10009\": {\n" +
                    "        \"cvsType\": \"1\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"10010\": {\n" +
                    "        \"cvsType\": \"1\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"10011\": {\n" +
                    "        \"cvsType\": \"1\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"10012\": {\n" +
                    "        \"cvsType\": \"1\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"10013\": {\n" +
                    "        \"cvsType\": \"5\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"11001\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_bc\"\n" +
                    "    },\n" +
                    "    \"12001\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_dingtalk\"\n" +
                    "    },\n" +
                    "    \"13000\": {\n" +
                    "        \"cvsType\": \"4\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    },\n" +
                    "    \"20000\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"PU\",\n" +
                    "        \"dataSourceType\": \"imba\"\n" +
                    "    },\n" +
                    "    \"20001\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"PU\",\n" +
                    "        \"dataSourceType\": \"imba\"\n" +
                    "    },\n" +
                    "    \"20003\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"PU\",\n" +
                    "        \"dataSourceType\": \"imba\"\n" +
                    "    },\n" +
                    "    \"20004\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"PU\",\n" +
                    "        \"dataSourceType\": \"imba\"\n" +
                    "    },\n" +
                    "    \"20007\": {\n" +
                    "        \"cvsType\": \"0\",\n" +
                    "        \"entityType\": \"PU\",\n" +
                    "        \"dataSourceType\": \"imba\"\n" +
                    "    },\n" +
                    "    \"-1\": {\n" +
                    "        \"cvsType\": \"1\",\n" +
                    "        \"entityType\": \"U\",\n" +
                    "        \"dataSourceType\": \"im_cc\"\n" +
                    "    }\n" +
                    "}";

    /**
     * Key under which both the config center and the Orange group hold a replacement for the
     * built-in table.
     */
    private static final String KEY_CVS_BIZ_TYPE = "cvsBizTypeMap";

    /**
     * Shared by the static lookups and the Orange listener. The synchronized wrapper guards single
     * calls, and the listener locks the map itself while iterating, as the wrapper requires.
     */
    public static Map<String, Types> typesCache = Collections.synchronizedMap(new HashMap<String, Types>());

    /**
     * Must run before config updates can refresh anything, since the listener is registered here
     * and only rewrites keys that are already cached. Each call passes a new listener object to
     * registerListener.
     */
    public static void preload() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("preload.()V", new Object[0]);
            return;
        }
        // The built-in table is passed as the default, so the parsing below starts from either the
        // configured JSON or the local one.
        final String default_value = ConfigCenterManager.getDataConfig(KEY_CVS_BIZ_TYPE, CVS_BIZ_TYPE_DEFAULT);
        JSONObject json = JSON.parseObject(default_value);
        Map<String, Object> typesMap = json.getInnerMap();

        // Only four keys are warmed here. Other keys enter the cache on their first
        // getTypesFromBizType lookup.
        if (typesMap != null && !typesMap.isEmpty()) {
            // Serializing the entry back to a JSON string and parsing it as Types turns the
            // generic inner JSONObject into the typed bean.
            typesCache.put("10001", JSON.parseObject(JSON.toJSONString(typesMap.get("10001")), Types.class));
            typesCache.put("0", JSON.parseObject(JSON.toJSONString(typesMap.get("0")), Types.class));
            typesCache.put("11001", JSON.parseObject(JSON.toJSONString(typesMap.get("11001")), Types.class));
            typesCache.put("12001", JSON.parseObject(JSON.toJSONString(typesMap.get("12001")), Types.class));
        }

        // Listens on the mpm_data_switch group. The callback runs later, so it sees typesCache and
        // sLastVersion as they are at update time, not as they were here.
        OrangeConfig.getInstance().registerListener(new String[]{"mpm_data_switch" }, new OConfigListener() {

            // Separate dispatch hook for the listener's own method, following the same forwarding
            // rule as the class field.
            public static transient volatile IpChange $ipChange;

            /**
             *
             * @param groupName group名字
             * @param newConfigs Map<key, value>，对关注group内所有变更key-value的列表
             */
            @Override
            public void onConfigUpdate(String groupName, Map<String, String> newConfigs) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onConfigUpdate.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, groupName, newConfigs});
                    return;
                }
                // configVersion is compared with sLastVersion so that each version is applied
                // once. For example, if two callbacks both carry "7", only the first rewrites the
                // cache.
                String configVersion = newConfigs.get("configVersion");
                // Updates whose fromCache is anything other than absent or "false" are ignored and
                // do not advance sLastVersion, so the same version can still be applied when it
                // arrives again without that flag. Because sLastVersion starts at "0", an update
                // whose configVersion is "0" is skipped.
                if (!configVersion.equals(sLastVersion) && (newConfigs.get("fromCache") == null || "false".equals(newConfigs.get("fromCache")))) {
                    sLastVersion = configVersion;
                    // Reads the table from this group through OrangeConfig directly rather than
                    // ConfigCenterManager, again with the built-in table as the default.
                    String value = OrangeConfig.getInstance().getConfig(groupName, KEY_CVS_BIZ_TYPE, CVS_BIZ_TYPE_DEFAULT);
                    if (!TextUtils.isEmpty(value)) {
                        JSONObject json = JSON.parseObject(value);
                        Map<String, Object> overrideTypeMap = json.getInnerMap();
                        // An empty table leaves the cache untouched instead of reverting entries
                        // to the built-in values.
                        if (overrideTypeMap == null || overrideTypeMap.isEmpty()) {
                            return;
                        }
                        // Only keys already in typesCache are refreshed, and new keys in the
                        // update are not added. Replacing the values of existing keys leaves the
                        // HashMap's structure unchanged, so the loop can write while iterating.
                        // A cached key that the update leaves out goes back to its built-in entry.
                        synchronized (typesCache) {
                            for (Map.Entry<String, Types> entry : typesCache.entrySet()) {
                                // Uses the same JSON round trip as preload to turn the raw entry
                                // for this key into Types.
                                Types overrideTypes = JSON.parseObject(JSON.toJSONString(overrideTypeMap.get(entry.getKey())), Types.class);
                                if (overrideTypes == null) {
                                    // The built-in entry fills the gap. When neither table gives a
                                    // record, put is skipped and the old cached value stays.
                                    overrideTypes = getTypesFromBizTypeLocal(entry.getKey());
                                }
                                if (overrideTypes != null) {
                                    typesCache.put(entry.getKey(), overrideTypes);
                                }
                            }
                        }
                    }
                }
            }
        }, true);
    }

    /**
     * Cache-first lookup with two table fallbacks. Any record found is cached, so later calls for
     * the same key skip parsing, and from then on the listener keeps that key refreshed. A null
     * result is not cached, so the next call for that key parses the tables again.
     */
    @Nullable
    @Deprecated
    public static Types getTypesFromBizType(String bizType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Types) ($ipChange.ipc$dispatch("getTypesFromBizType.(Ljava/lang/String;)Lcom/taobao/message/kit/provider/ICvsBizTypeMapperProvider$Types;", new Object[]{bizType}));
        }
        // containsKey and get are two separate locked calls. If the listener replaces the value
        // between them, the newer record is returned.
        if (typesCache.containsKey(bizType)) {
            return typesCache.get(bizType);
        }

        // On every cache miss the configured table is re-read and fully parsed.
        final String default_value = ConfigCenterManager.getDataConfig(KEY_CVS_BIZ_TYPE, CVS_BIZ_TYPE_DEFAULT);
        JSONObject json = JSON.parseObject(default_value);

        Map<String, Object> typesMap = json.getInnerMap();
        // When the configured table parses to nothing, the built-in table alone decides the
        // result.
        if (typesMap == null || typesMap.isEmpty()) {
            Types types = getTypesFromBizTypeLocal(bizType);
            if (types != null) {
                typesCache.put(bizType, types);
            }
            return types;
        }
        // The round trip converts the generic map value into the bean. If it yields null, for
        // instance for a key the configured table lacks, the built-in table is tried next.
        Types types = JSON.parseObject(JSON.toJSONString(typesMap.get(bizType)), Types.class);
        if (types == null) {
            types = getTypesFromBizTypeLocal(bizType);
        }
        if (types != null) {
            typesCache.put(bizType, types);
        }
        return types;
    }

    /**
     * Parses CVS_BIZ_TYPE_DEFAULT on each call and ignores every config source. Callers treat a
     * null result as the key being absent from the built-in table.
     */
    @Nullable
    private static Types getTypesFromBizTypeLocal(String bizType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Types) ($ipChange.ipc$dispatch("getTypesFromBizTypeLocal.(Ljava/lang/String;)Lcom/taobao/message/kit/provider/ICvsBizTypeMapperProvider$Types;", new Object[]{bizType}));
        }
        JSONObject json = JSON.parseObject(CVS_BIZ_TYPE_DEFAULT);
        Map<String, Object> typesMap = json.getInnerMap();
        if (typesMap == null || typesMap.isEmpty()) {
            return null;
        }
        Types types = JSON.parseObject(JSON.toJSONString(typesMap.get(bizType)), Types.class);
        return types;
    }

    /**
     * Degraded lookup for callers that want a record even when no table lists the biz type. A
     * table result comes back as is; otherwise a new Types is filled according to the numeric
     * range of bizType. The built record is not cached, so each call for an unlisted type repeats
     * all the table lookups.
     */
    @Nullable
    @Override
    public Types getTypesFromBizTypeAllowDegrade(String bizType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Types) ($ipChange.ipc$dispatch("getTypesFromBizTypeAllowDegrade.(Ljava/lang/String;)Lcom/taobao/message/kit/provider/ICvsBizTypeMapperProvider$Types;", new Object[]{this, bizType}));
        }
        System.currentTimeMillis();
        // A table hit returns at once, so the range rules below apply only to types missing from
        // the cache, the configured table and the built-in one.
        Types types = getTypesFromBizType(bizType);
        if (types == null) {
            types = new Types();
        } else {
            return types;
        }
        Types finalTypes = types;
        try {
            // A non-numeric bizType throws here, and the catch turns that into a logged null
            // result.
            int bizTypeInt = Integer.valueOf(bizType);
            // Example: "10500" is not in the built-in table, so it lands here and gets im_cc,
            // cvsType 1 and entity U, the same as neighbours such as "10001". "22" falls to the
            // next branch and gets the same values as "0".
            if (bizTypeInt >= 10000 && bizTypeInt < 11000) {
                finalTypes.dataSourceType = "im_cc";
                finalTypes.cvsType = 1;
                finalTypes.entityType = "U";
            }else if(bizTypeInt >= 0 && bizTypeInt < 10000) {
                finalTypes.dataSourceType = "im_cc";
                finalTypes.cvsType = 0;
                finalTypes.entityType = "G";
            } else if(bizTypeInt >= 11000 && bizTypeInt < 12000) {
                finalTypes.dataSourceType = "im_bc";
                finalTypes.cvsType = 0;
                finalTypes.entityType = "U";
            } else if(bizTypeInt >= 12000 && bizTypeInt < 13000) {
                // this range keeps the default field values
            } else if (bizTypeInt >= 20000 && bizTypeInt < 30000) {
                finalTypes.dataSourceType = "imba";
                finalTypes.cvsType = 0;
                finalTypes.entityType = "PU";
            } else {
                return null;
            }

        }catch (Exception e) {
            MessageLog.e("CvsBizTypeMapper", Log.getStackTraceString(e));
            return null;
        }
        // types and finalTypes are the same object, so the fields set above are on the returned
        // record.
        return types;
    }

    /**
     * Written by the listener and compared there as a string. Its starting value "0" means the
     * first applied update must carry a different configVersion.
     */
    public static String sLastVersion = "0";
}
