/*
 * Process-wide singleton that sorts A/B test strategies by type into three contexts and delegates
 * fetching to them. init must run first: it stores the engine, initializes it with the Application
 * and creates the data, gray and view contexts. Before that, register, getStrategy, fetchAll and
 * clearAll find null contexts, so they do nothing or return null. Every register call is followed
 * by a fetch across all contexts.
 */
package com.taobao.prometheus.abtest;

import android.app.Application;

import com.taobao.prometheus.abtest.context.DataContext;
import com.taobao.prometheus.abtest.context.GrayContext;
import com.taobao.prometheus.abtest.context.ViewContext;

import java.util.Map;

public final class AbTestManager {
    private static AbTestManager sInstance = null;

    private Application mApplication = null;
    private Map<String, Object> mExtraParams = null;
    private AbTestEngine mAbtestEngine = null;
    private DataContext mDataContext = null;
    private GrayContext mGrayContext = null;
    private ViewContext mViewContext = null;

    private AbTestManager() {}

    /**
     * Synchronized, so concurrent first calls still create only one instance, which is built
     * lazily on the first call.
     */
    public static synchronized AbTestManager getInstance() {
        if(null == sInstance) {
            sInstance = new AbTestManager();
        }

        return sInstance;
    }

    /**
     * 初始化时调用
     */
    public void init(Application application, Map<String, Object> params, AbTestEngine engine) {
        // A null application or engine throws before any field changes; params may be null and are
        // stored as given.
        if (application == null) {
            throw new IllegalArgumentException("Parameter app cannot be null");
        }
        if (engine == null) {
            throw new IllegalArgumentException("Parameter engine cannot be null");
        }
        mApplication = application;
        mExtraParams = params;
        mAbtestEngine = engine;
        mAbtestEngine.init(application);

        // Calling init again replaces all three contexts, so strategies registered earlier are no
        // longer found.
        mDataContext = new DataContext();
        mGrayContext = new GrayContext();
        mViewContext = new ViewContext();
    }

    public void register(Strategy strategy) {
        if (null != strategy) {
            // A type other than the three constants is ignored, but the fetch below still runs.
            switch (strategy.getType()) {
                case Strategy.STRATEGY_DATA: {
                    if (mDataContext != null) {
                        mDataContext.register(strategy);
                    }
                    break;
                }
                case Strategy.STRATEGY_GRAY:{
                    if (mGrayContext != null) {
                        mGrayContext.register(strategy);
                    }
                    break;
                }
                case Strategy.STRATEGY_VIEW: {
                    if (mViewContext != null) {
                        mViewContext.register(strategy);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // Runs even for a null strategy, so every register call triggers a fetch over all
        // contexts.
        fetchAll();
    }

    /**
     * Searches the data, then gray, then view contexts and returns the first non-null match; null
     * means no context holds the id.
     */
    public Strategy getStrategy(String strategyId) {
        Strategy strategy = null;
        if (mDataContext != null) {
            strategy = mDataContext.getStrategy(strategyId);
            if (strategy != null) {
                return strategy;
            }
        }
        if (mGrayContext != null) {
            strategy = mGrayContext.getStrategy(strategyId);
            if (strategy != null) {
                return strategy;
            }
        }
        if (mViewContext != null) {
            strategy = mViewContext.getStrategy(strategyId);
            if (strategy != null) {
                return strategy;
            }
        }
        return null;
    }

    public AbTestEngine getAbTestEngine() {
        return mAbtestEngine;
    }

    /**
     * The fetch order is gray, data, view, which differs from the lookup order in getStrategy.
     */
    public void fetchAll() {
        if (mGrayContext != null) {
            mGrayContext.fetchAll();
        }
        if (mDataContext != null) {
            mDataContext.fetchAll();
        }
        if (mViewContext != null) {
            mViewContext.fetchAll();
        }
    }

    public void clearAll () {
        if (mGrayContext != null) {
            mGrayContext.clear();
        }
        if (mDataContext != null) {
            mDataContext.clear();
        }
        if (mViewContext != null) {
            mViewContext.clear();
        }
    }
}
