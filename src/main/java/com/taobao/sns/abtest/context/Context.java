/*
 * Keeps a registry of strategies keyed by their id and, while enabled, hands each one to the
 * shared engine's fetch. Subclasses add nothing of their own. register and unregister ignore a
 * null strategy or an empty id, and registering a second strategy with the same id replaces the
 * first.
 */
package com.taobao.sns.abtest.context;

import android.text.TextUtils;

import com.taobao.sns.abtest.AbTestManager;
import com.taobao.sns.abtest.Strategy;

import java.util.HashMap;
import java.util.Map;

public abstract class Context {

    /**
     * Starts true and is read only by fetchAll, so a disabled context still registers, unregisters
     * and looks up strategies.
     */
    protected boolean mEnabled = true;
    protected Map<String, Strategy> mStrategies;

    public Context() {
        mStrategies = new HashMap<String, Strategy>();
    }

    public void enable() {
        mEnabled = true;
    }


    public void disable() {
        mEnabled = false;
    }


    public void register(Strategy strategy) {
        if (strategy == null || TextUtils.isEmpty(strategy.getId())) {
            return;
        }
        mStrategies.put(strategy.getId(), strategy);
    }

    public void unregister(Strategy strategy) {
        if (strategy == null || TextUtils.isEmpty(strategy.getId())) {
            return;
        }
        mStrategies.remove(strategy.getId());
    }


    /**
     * Returns null for a null or empty id as well as for an id that was never registered.
     */
    public Strategy getStrategy(String id) {
        if (!TextUtils.isEmpty(id)) {
            return mStrategies.get(id);
        }
        return null;
    }


    public void fetchAll() {
        if (mStrategies == null || mStrategies.isEmpty() || !isEnabled()) {
            return;
        }
        // Null values are skipped, and the fetch order follows HashMap iteration, which is
        // unspecified.
        for (Map.Entry<String, Strategy> strategys : mStrategies.entrySet()) {
            if (strategys.getValue() != null) {
                AbTestManager.getInstance().getAbTestEngine().fetch(strategys.getValue());
            }
        }
    }


    public boolean isEnabled() {
        return mEnabled;
    }

    public void clear() {
        if (mStrategies != null) {
            mStrategies.clear();
        }
    }

}
