package com.alibaba.ariver.resource.api.prepare;

import com.alibaba.ariver.resource.api.models.AppModel;

/**
 * Runs a launch's preparation step by step: on to the next step, or to the error.
 */
public interface PrepareController {
    void start();

    void moveToNext();

    void moveToError(PrepareException error);

    void onGetAppInfo(AppModel appModel);
}
