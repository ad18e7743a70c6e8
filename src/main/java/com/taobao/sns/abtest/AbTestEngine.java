package com.taobao.sns.abtest;

import android.app.Application;

/**
 * Fetches A/B test results for a Strategy and reports them through its success() or failure().
 */
public abstract class AbTestEngine {

    /**
     * initialize the engine
     *
     * @param app application context wrapper
     */
    public abstract void init(Application app);

    /**
     * fetch ab test result
     * */
    public abstract void fetch(Strategy strategy);
}
