/*
 * Maps a barrage type word to its BarrageConfig so that the background and height can be looked up
 * per type. Every method synchronizes on the pool, so fills, lookups and clears from different
 * threads do not interleave.
 */
package com.taobao.android.interactive.shortvideo.base.presentation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import com.taobao.android.interactive.shortvideo.base.data.model.BarrageConfig;
import com.taobao.android.interactive.utils.DensityUtil;

import java.util.List;

/**
 * 弹幕配置表
 * <p>
 * 存着根据弹幕类型获取不同的的弹幕配置
 */
public class BarrageConfigPool {

    private final SimpleArrayMap<String, BarrageConfig> mBarrageConfigMap = new SimpleArrayMap<>();

    /**
     * Keys are each config's word. A later config with the same word replaces the earlier one.
     */
    public synchronized void fillConfigs(List<BarrageConfig> barrageConfigs) {
        for (BarrageConfig barrageConfig : barrageConfigs) {
            mBarrageConfigMap.put(barrageConfig.word, barrageConfig);
        }
    }

    @Nullable
    public synchronized String getBackground(@NonNull String word) {
        BarrageConfig barrageConfig = mBarrageConfigMap.get(word);
        if (barrageConfig == null) {
            return null;
        }
        return barrageConfig.background;
    }

    /**
     * Returns -1 when the word has no config. Otherwise the configured height is treated as dp and
     * converted to pixels for the given context.
     */
    public synchronized int getBarrageHeight(Context context, @Nullable String word) {
        BarrageConfig barrageConfig = mBarrageConfigMap.get(word);
        if (barrageConfig == null) {
            return -1;
        }
        return DensityUtil.dip2px(context, barrageConfig.height);
    }

    public synchronized void clear() {
        mBarrageConfigMap.clear();
    }
}
