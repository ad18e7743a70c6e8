package com.tmall.wireless.ant;

import com.tmall.wireless.ant.model.ExperimentGroup;

import java.util.List;

/**
 * Debugging tool over the experiment service: the experiment pools, mocking a group, and switching
 * the sync with the server off and on.
 */
public interface TMAntTool {

    boolean enableExperiment(String namespace, String key);

    List<ExperimentGroup> getSyncPoolExperiments();

    List<ExperimentGroup> getRunningPoolExperiments();

    boolean mockExperiment(ExperimentGroup experiment);

    boolean getSyncEnable();

    void toggleSyncEnable();
}
