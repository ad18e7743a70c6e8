package com.alibaba.ariver.resource.api.prepare;

import com.alibaba.ariver.resource.api.models.AppModel;

/**
 * Looks at a launch's preparation around each step; answering true from before, after or onError
 * means it took the step (or the error) over.
 */
public interface StepInterceptor {
    void init(PrepareContext context, PrepareCallback callback);

    boolean before(PrepareStep step, PrepareController controller);

    boolean after(PrepareStep step, PrepareController controller);

    boolean onError(PrepareException exception, PrepareController controller);

    void onGetAppInfo(AppModel appModel);
}
