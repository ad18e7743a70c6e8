package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Extension point told each script error of an app: those of its worker and those its JS engine
 * reports.
 */
public interface JsErrorInterceptPoint extends Extension {
    void onWorkerErrorIntercept(String url, String err);

    void onJsEngineErrorIntercept(String url, String err);
}
