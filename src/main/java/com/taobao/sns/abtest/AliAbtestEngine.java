/*
 * Implements the A/B engine on top of the Ant experiment library. init enables library logging and
 * starts its lifecycle in pull mode. fetch reads the component and module from a strategy's
 * params, asks the library for a bucket, and reports either success with that bucket or failure.
 */
package com.taobao.sns.abtest;

import android.app.Application;

import com.tmall.wireless.ant.AntManager;
import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;
import com.tmall.wireless.ant.lifecycle.FetchModel;
import com.tmall.wireless.ant.utils.AntLogUtils;

import java.util.Map;

public class AliAbtestEngine extends AbTestEngine {

    public static final String KEY_ALIABTEST_COMPONENT = "component";
    public static final String KEY_ALIABTEST_MODULE = "module";

    @Override
    public void init(Application app) {
        AntLogUtils.LOG_OPEN = true;

        AntLifecycleManager.getInstance().init(app, FetchModel.PULL);
    }

    @Override
    public void fetch(Strategy strategy) {
        // A null strategy is ignored without any callback.
        if (strategy == null) return;

        Map<String, Object> params = strategy.getParams();
        // Without params the component and module cannot be known, so the strategy is failed
        // straight away.
        if (params == null || params.isEmpty()) {
            strategy.failure();
            return;
        }

        String component, module;

        // Both values must be Strings. Any other type throws ClassCastException here.
        component = (String) params.get(KEY_ALIABTEST_COMPONENT);
        module = (String) params.get(KEY_ALIABTEST_MODULE);

        String bucket = AntManager.getInstance().getBucket(component, module);

        if (bucket != null) {
            strategy.success(bucket);
        } else {
            strategy.failure();
        }
    }

}
