/*
 * Pluggable A/B test backend, initialized with the Application and then asked to resolve
 * strategies.
 */
package com.taobao.prometheus.abtest;

import android.app.Application;

public abstract class AbTestEngine {

    /**
     * 初始化，一些第三方的初始化可能需要Application
     */
    public abstract void init(Application app);

    /**
     * fetch策略
     */
    public abstract void fetch(Strategy strategy);
}
