/*
 * Resolves a strategy's bucket through AntManager, using the component and module named in its
 * params, and reports the result back to the strategy.
 */
package com.taobao.prometheus.abtest;

import android.app.Application;

import com.tmall.wireless.ant.AntManager;
import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;
import com.tmall.wireless.ant.lifecycle.FetchModel;
import com.tmall.wireless.ant.utils.AntLogUtils;

import java.util.Map;

public class AliAbtestEngine extends AbTestEngine {
    public static final String KEY_ALIABTEST_COMPONENT = "component";
    public static final String KEY_ALIABTEST_MODULE     = "module";

    @Override
    public void init(Application app) {
        // Turns on the library's logging flag and starts its lifecycle manager in PULL fetch mode.
        AntLogUtils.LOG_OPEN = true;
        AntLifecycleManager.getInstance().init(app, FetchModel.PULL);
    }

    @Override
    public void fetch(Strategy strategy) {
        if (strategy != null) {
            Map<String, Object> maps = strategy.getParams();
            if (maps != null && !maps.isEmpty()) {
                // Both values are cast to String, so a value of another type throws
                // ClassCastException; a missing key passes null on.
                String component = (String) maps.get(KEY_ALIABTEST_COMPONENT);
                String module = (String) maps.get(KEY_ALIABTEST_MODULE);
                String bucket = AntManager.getInstance().getBucket(component, module);
                if (bucket != null) {
                    strategy.success(bucket);
                } else {
                    strategy.failure();
                }
            } else {
                // Null or empty params count as a failure, while a null strategy is ignored.
                strategy.failure();
            }
        }
    }
}
