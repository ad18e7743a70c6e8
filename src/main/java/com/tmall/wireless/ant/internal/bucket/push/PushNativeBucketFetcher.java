/*
 * Serves push-mode native experiments straight from the reader's native cache, looked up by a key
 * built from scene id and experiment type.
 */
package com.tmall.wireless.ant.internal.bucket.push;

import android.content.Context;

import com.tmall.wireless.ant.internal.bucket.BucketFetcherReader;
import com.tmall.wireless.ant.internal.bucket.NativeBucketFetcher;
import com.tmall.wireless.ant.model.Experiment;
import com.tmall.wireless.ant.model.ExperimentItem;

import java.util.List;
import java.util.Map;

public class PushNativeBucketFetcher extends NativeBucketFetcher {

    public PushNativeBucketFetcher(Context context, BucketFetcherReader reader) {
        super(context, reader);
    }

    @Override
    public List<Experiment> getExperiments(String sceneId, String experimentType) {
        // Returns null when the cache is null or empty. Otherwise it returns the cached list for
        // the key, which is null when the key is absent.
        Map<String, List<Experiment>> nativeCache = bucketFetcherReader.getNativeCache();
        if (nativeCache == null || nativeCache.isEmpty()) {
            return null;
        }
        String experimentItemKey = ExperimentItem.createKey(sceneId, experimentType);
        return nativeCache.get(experimentItemKey);
    }
}
