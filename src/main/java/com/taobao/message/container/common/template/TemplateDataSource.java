package com.taobao.message.container.common.template;

/**
 * Fetches a template from the server; the host registers it in the DependenciesRepository.
 */
public interface TemplateDataSource {

    void getTemplateFromRemote(TemplateStuff stuff, TaskListener listener);

    /** Told once the fetch ends: errorCode "SUCCESS" with the template data and its ttl (ms, -1 when none), or the failure's code. */
    interface TaskListener<T> {
        void onFinish(String errorCode, T stream, long ttl);
    }
}
