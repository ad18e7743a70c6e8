/*
 * Keeps the strategies of one access path in a map keyed by strategy id, and on fetchAll passes
 * each stored strategy to the engine held by AbTestManager. The enabled flag only gates fetchAll:
 * while disabled, register, unregister, getStrategy and clear still change or read the map. A
 * strategy with a null or empty id is never stored, so every key is a non-empty id.
 */
package com.taobao.prometheus.abtest.context;

import android.text.TextUtils;

import com.taobao.prometheus.abtest.AbTestManager;
import com.taobao.prometheus.abtest.Strategy;

import java.util.HashMap;
import java.util.Map;

/**
 * 上下文对象的抽象类，负责管理多个策略，并决定是否需要fetch。
 * 对外提供策略的注册、注销、获取、刷新等功能。
 */
public abstract class Context {

    /**
     * 决定该上下文是否生效
     */
    protected boolean mEnabled;

    /**
     * 策略列表
     */
    protected Map<String, Strategy> mStrategies;

    public Context() {
        mEnabled = true;
        mStrategies = new HashMap<>();
    }

    /**
     * 将上下文设置为可用
     */
    public void enable() {
        mEnabled = true;
    }

    /**
     * 将上下文设置为不可用，仅仅保证上下文本身不会被fetch，已注册的策略不会被移除。
     */
    public void disable() {
        mEnabled = false;
    }

    /**
     * 注册策略，策略id为空时忽略
     *
     * @param strategy 要注册的策略
     */
    public void register(Strategy strategy) {
        if (strategy == null || TextUtils.isEmpty(strategy.getId())) {
            return;
        }
        // A second strategy with the same id replaces the first, so the map holds one strategy per
        // id.
        mStrategies.put(strategy.getId(), strategy);
    }

    /**
     * 注销策略，策略id为空时忽略
     *
     * @param strategy 要注销的策略
     */
    public void unregister(Strategy strategy) {
        if (strategy == null || TextUtils.isEmpty(strategy.getId())) {
            return;
        }
        // Removal goes by id alone, so any object carrying a stored id removes the registered
        // strategy, even if it is a different instance.
        mStrategies.remove(strategy.getId());
    }

    /**
     * 根据策略id获取策略对象
     *
     * @param strategyId 策略id
     * @return 返回值为null则说明没有找到匹配的策略对象
     */
    public Strategy getStrategy(String strategyId) {
        if (!TextUtils.isEmpty(strategyId)) {
            return mStrategies.get(strategyId);
        }
        return null;
    }

    /**
     * 刷新链路中全部策略的实验内容
     */
    public void fetchAll() {
        // Nothing is fetched when the map is empty or the context is disabled; otherwise each
        // non-null entry gets its own fetch call, in the map's iteration order.
        if (mStrategies != null && !mStrategies.isEmpty() && isEnabled()) {
            for (Map.Entry<String, Strategy> strategyEntry : mStrategies.entrySet()) {
                if (strategyEntry.getValue() != null) {
                    // 触发一次拉取操作
                    AbTestManager.getInstance().getAbTestEngine().fetch(strategyEntry.getValue());
                }
            }
        }
    }

    /**
     * 判断当前链路是否可用
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * 清除该上下文链路上全部已经注册的策略
     */
    public void clear() {
        if (mStrategies != null) {
            mStrategies.clear();
        }
    }
}
