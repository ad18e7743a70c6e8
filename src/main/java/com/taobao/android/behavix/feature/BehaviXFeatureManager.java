/*
 * Keeps every feature in one shared list with the newest at the head; adding trims only the added
 * feature's name, and reads copy matches into a fresh list.
 */
package com.taobao.android.behavix.feature;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The latest computed features, kept in memory (at most MAX_SIZE per name), newest first.
 */
public class BehaviXFeatureManager {
    private static final int MAX_SIZE = 20;
    private static final BehaviXFeatureManager sInstance = new BehaviXFeatureManager();
    private final LinkedList<BehaviXFeature> features = new LinkedList<>();

    public static BehaviXFeatureManager getInstance() {
        return sInstance;
    }

    public synchronized void addFeature(BehaviXFeature feature) {
        if (feature == null) {
            return;
        }
        features.addFirst(feature);
        int count = 0;
        for (java.util.Iterator<BehaviXFeature> it = features.iterator(); it.hasNext(); ) {
            BehaviXFeature f = it.next();
            // Counts entries that share the new feature's name, from newest to oldest, and removes
            // each beyond MAX_SIZE, so the 21st "ipv" drops the oldest one; features with a null
            // name are never trimmed.
            if (f.featureName != null && f.featureName.equals(feature.featureName) && ++count > MAX_SIZE) {
                it.remove();
            }
        }
    }

    public synchronized List<BehaviXFeature> getFeatures(String featureName) {
        // The copy lets callers iterate outside the lock.
        List<BehaviXFeature> result = new ArrayList<>();
        for (BehaviXFeature f : features) {
            // A null name returns every feature.
            if (featureName == null || featureName.equals(f.featureName)) {
                result.add(f);
            }
        }
        return result;
    }
}
