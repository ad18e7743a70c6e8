package com.tmall.wireless.ant.internal.bucket;

import com.tmall.wireless.ant.model.Experiment;
import com.tmall.wireless.ant.model.ExperimentGroup;

import java.util.List;
import java.util.Map;

/**
 * What a bucket fetcher reads from the experiment service: the cached experiments (native and web,
 * by index key), the whitelist and the condition evaluator.
 */
public interface BucketFetcherReader {

    boolean isGroupInWhitelist(ExperimentGroup group);

    Map<String, List<Experiment>> getNativeCache();

    Map<String, List<Experiment>> getWebCache();

    boolean conditionEvaluate(String expression);
}
