package com.taobao.android.behavix.feature;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.node.BaseNode;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of the item page visit (ipv) features: the feature's config, the steps around generating it, and its
 * saving (a seq id names a saved feature; saving again with it updates that one).
 */
public abstract class IPVBaseFeature {
    public static final String FEATURE_NAME = "ipv";
    private static final AtomicLong sSeqId = new AtomicLong(1);
    private static final Map<Long, BehaviXFeature> sSaved = new HashMap<>();

    private final JSONObject initParams;

    public IPVBaseFeature(JSONObject initParams) {
        this.initParams = initParams;
    }

    public JSONObject getInitParams() {
        return initParams;
    }

    public abstract boolean execute(JSONObject node, FeatureListener listener);

    public JSONObject generateFeature(JSONObject currentNode) {
        return null;
    }

    protected void preGenerate(JSONObject node) {
    }

    protected void postGenerate(JSONObject node, JSONObject feature) {
    }

    /**
     * Saves the feature (a new one when seqId is not positive) and tells the listener.
     */
    protected void endRun(JSONObject node, JSONObject feature, long seqId, FeatureListener listener) {
        saveFeature(feature, seqId, true);
        if (listener != null) {
            listener.onFeatureUpdate(FEATURE_NAME, feature);
        }
    }

    /**
     * Saves the feature under seqId (a new id when it is not positive) and returns the id.
     */
    protected long saveFeature(JSONObject feature, long seqId, boolean isEnd) {
        if (feature == null) {
            return -1L;
        }
        synchronized (sSaved) {
            long id = seqId > 0 ? seqId : sSeqId.getAndIncrement();
            BehaviXFeature saved = sSaved.get(id);
            if (saved == null) {
                saved = new BehaviXFeature();
                saved.seqId = id;
                saved.featureName = FEATURE_NAME;
                saved.createTime = feature.getLongValue("createTime");
                saved.fromScene = feature.getString("fromScene");
                sSaved.put(id, saved);
            }
            saved.data = new HashMap<>(feature);
            if (isEnd) {
                sSaved.remove(id);
                BehaviXFeatureManager.getInstance().addFeature(saved);
            }
            return id;
        }
    }

    /**
     * A click count as the feature keeps it.
     */
    protected JSONObject getClickJSON(int count) {
        JSONObject click = new JSONObject();
        click.put("count", count);
        return click;
    }

    /**
     * Copies the node's identifying fields into the feature.
     */
    protected void getSomeInfo(BaseNode node, JSONObject feature) {
        if (node == null || feature == null) {
            return;
        }
        feature.put("scene", node.scene);
        feature.put("periodSessionId", node.periodSessionId);
        feature.put("fromScene", node.fromScene);
        feature.put("bizArgs", node.bizArgKVS);
        feature.put("createTime", node.createTime);
    }
}
