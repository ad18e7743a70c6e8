package com.alibaba.triver.point;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Extension point told that a JS worker was made ahead of the app that will use it.
 */
public interface WorkerPreloadPoint extends Extension {
    void onWorkerPreloaded(App app, Worker worker);
}
