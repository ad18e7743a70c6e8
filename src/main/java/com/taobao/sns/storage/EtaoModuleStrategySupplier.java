/*
 * Gives Phenix a loading strategy per module name. Each strategy is created on first request, then
 * cached in a map and returned on later calls. An empty name is treated as common. common,
 * splash-ad and all other names get strategies that differ only in their fourth argument. get is
 * synchronized, so concurrent callers cannot race on the HashMap.
 */
package com.taobao.sns.storage;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.strategy.ModuleStrategy;
import com.taobao.phenix.strategy.ModuleStrategySupplier;

import java.util.HashMap;
import java.util.Map;

public class EtaoModuleStrategySupplier implements ModuleStrategySupplier {

    public static transient volatile IpChange $ipChange;
    public static final String COMMON = "common";
    public static final String SPLASH_AD = "splash-ad";
    private final Map<String, ModuleStrategy> mPriorityMap = new HashMap();
    public synchronized ModuleStrategy get(String module) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ModuleStrategy) ipChange.ipc$dispatch("get.(Ljava/lang/String;)Lcom/taobao/phenix/strategy/ModuleStrategy;", new Object[]{this, module});
        }
        if (TextUtils.isEmpty(module)) {
            /**
             * 当没有设置 module 的时候, 设置他的名字为 common..
             */
            module = COMMON;
        }
        ModuleStrategy strategy = this.mPriorityMap.get(module);
        if (strategy == null) {
            // The literal "common" equals COMMON, so an empty name and "common" both end up here.
            if ("common".equals(module)) {
                strategy = new ModuleStrategy(module, 2, 17, 17, true, true);
            } else if (SPLASH_AD.equals(module)) {
                strategy = new ModuleStrategy(module, 2, 17, 34, true, true);
            } else {
                // The strategy is named other but is cached under the requested name. For example,
                // get("feed") and get("news") create two separate equal strategies, and a second
                // get("feed") returns the first one.
                strategy = new ModuleStrategy("other", 2, 17, 51, true, true);
            }
            /**
             * 缓存新建的策略, 下次直接取出
             */
            this.mPriorityMap.put(module, strategy);
        }
        return strategy;
    }
}
