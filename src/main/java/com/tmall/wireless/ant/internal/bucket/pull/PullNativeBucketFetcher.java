/*
 * Resolves the effective native experiment group in pull mode. It reads the native cache shared
 * through the reader and takes the first group of the first experiment stored under a key built
 * from experiment type and scene id.
 */
package com.tmall.wireless.ant.internal.bucket.pull;

import android.content.Context;

import com.tmall.wireless.ant.internal.bucket.BucketFetcherReader;
import com.tmall.wireless.ant.internal.bucket.NativeBucketFetcher;
import com.tmall.wireless.ant.model.Experiment;
import com.tmall.wireless.ant.model.ExperimentGroup;
import com.tmall.wireless.ant.model.ExperimentItem;

import java.util.List;
import java.util.Map;

public class PullNativeBucketFetcher extends NativeBucketFetcher {

    public PullNativeBucketFetcher(Context context, BucketFetcherReader reader) {
        super(context, reader);
    }

    /**
     * Returns null for every scene and type.
     */
    @Override
    protected List<Experiment> getExperiments(String sceneId, String experimentType) {
        return null;
    }

    @Override
    protected ExperimentGroup getEffectiveGroup(String experimentType, String sceneId) {
        // A null or empty cache yields null before any key is built.
        Map<String, List<Experiment>> nativeCache = bucketFetcherReader.getNativeCache();
        if (nativeCache == null || nativeCache.isEmpty()) {
            return null;
        }
        // The key is built with experiment type first, then scene id.
        String experimentItemKey = ExperimentItem.createKey(experimentType, sceneId);
        List<Experiment> experiments = nativeCache.get(experimentItemKey);
        // Only index 0 is read at each level. For a list [A, B] where A has groups [g1, g2], the
        // result is g1. An empty list, or a first experiment with no groups, gives null.
        if (experiments != null && !experiments.isEmpty()) {
            List<ExperimentGroup> groups = experiments.get(0).groups;
            if (groups == null || groups.isEmpty()) {
                return null;
            }
            return groups.get(0);
        }
        return null;
    }
}
