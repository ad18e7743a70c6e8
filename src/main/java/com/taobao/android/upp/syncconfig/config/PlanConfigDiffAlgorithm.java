/*
 * Computes the changes that turn one list of plan entries into another, matching entries by planId
 * rather than by position. Insert, change and delete deltas are collected into one list, each
 * wrapping single items in Chunks with a null chunk on the absent side. An optional listener is
 * told when the work starts and when it ends.
 */
package com.taobao.android.upp.syncconfig.config;

import com.taobao.android.upp.diff.Chunk;
import com.taobao.android.upp.diff.DiffAlgorithmI;
import com.taobao.android.upp.diff.DiffAlgorithmListener;
import com.taobao.android.upp.diff.delta.AbstractDelta;
import com.taobao.android.upp.diff.delta.ChangeDelta;
import com.taobao.android.upp.diff.delta.DeleteDelta;
import com.taobao.android.upp.diff.delta.InsertDelta;
import com.taobao.android.upp.diff.exception.DiffException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 多个实验版本信息差量算法
 *
 */
public class PlanConfigDiffAlgorithm implements DiffAlgorithmI<ConfigItem> {

    @Override
    public List<AbstractDelta<ConfigItem>> computeDiff(List<ConfigItem> source, List<ConfigItem> target, DiffAlgorithmListener progress) throws DiffException {
        if( progress != null )  {
            progress.diffStart();
        }

        List<AbstractDelta<ConfigItem>> result = new ArrayList<>();
        //1. 如果source为空，则全部为insert
        if( source == null && target != null ) {
            for(ConfigItem configItem: target ) {
                result.add(new InsertDelta<>(new Chunk<ConfigItem>(null), new Chunk(configItem)));
            }
        }
        //2. 如果target为空，则全部为delete
        else if( source != null && target == null ){
            for(ConfigItem configItem: source ) {
                result.add(new DeleteDelta<>(new Chunk<>(configItem), new Chunk<>(null)));
            }
        }
        //3. 其他情况按planId逐项比较
        else {
            //planId为实验的唯一标识
            Map<String, ConfigItem> sourceConfig = new HashMap<>();
            Map<String, ConfigItem> targetConfig = new HashMap<>();

            if(source != null && !source.isEmpty()) {
                for(ConfigItem configItem: source) {
                    sourceConfig.put(configItem.getPlanId(), configItem);
                }
            }
            if(target != null) {
                for(ConfigItem configItem: target) {
                    // A planId unknown to source is an insert. A known planId yields a change only
                    // when the versions differ by equals, so equal versions produce no delta.
                    if(!sourceConfig.containsKey(configItem.getPlanId())) {
                        //insert
                        result.add(new InsertDelta<>(new Chunk<ConfigItem>(null), new Chunk(configItem)));
                    } else {
                        ConfigItem source0 = sourceConfig.get(configItem.getPlanId());
                        if( source0 != null && !source0.getVersion().equals(configItem.getVersion()) ) {
                            //source存在且版本不同
                            result.add(new ChangeDelta<>(new Chunk<>(source0), new Chunk(configItem)));
                        }

                        targetConfig.put(configItem.getPlanId(), configItem);
                    }
                }
            }

            if(source != null && !source.isEmpty()) {
                for(ConfigItem configItem: source ) {
                    // Source items whose planId never appeared in target become deletes. Example:
                    // source {A v1, B v1} and target {B v2, C v1} give insert C, change B from v1
                    // to v2, then delete A, in that order.
                    if(!targetConfig.containsKey(configItem.getPlanId())) {
                        result.add(new DeleteDelta<>(new Chunk<ConfigItem>(configItem), new Chunk<>(null)));
                    }
                }
            }
        }
        if(progress != null) {
            progress.diffEnd();
        }
        return result;
    }
}
