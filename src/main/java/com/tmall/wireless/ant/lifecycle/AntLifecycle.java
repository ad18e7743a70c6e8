package com.tmall.wireless.ant.lifecycle;

import android.app.Application;

/**
 * The experiment data's lifecycle: start-up, updates (on entering the foreground or from a named
 * source), the version held and what it holds.
 */
public interface AntLifecycle {

    void init(Application context, FetchModel fetchModel);

    void init(Application context, FetchModel fetchModel, AntBuilder builder);

    void updateAntData();

    void updateAntData(String from);

    void appEnterForeground();

    int getCurrentVersion();

    String getAllExperimentInfo();

    String getExperimentsByPageName(String pageName);

    void clearExperiments();
}
