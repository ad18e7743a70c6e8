package com.alibaba.ut.abtest;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The variations of one experiment this device is in, by name, with the experiment's bucket id.
 * A new set is empty: no experiment is active.
 */
public class VariationSet implements Iterable<Variation> {

    private final Map<String, Variation> mVariations = new LinkedHashMap<String, Variation>();
    private long mExperimentBucketId;

    public VariationSet() {
    }

    public long getExperimentBucketId() {
        return mExperimentBucketId;
    }

    public Variation getVariation(String name) {
        return mVariations.get(name);
    }

    public int size() {
        return mVariations.size();
    }

    @Override
    public Iterator<Variation> iterator() {
        return mVariations.values().iterator();
    }
}
