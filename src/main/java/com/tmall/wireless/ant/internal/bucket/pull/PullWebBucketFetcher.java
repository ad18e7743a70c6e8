/*
 * Picks the effective web experiment group in pull mode: the first group of the first experiment
 * that getExperiments returns.
 */
package com.tmall.wireless.ant.internal.bucket.pull;

import android.content.Context;

import com.tmall.wireless.ant.internal.bucket.BucketFetcherReader;
import com.tmall.wireless.ant.internal.bucket.WebBucketFetcher;
import com.tmall.wireless.ant.model.Experiment;
import com.tmall.wireless.ant.model.ExperimentGroup;

import java.util.List;

public class PullWebBucketFetcher extends WebBucketFetcher  {

    public PullWebBucketFetcher(Context context, BucketFetcherReader reader) {
        super(context, reader);
    }

    @Override
    protected ExperimentGroup getEffectiveGroup(String experimentType, String sceneId) {
        // Arguments go in as experiment type, then scene id. A null or empty list, or a first
        // experiment without groups, yields null.
        List<Experiment> experiments = getExperiments(experimentType, sceneId);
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
