/*
 * Keeps per-business switches for performance recording, keyed by business name, seeded with a
 * built-in enabled entry for iCart and refreshed from the "stagePerformanceConfig" JSON array in
 * the "newUltron_container" config namespace. Static initializers run in source order: the map is
 * filled first, then the config service is fetched, read once and subscribed to, so each later
 * namespace update re-parses the whole value. Callers query through isBizEnabled and
 * getMaxPerformanceRecordCount, which fall back to disabled and no limit for unknown or empty
 * business codes.
 */
package com.taobao.android.ultron.performence.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.android.AliConfigInterface;
import com.taobao.android.AliConfigListener;
import com.taobao.android.AliConfigServiceFetcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AliUltronPerformanceOrangeSwitch {

    private AliUltronPerformanceOrangeSwitch() {
    }

    /**
     * Any negative count means unlimited; this is also the value returned when a business has no
     * entry.
     */
    public static final int sCountNoLimit = -1;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static final int sDefaultMaxRecordCountOfAllStage = sCountNoLimit;

    @NonNull
    private final static Map<String, BizConfig> mBizConfigMap = new HashMap<>();

    static {
        /**
         * iCart内置开启配置
         */
        BizConfig config = new BizConfig();
        config.mBizName = "iCart";
        config.mEnablePerformanceRecorder = true;
        config.mMaxPerformanceRecordCount = sDefaultMaxRecordCountOfAllStage;
        mBizConfigMap.put(config.mBizName, config);
    }

    /**
     * Deserialized by fastjson from entries such as
     * {"bizName":"x","enablePerformanceRecorder":true,"maxPerformanceRecordCount":50}; fields
     * missing from an entry keep the defaults declared here, so recording stays off and the count
     * stays unlimited.
     */
    private static class BizConfig {
        @JSONField(name = "bizName")
        @Nullable
        public String mBizName;

        @JSONField(name = "enablePerformanceRecorder")
        public boolean mEnablePerformanceRecorder = false;

        @JSONField(name = "maxPerformanceRecordCount")
        public int mMaxPerformanceRecordCount = sDefaultMaxRecordCountOfAllStage;
    }

    // 配置中心
    private static AliConfigInterface mInterface = AliConfigServiceFetcher.getConfigService();

    static {
        // With no config service available, the built-in iCart entry is the only one ever present.
        if (mInterface != null) {
            updateStagePerformanceConfig();
            // 监听配置变更
            mInterface.registerListener(new String[]{"newUltron_container"}, new AliConfigListener() {
                @Override
                public void onConfigUpdate(String namespace, Map<String, String> mainCs) {
                    updateStagePerformanceConfig();
                }
            });
        }
    }

    private static void updateStagePerformanceConfig() {
        if (mInterface == null) {
            return;
        }

        Map<String, String> configMap = mInterface.getConfigs("newUltron_container");
        if (configMap != null) {
            String stagePerformanceConfig = configMap.get("stagePerformanceConfig");
            updateConfig(stagePerformanceConfig);
        }
    }

    /**
     * An empty or unparsable value leaves the map untouched, and an explicit empty array "[]"
     * wipes it, removing the built-in iCart entry too; otherwise entries are merged by name,
     * replacing existing ones, while businesses absent from the new array keep their previous
     * settings.
     */
    private static void updateConfig(@Nullable String singleValue) {
        if (TextUtils.isEmpty(singleValue)) {
            return;
        }
        List<BizConfig> configList;
        try {
            configList = JSON.parseArray(singleValue, BizConfig.class);
            if (configList == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        if (configList.isEmpty()) {
            mBizConfigMap.clear();
            return;
        }
        for (BizConfig bizConfig : configList) {
            // Entries without a name cannot be keyed, so they are skipped rather than stored.
            if (bizConfig == null || TextUtils.isEmpty(bizConfig.mBizName)) {
                continue;
            }
            mBizConfigMap.put(bizConfig.mBizName, bizConfig);
        }
    }

    @Nullable
    private static BizConfig getBizConfig(@NonNull String bizCode) {
        if (TextUtils.isEmpty(bizCode)) {
            return null;
        }
        return mBizConfigMap.get(bizCode);
    }

    public static boolean isBizEnabled(@NonNull String bizCode) {
        BizConfig bizConfig = getBizConfig(bizCode);
        if (bizConfig == null) {
            return false;
        }
        return bizConfig.mEnablePerformanceRecorder;
    }

    /**
     * 性能记录允许的记录条数，为负数时无限制
     */
    public static int getMaxPerformanceRecordCount(@NonNull String bizCode) {
        BizConfig bizConfig = getBizConfig(bizCode);
        if (bizConfig == null) {
            return sCountNoLimit;
        }
        return bizConfig.mMaxPerformanceRecordCount;
    }

}
