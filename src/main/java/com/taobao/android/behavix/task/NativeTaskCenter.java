/*
 * Maps a native task name to a task whose run does the work; unknown names give null.
 */
package com.taobao.android.behavix.task;

import com.taobao.android.behavix.feature.BehaviXFeature;
import com.taobao.android.behavix.feature.BehaviXFeatureManager;

import java.util.Map;

/**
 * Native tasks by name: "featureWrite" saves the "featureObject" of its params.
 */
public class NativeTaskCenter {

    public static BehaviXTask getNativeTask(String name, final Map<String, Object> params) {
        if ("featureWrite".equals(name)) {
            // The task has no callback, so neither success nor failure is reported.
            return new BehaviXTask(BehaviXTaskType.NATIVE, params, null) {
                @Override
                public void run() {
                    Object feature = params == null ? null : params.get("featureObject");
                    // Anything other than a BehaviXFeature, including a missing value or null
                    // params, is ignored.
                    if (feature instanceof BehaviXFeature) {
                        BehaviXFeatureManager.getInstance().addFeature((BehaviXFeature) feature);
                    }
                }
            };
        }
        return null;
    }
}
