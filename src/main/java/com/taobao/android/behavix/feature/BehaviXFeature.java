package com.taobao.android.behavix.feature;

import java.util.Map;

/**
 * A feature computed from behaviour (e.g. "ipv" of an item page visit): its name, when and where it began, its data.
 */
public class BehaviXFeature {
    public long seqId;
    public String featureName;
    public long createTime;
    public String fromScene;
    public Map<String, Object> data;
}
